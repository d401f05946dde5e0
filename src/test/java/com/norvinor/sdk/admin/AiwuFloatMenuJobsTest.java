package com.norvinor.sdk.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.norvinor.sdk.AiwuGame;
import com.norvinor.sdk.activity.MonthlyCardActivity;
import com.norvinor.sdk.activity.OrderCheckActivity;
import com.norvinor.sdk.adapter.AiwuSdkArticleAdapter;
import com.norvinor.sdk.adapter.AiwuSdkNoticeAdapter;
import com.norvinor.sdk.floatBall.floatball.FloatBall;
import com.norvinor.sdk.init.ResUtil;
import com.norvinor.sdk.model.ArticleEntity;
import com.norvinor.sdk.model.Constant;
import com.norvinor.sdk.model.NoticeEntity;
import com.norvinor.sdk.presenter.ServerAddressPresenter;
import com.norvinor.sdk.presenter.ShareManager;
import com.norvinor.sdk.speed.FloatSpeedUpMenu;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

/** The float ball a game shows after login (meta aiwu.FloatBall 0), and the pages of the menu it opens. */
@RunWith(RobolectricTestRunner.class)
public class AiwuFloatMenuJobsTest {
    private AiwuGame g;

    @After
    public void tearDown() {
        PayTask.setPay(false);
    }

    private void login(String account, Object... settings) throws Exception {
        g = new AiwuGame(settings);
        shadowOf(g.activity.getPackageManager()).getInternalMutablePackageInfo(g.activity.getPackageName())
                .applicationInfo.metaData.putInt("aiwu.FloatBall", 0);
        g.login(account);
        AiwuSDK.FloatBall(g.activity);
    }

