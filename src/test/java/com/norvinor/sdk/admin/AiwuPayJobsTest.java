package com.norvinor.sdk.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.norvinor.sdk.AiwuGame;
import com.norvinor.sdk.activity.OrderCheckActivity;
import com.norvinor.sdk.activity.WebViewActivity;
import com.norvinor.sdk.httplister.PayListener;
import com.norvinor.sdk.model.RoleUserInfo;
import com.norvinor.sdk.presenter.ShareManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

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
        AiwuGame.until(() -> g.server.log.stream().anyMatch(line -> line.contains("Report.aspx {") && line.contains("RoleName=hero")));
    }

    @Test
    public void theBestVoucherIsPickedOneBelowItsMinimumRefusedAndThePaidOneUsedUp() throws Exception {
        g = new AiwuGame().login("player02");
        g.post("Post.aspx", "Action", "getVoucherCode", "VoucherId", "1"); // 5 yuan off from 30
        g.post("Post.aspx", "Action", "getVoucherCode", "VoucherId", "2"); // 20 yuan off from 100
        orderPay(50, "cp2");
        assertEquals("￥45.00", shown("tv_all_money"));
        g.click("rl_voucher_parent");
        ListView vouchers = (ListView) g.find("lv_voucher");
        vouchers.performItemClick(null, 1, 1); // 20元: below its minimum, refused
        assertTrue(vouchers.isShown());
        vouchers.performItemClick(null, 2, 2); // 不使用
        AiwuGame.idle();
        assertEquals("￥50.00", shown("tv_all_money"));
        g.click("rl_voucher_parent");
        ((ListView) g.find("lv_voucher")).performItemClick(null, 0, 0);
        AiwuGame.idle();
        assertEquals("￥45.00", shown("tv_all_money"));

        PayTask.setPay(true);
        g.click("alipay_area");
        AiwuGame.until(() -> paid.length() > 0);
        assertEquals("success:支付成功", paid.toString());
        assertTrue(g.post("Get.aspx", "Action", "getVoucher", "Money", "5000").contains("\"Total\":0"));
    }

    @Test
    public void theDiscountSwitchSetsThePrice() throws Exception {
        g = new AiwuGame("canDiscount", true, "DiscountPercent", 90).login("player03");
        orderPay(10, "cp3");
        assertEquals("￥9.00", shown("tv_all_money"));
        g.click("discountSwitchView");
        assertEquals("￥10.00", shown("tv_all_money"));
        g.click("discountSwitchView");
        PayTask.setPay(true);
        g.click("alipay_area");
        AiwuGame.until(() -> paid.length() > 0);
        assertEquals("success:支付成功", paid.toString());
        assertTrue(g.post("PayLog.aspx").contains("\"Amount\":9.0"));
    }

    @Test
    public void aixinPaysWithEnoughBalanceOnly() throws Exception {
        g = new AiwuGame().login("player04");
        orderPay(6, "cp4");
        g.click("aiwupay_area");
        AiwuGame.until(() -> "您的爱心不足，请选择支付宝或者微信支付".equals(ShadowToast.getTextOfLatestToast()));

        PayTask.setPay(true); // 10 yuan of 爱心 bought in the coin recharge page
        OrderCheckActivity buy = Robolectric.buildActivity(OrderCheckActivity.class,
                new Intent(g.activity, OrderCheckActivity.class).putExtra("extra_money", 10.0)).setup().get();
        buy.findViewById(g.id("btn_pay")).performClick();
        AiwuGame.until(buy::isFinishing);
        orderPay(6, "cp5");
        g.click("aiwupay_area");
        AiwuGame.until(() -> g.text("您还有1000个爱心") != null);
        g.click("btn_check");
        AiwuGame.until(() -> paid.length() > 0);
        assertEquals("success:支付成功", paid.toString());
        assertTrue(g.post("Get.aspx", "Action", "Money").contains("\"Money\":400"));
    }

    @Test
    public void wechatPaysInItsH5PageAndNoRoleOrAnExpiredLoginFailsToTheGame() throws Exception {
        g = new AiwuGame().login("player05");
        AiwuGame.pause();
        AiwuSDK.OrderPay(g.activity, 6, "cp6", "钻石", "p1", "s1", "u1", null, listener);
        assertEquals("failure:请上传用户角色资料", paid.toString());
        paid.setLength(0);

        orderPay(6, "cp6");
        g.click("wxpay_area");
        Intent page = AiwuGame.until(() -> {
            Intent next = shadowOf(g.activity).getNextStartedActivity();
            return next == null || next.getComponent() != null ? next : null; // past the storage permission request
        });
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        HttpURLConnection con = (HttpURLConnection) new URL(page.getStringExtra("extra_weixin_url")).openConnection();
        con.setDoOutput(true);
        con.getOutputStream().write(page.getStringExtra("extra_post_param").getBytes(StandardCharsets.UTF_8));
        assertTrue(new String(con.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("weixin://wap/pay"));
        Robolectric.buildActivity(WebViewActivity.class, page).setup().get().onBackPressed();
        assertEquals("failure:用户取消支付", paid.toString());

        paid.setLength(0);
        ShareManager.setToken(g.activity, "expired"); // the voucher check fails
        AiwuGame.pause();
        AiwuSDK.OrderPay(g.activity, 6, "cp7", "钻石", "p1", "s1", "u1", role(), listener);
        AiwuGame.until(() -> paid.length() > 0);
        assertEquals("failure:登录已失效，请重新登录", paid.toString());
    }
}
