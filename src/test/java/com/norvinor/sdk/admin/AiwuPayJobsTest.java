package com.norvinor.sdk.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.norvinor.sdk.AiwuGame;
import com.norvinor.sdk.httplister.PayListener;
import com.norvinor.sdk.model.RoleUserInfo;
import com.norvinor.sdk.presenter.ShareManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** OrderPay and CheckPayResult as a game calls them, through the recharge dialog to the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AiwuPayJobsTest {
    private AiwuGame g;
    private final StringBuilder paid = new StringBuilder();
    private final PayListener listener = new PayListener() {
        public void PaySuccess(String msg) { paid.append("success:").append(msg); }
        public void PayFailure(String msg) { paid.append("failure:").append(msg); }
        public void PayWarning(String msg) { paid.append("warning:").append(msg); }
    };

    @After
    public void tearDown() {
        PayTask.setPay(false);
        g.server.stop();
    }

    private RoleUserInfo role() {
        RoleUserInfo role = new RoleUserInfo();
        role.setRoleId("r1");
        role.setRoleName("hero");
        role.setRoleLevel("12");
        role.setServerId("s1");
        role.setServerName("一区");
        return role;
    }

    /** OrderPay for the role and waits for the recharge dialog. */
    private void orderPay(double price, String order) {
        AiwuGame.pause();
        AiwuSDK.OrderPay(g.activity, price, order, "钻石", "p1", "s1", "u1", role(), listener);
        AiwuGame.until(() -> g.text("钻石") != null);
    }

    private String shown(String id) {
        View v = g.find(id);
        return v.isShown() ? ((TextView) v).getText().toString() : "";
    }

    private String check(String order) {
        StringBuilder result = new StringBuilder();
        AiwuSDK.CheckPayResult(order, "r1", (code, msg) -> result.append(code).append(' ').append(msg));
        AiwuGame.until(() -> result.length() > 0);
        return result.toString();
    }

    @Test
    public void alipayUnpaidFailsToTheGameAndPaidReportsTheRole() throws Exception {
        g = new AiwuGame().login("player01");
        orderPay(6, "cp1");
        assertEquals("￥6.00", shown("recharge_money"));
        assertTrue(g.find("tv_no_voucher_hint").isShown());
        g.click("alipay_area");
        AiwuGame.until(() -> paid.length() > 0);
        assertEquals("failure:用户取消支付", paid.toString());
        assertTrue(check("cp1").contains("订单未支付"));

        PayTask.setPay(true);
        paid.setLength(0);
        orderPay(6, "cp1");
        g.click("alipay_area");
        AiwuGame.until(() -> paid.length() > 0);
        assertEquals("success:支付成功", paid.toString());
        assertEquals("1 Success", check("cp1"));
        assertTrue(check("cp-unknown").contains("订单不存在"));
        AiwuGame.until(() -> g.server.role(ShareManager.getToken(g.activity)) != null);
        assertEquals("hero", g.server.role(ShareManager.getToken(g.activity)).get("RoleName"));
    }
}