    private <T extends View> T onWindow(Class<T> type) {
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(g.activity.getWindowManager())).getViews()) {
            if (type.isInstance(view) && view.getVisibility() == View.VISIBLE) return type.cast(view);
        }
        return null;
    }

    /** Taps the ball, waits for the menu with the user's info, and opens one of its entries. */
    private void menu(String entry) {
        tap();
        AiwuGame.until(() -> text("userAccount").length() > 0);
        if (entry != null) g.click(entry);
    }

    private void tap() {
        for (Dialog page : ShadowDialog.getShownDialogs()) page.dismiss(); // back from the page before
        AiwuGame.pause();
        FloatBall ball = AiwuGame.until(() -> onWindow(FloatBall.class));
        long now = SystemClock.uptimeMillis();
        ball.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    private View item(String list, int index, String id) {
        return ((ListView) g.find(list)).getChildAt(index).findViewById(g.id(id));
    }

    /** The text of a view in the top dialog, "" while there is none. */
    private String text(String id) {
        View view = g.dialog().findViewById(g.id(id));
        return view == null ? "" : ((TextView) view).getText().toString();
    }

    private Intent started(Class<? extends Activity> type) {
        return AiwuGame.until(() -> {
            Intent next = shadowOf(g.activity).getNextStartedActivity();
            return next == null || next.getComponent() != null && next.getComponent().getClassName().equals(type.getName()) ? next : null;
        });
    }

    @Test
    public void theBallOpensTheUserCentreAlsoAfterAFailedOneAndFloatBallDestoryRemovesIt() throws Exception {
        login("player11");
        String token = ShareManager.getToken(g.activity);
        ShareManager.setToken(g.activity, "expired"); // the user info fails
        tap();
        AiwuGame.until(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        ShareManager.setToken(g.activity, token); // logged in again
        menu(null);
        assertEquals("player11", text("userAccount"));
        assertEquals("已实名", text("isReal"));
        assertEquals("小号1", text("current_account_child"));
        g.dialog().dismiss();
        g.activity.finish(); // the game closes
        AiwuSDK.FloatBallDestory();
        assertNull(onWindow(FloatBall.class));
    }

    @Test
    public void theUserCentreChangesNicknamePasswordAccountAndMobile() throws Exception {
        login("aw20240017");
        menu("edit_nickname");
        g.type("first_editview", "剑客");
        g.click("btn_check");
        AiwuGame.until(() -> text("user_nickname").equals("剑客"));
        g.click("user_password_area");
        g.type("first_editview", "secret1");
        g.type("second_editview", "secret2");
        g.type("third_editview", "secret2");
        g.click("btn_check");
        AiwuGame.until(() -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast()));
        g.click("userAccountArea");
        g.type("first_editview", "aw20249999");
        g.click("btn_check");
        AiwuGame.until(() -> text("userAccount").equals("aw20249999"));
        for (String phone : new String[]{"13800138000", "未绑定手机"}) {
            g.click("user_mobile");
            if (phone.startsWith("1")) g.type("et_mobile", phone);
            g.click("btn_send_vcode");
            AiwuGame.until(() -> g.server.sms("13800138000") != null);
            g.type("et_vcode", g.server.sms("13800138000"));
            g.click("btn_check");
            AiwuGame.until(() -> text("user_mobile").equals(phone));
        }
    }

    @Test
    public void giftsAreClaimedOnceAndVouchersClaimed() throws Exception {
        login("player12");
        menu("userGift");
        AiwuGame.until(() -> g.text("新手礼包") != null);
        item("gift_list", 0, "ll_detail").performClick();
        g.click("btn_gift_take");
        AiwuGame.until(() -> g.text("复制") != null);
        assertTrue(g.post("Get.aspx", "Action", "getGiftCode", "GiftId", "1").contains("您已领取过该礼包"));

        menu("userVoucher");
        AiwuGame.until(() -> g.text("5元代金券") != null);
        item("voucher_list", 0, "crl").performClick();
        AiwuGame.until(() -> g.text("已领取") != null);
        assertTrue(g.post("Get.aspx", "Action", "getVoucher", "Money", "3000").contains("\"Total\":1"));
    }

    @Test
    public void claimsTappedBeforeTheServerAddressHasComeCanBeTappedAgain() throws Exception {
        login("player17");
        menu("userGift");
        AiwuGame.until(() -> g.text("充值礼包") != null);
        withoutAddressFirst(() -> item("gift_list", 1, "gift_take").performClick());
        AiwuGame.until(() -> "充值满10元可领取".equals(ShadowToast.getTextOfLatestToast()));
        item("gift_list", 0, "ll_detail").performClick();
        withoutAddressFirst(() -> g.click("btn_gift_take"));
        AiwuGame.until(() -> g.text("复制") != null);

        menu("userVoucher");
        AiwuGame.until(() -> g.text("5元代金券") != null);
        withoutAddressFirst(() -> item("voucher_list", 0, "crl").performClick());
        AiwuGame.until(() -> g.text("已领取") != null);
    }

    /** Taps once while the SDK has yet to learn the server address (it asks for it), and again once it has it. */
    private void withoutAddressFirst(Runnable tap) {
        ReflectionHelpers.setStaticField(ServerAddressPresenter.class, "_instance", null);
        tap.run();
        AiwuGame.until(() -> !Constant.getInstance().HomeUrl(null).isEmpty());
        tap.run();
    }

    @Test
    public void aRecycledRowShowsItsNewArticleAndNoticeWhenTheOldImageComesLater() throws Exception {
        g = new AiwuGame();
        try (ServerSocket slow = new ServerSocket(0, 2, InetAddress.getLoopbackAddress())) {
            String late = "http://" + slow.getInetAddress().getHostAddress() + ":" + slow.getLocalPort() + "/gone.png";
            String image = g.server.url("VerifyImage.aspx?Serial=row");
            AiwuSdkArticleAdapter articles = new AiwuSdkArticleAdapter(g.activity);
            ArticleEntity[] article = {new ArticleEntity(), new ArticleEntity()};
            article[0].setCover(late);
            article[1].setCover(image);
            articles.setList(Arrays.asList(article));
            View row = articles.getView(1, articles.getView(0, null, null), null);
            shownAfterTheLateOne(slow, (ImageView) row.findViewById(g.id("iv_img")));

            AiwuSdkNoticeAdapter notices = new AiwuSdkNoticeAdapter(g.activity);
            NoticeEntity[] notice = {new NoticeEntity(), new NoticeEntity()};
            notice[0].setAvatar(late);
            notice[1].setAvatar(image);
            notice[1].setNoticeType(-1); // nothing to open
            for (NoticeEntity n : notice) n.setUserId("0");
            notices.setNoticeList(Arrays.asList(notice));
            row = notices.getView(1, notices.getView(0, null, null), null);
            shownAfterTheLateOne(slow, (ImageView) row.findViewById(g.id("im_icon")));
            assertFalse(row.findViewById(g.id("notice_item")).performClick());
        }
    }

    /** The row's new image has come; then the old row's image request fails (404) and the new one stays. */
    private static void shownAfterTheLateOne(ServerSocket slow, ImageView view) throws Exception {
        AiwuGame.until(() -> view.getDrawable() instanceof BitmapDrawable);
        try (Socket old = slow.accept()) {
            old.getInputStream().read(new byte[4096]);
            old.getOutputStream().write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes());
        }
        Thread.sleep(300);
        AiwuGame.idle();
        assertTrue(view.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void articlesNoticesServiceSpeedUpBindingsAndInstallPagesOpen() throws Exception {
        login("player13");
        menu("articleArea");
        AiwuGame.until(() -> g.text("新手攻略") != null);
        ((ListView) g.find("gift_list")).performItemClick(null, 1, 1);
        AiwuGame.until(() -> g.dialog().findViewById(g.id("wv")) != null);
        assertEquals("新手攻略", text("tv_title"));

        menu("noticeArea");
        AiwuGame.until(() -> g.text("账号player13注册成功") != null);
        menu("userCustomer");
        assertTrue(started(com.norvinor.sdk.activity.WebActivity.class).getStringExtra("extra_url").endsWith("kefu/kefu.html"));
        menu("bindMobileArea");
        assertNotNull(g.find("QQBindArea"));
        menu("installAppArea");
        assertNotNull(g.find("btn_download"));
        menu("userSpeedUp");
        g.clickText("继续加速");
        assertNotNull(AiwuGame.until(() -> onWindow(FloatSpeedUpMenu.class)));
    }

    @Test
    public void childAccountsAreAddedRenamedAndSwitchedTo() throws Exception {
        login("player14");
        menu("user_account_child_manager");
        g.click("addChildAccount");
        g.type("first_editview", "小号2");
        g.click("btn_check");
        AiwuGame.until(() -> g.dialog().findViewById(g.id("child_userList")) != null && g.text("小号2") != null);
        item("child_userList", 1, "left_area").performClick();
        g.type("first_editview", "战士");
        g.click("btn_check");
        AiwuGame.until(() -> g.dialog().findViewById(g.id("child_userList")) != null && g.text("战士") != null);
        AiwuGame.pause();
        item("child_userList", 1, "shadow").performClick();
        AiwuGame.until(() -> g.log.indexOf("[login 202]") >= 0);
    }

    @Test
    public void moneyRecordsOfBothKindsArePaged() throws Exception {
        login("player15", "canDiscount", true);
        buyAixin("money3");
        for (int i = 0; i < 11; i++) {
            g.post("StartPay.aspx", "CpOrderId", "log" + i, "PayType", "aiwu", "Money", "100", "OriginalMoney", "100",
                    "ProductName", "钻石", "RoleId", "r1", "RoleName", "hero", "ServerId", "s1", "ServerName", "一区");
        }
        for (String records : new String[]{"aiwuAixinDetail_area", "aiwuMoneyDetail_area"}) {
            menu(null);
            withoutAddressFirst(() -> { g.click(records); g.click("btn_back"); }); // opened before the address has come
            g.click(records);
            ListView list = (ListView) g.find("moneyLogList");
            AiwuGame.until(() -> list.getCount() == 10);
            list.setSelection(9);
            AiwuGame.until(() -> list.getCount() == 12);
        }
    }

    /** Picks an amount in the menu's 爱心 recharge page and pays for it by Alipay in the order page it opens. */
    private void buyAixin(String amount) {
        menu("userRecharge");
        g.click(amount);
        g.click("recharge_btn");
        pay(OrderCheckActivity.class, started(OrderCheckActivity.class));
    }

    private void pay(Class<? extends Activity> type, Intent page) {
        PayTask.setPay(true);
        Activity activity = Robolectric.buildActivity(type, page).setup().get();
        activity.findViewById(g.id("btn_pay")).performClick();
        AiwuGame.until(activity::isFinishing);
    }

    @Test
    public void aixinAndTheMonthlyCardAreBought() throws Exception {
        login("player16", "canDiscount", true);
        buyAixin("money2");
        menu(null);
        assertEquals("爱心1000", text("aiwuMoney"));
        g.click("rl_monthly_card");
        pay(MonthlyCardActivity.class, started(MonthlyCardActivity.class));
        menu(null);
        assertEquals("月卡剩余90天", text("tv_month_card_hint1"));
    }

    @Test
    public void theSplashImageFollowsTheOrientation() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(ResUtil.getDrawableId(game, "splash_up"), shadowOf(AiwuSDK.GetSplashImage(game)).getCreatedFromResId());
        assertEquals(ResUtil.getDrawableId(game, "splash_down"), shadowOf(AiwuSDK.GetSplashImage(game, true)).getCreatedFromResId());
    }
}
