package com.norvinor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.norvinor.aiwuserver.AiwuServer;
import com.norvinor.example.AiwuCommands;
import com.norvinor.example.AiwuGameActivity;
import com.norvinor.sdk.http.RequestCache;
import com.norvinor.sdk.model.Constant;
import com.norvinor.sdk.presenter.AliPayPresenter;
import com.norvinor.sdk.presenter.FloatMenuPresenter;
import com.norvinor.sdk.presenter.LoginPresenter;
import com.norvinor.sdk.presenter.NormalUtil;
import com.norvinor.sdk.presenter.ServerAddressPresenter;
import com.norvinor.sdk.presenter.UserCenterPresenter;
import com.norvinor.sdk.presenter.VoucherPresenter;
import com.norvinor.sdk.speed.FloatBallManager;
import com.zalbetro.example.ActivityHost;
import com.zalbetro.example.Console;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The Aiwu jobs as the console's commands run them: AiwuSDK → LoginPresenter → HttpClient → AiwuJNI → server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AiwuJobsTest {
    private static final String ID_CARD = "110101199001011234";
    private final Map<String, Console.Command> commands = new HashMap<>();
    private AiwuServer server;
    private ActivityHost host;

    /** One process per test: the SDK's singletons and its fast-click time start afresh (also for the tests after these). */
    private static void resetSdk() throws Exception {
        for (Class<?> singleton : new Class<?>[]{LoginPresenter.class, ServerAddressPresenter.class, FloatMenuPresenter.class,
                AliPayPresenter.class, VoucherPresenter.class, UserCenterPresenter.class, FloatBallManager.class, Constant.class}) {
            Field instance = singleton.getDeclaredField(singleton == UserCenterPresenter.class ? "instance" : "_instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        RequestCache.instance = null;
        Field lastClick = NormalUtil.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.set(null, -10_000L);
    }

    @Before
    public void setUp() throws Exception {
        resetSdk();
        AiwuCommands.events.clear();
        server = AiwuCommands.startServer();
        host = new ActivityHost(System.out);
        new AiwuCommands(host).addTo((name, help, command) -> commands.put(name, command));
    }

    @After
    public void tearDown() throws Exception {
        host.finishAll();
        server.stop();
        resetSdk();
    }

    private void run(String command, String... args) throws Exception {
        commands.get(command).run(args);
        host.settle();
    }

    private static String last() {
        return AiwuCommands.events.isEmpty() ? "" : AiwuCommands.events.get(AiwuCommands.events.size() - 1);
    }

    /** Waits up to 5 s for the server's answer to reach the server's log, the game or a toast. */
    private boolean await(BooleanSupplier done) {
        for (long end = System.currentTimeMillis() + 5000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            host.settle();
        }
        return done.getAsBoolean();
    }

    private void assertLast(String start) {
        assertTrue(last(), await(() -> last().startsWith(start)));
    }

    private void assertToast(String text) {
        assertTrue(ShadowToast.getTextOfLatestToast(), await(() -> text.equals(ShadowToast.getTextOfLatestToast())));
    }

    private boolean logged(String part) {
        return await(() -> server.log.stream().anyMatch(line -> line.contains(part)));
    }

    private static void later(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Registers account+password in the login's register dialog, passes the real-name tip and enters the game as the first child account. */
    private void registerAndEnter() throws Exception {
        run("awgame");
        run("awlogin");
        register("player01", "secret1", ID_CARD);
    }

    /** In the login dialog: registers the account, passes the real-name tip with that ID card and enters. */
    private void register(String account, String password, String idCard) {
        host.click("gotoRegister_area");
        host.type("et_username", account);
        host.type("et_password", password);
        host.click("agreeCheck");
        host.click("btn_check");
        realNameAndEnter(false, idCard);
    }

    private void realNameAndEnter(boolean mobileBound, String idCard) {
        host.click("button1"); // 去实名认证
        host.type("first_editview", "张三");
        host.type("second_editview", idCard);
        host.click("btn_check");
        later(1);
        host.click("小号1");
        assertLast("LoginListener.Success 200 {\"Code\":\"0\",\"Token\"");
        if (!mobileBound) {
            host.click("暂时不绑"); // the bind-mobile hint
        }
    }

    private String imageCode() {
        return server.imageCode(NormalUtil.getUniquePsuedo());
    }

    /** Switches from the remembered account's auto-login to the login dialog. */
    private void logoutAndOpenLoginDialog() throws Exception {
        run("awlogout");
        run("awlogin");
        host.click("btn_check");
    }

    @Test
    public void initTakesTheServerAddressAndTheFeatureFlags() throws Exception {
        server.game.put("isUpdate", true);
        server.game.put("isForceUpdate", true);
        server.game.put("VoucherData", "领取代金券，充值更优惠"); // no second hint
        run("awgame");
        assertTrue(logged("/SDKhandle.aspx {Act=getServerAddress}"));
        assertTrue(logged("/v1/Init.aspx"));
        run("awlogin");
        assertEquals("强制下载更新提醒", ((TextView) host.view("alertTitle")).getText().toString()); // instead of the login
    }

    @Test
    public void eachServerAddressIsTriedOnceAlsoAfterTheListIsAskedAgain() throws Exception {
        server.servers = 12; // more than ten: two-digit places in the list
        run("awgame");
        run("awinit"); // the game inits again: the address list is asked again
        assertTrue(await(() -> server.log.stream().filter(l -> l.contains("/Init.aspx")).count() == 2));
        List<String> tried = CompletableFuture.supplyAsync(() -> { // as failed requests pick the next address, until none is left
            List<String> picked = new ArrayList<>();
            for (String next; !(next = ServerAddressPresenter.getInstance().getServerHomeAddress()).isEmpty(); ) picked.add(next);
            return picked;
        }).get(10, TimeUnit.SECONDS);
        assertEquals(12, tried.size());
        assertEquals(12, new HashSet<>(tried).size());
    }

    @Test
    public void registerByAccountRealNameAndEnter() throws Exception {
        registerAndEnter();
        assertTrue(logged("/v1/Register.aspx {Account=player01, PassWord=secret1, RType=0}"));
        assertTrue(logged("/v1/Post.aspx {Action=RealName, FullName=张三, IdCard=110101199001011234}"));
        assertEquals("欢迎来到爱吾游戏", ((TextView) host.view("dialog_content")).getText().toString()); // the init's notice

        run("awlogin"); // the game logs in again: a second account on this device, with its own real name
        host.click("btn_check");
        register("player02", "secret2", "110101200001011235");
        logoutAndOpenLoginDialog();
        host.type("et_username", "player01");
        host.type("et_password", "secret1");
        host.click("agreeCheck");
        host.click("btn_check");
        assertTrue(await(() -> server.log.stream().filter(l -> l.contains("Login.aspx {Account=player01")).count() == 2));
        assertTrue(server.log.stream().filter(l -> l.contains("Login.aspx {Account=player01")).reduce((x, y) -> y).get()
                .endsWith("\"IdCard\":\"" + ID_CARD + "\"}"));
    }

    @Test
    public void loginByAccountRefusesAWrongPasswordWithTheServersMessage() throws Exception {
        registerAndEnter();
        logoutAndOpenLoginDialog();
        host.type("et_password", "wrong12");
        host.click("agreeCheck");
        host.click("btn_check");
        assertToast("密码错误");
        host.type("et_password", "secret1");
        host.click("btn_check");
        later(1);
        host.click("小号1");
        assertLast("LoginListener.Success 200");
    }

    @Test
    public void registerByMobileWithTheSmsCodeAndFindThePassword() throws Exception {
        run("awgame");
        run("awlogin");
        host.click("gotoRegister_area");
        host.click("loginState_area");
        host.type("et_username", "13800138000");
        host.click("btn_send_vcode");
        host.type("et_vcode", imageCode());
        host.click("btn_check");
        host.type("et_password", "secret1");
        host.type("et_vcode", server.sms("13800138000"));
        host.click("agreeCheck");
        host.click("btn_check");
        assertTrue(logged("/v1/Register.aspx {Account=13800138000, PassWord=secret1, PhoneNumber=13800138000, VerifyCode="));
        realNameAndEnter(true, ID_CARD);

        logoutAndOpenLoginDialog();
        later(61); // the SMS countdown
        host.click("findPassword_text");
        host.type("et_username", "13800138000");
        host.click("btn_send_vcode");
        host.type("et_vcode", imageCode());
        host.click("btn_check");
        host.type("et_vcode", server.sms("13800138000"));
        host.type("et_new_password", "newpass1");
        host.type("et_check_password", "newpass1");
        host.click("btn_check");
        assertToast("密码修改成功");
        host.type("et_password", "newpass1");
        host.click("agreeCheck");
        host.click("btn_check");
        assertTrue(logged("/v1/Login.aspx {Account=13800138000, PassWord=newpass1} -> {\"Code\":0"));
    }

    @Test
    public void oneKeyTrialRegistersTheOfferedAccountWithTheDefaultPassword() throws Exception {
        run("awgame");
        run("awlogin");
        host.click("agreeCheck");
        host.click("noReg_play");
        String account = ((TextView) host.view("et_username")).getText().toString();
        host.click("agreeCheck");
        host.click("btn_beginplay");
        assertTrue(logged("/v1/Register.aspx {Account=" + account + ", PassWord=12345678, RType=1}"));
        realNameAndEnter(false, ID_CARD);
    }

    @Test
    public void oneKeyTrialWithATakenAccountShowsTheServersMessage() throws Exception {
        registerAndEnter();
        logoutAndOpenLoginDialog();
        host.click("agreeCheck");
        host.click("noReg_play");
        host.type("et_username", "player01");
        host.click("agreeCheck");
        host.click("btn_beginplay");
        assertToast("账号已存在");
    }

    @Test
    public void childAccountsAreAddedRenamedAndPicked() throws Exception {
        registerAndEnter();
        logoutAndOpenLoginDialog();
        host.type("et_password", "secret1");
        host.click("agreeCheck");
        host.click("btn_check");
        host.click("addNewChild");
        host.type("first_editview", "小号2");
        host.click("btn_check");
        host.click("left_area", 2); // rename 小号1, now second
        host.type("first_editview", "战士");
        host.click("btn_check");
        later(1);
        host.click("战士");
        String id = server.log.stream().filter(l -> l.contains("Accounts")).findFirst().get().replaceAll(".*\"AccountId\":(\\d+).*", "$1");
        assertLast("LoginListener.Success 200");
        assertTrue(last(), last().endsWith("\"AccountId\":\"" + id + "\"}"));
        assertTrue(logged("/v1/Post.aspx {AccountId=" + id + ", AccountName=战士, Action=EditSonAccount}"));
    }

    @Test
    public void rememberedAccountLogsInAutomaticallyAfterTheCountdownAlsoFromTheDataFile() throws Exception {
        registerAndEnter();
        for (boolean preferencesGone : new boolean[]{false, true}) {
            run("awlogout");
            if (preferencesGone) { // the game's data cleared: the account stays in AutoDataStore's file
                RuntimeEnvironment.getApplication().getSharedPreferences(Constant.SHARE_PREFERENCE_NAME, 0).edit().clear().commit();
            }
            run("awlogin");
            later(4);
            host.settle();
            host.click("小号1");
            assertLast("LoginListener.Success 200");
        }
        assertEquals(3, server.log.stream().filter(l -> l.contains("/v1/Login.aspx {Account=player01, PassWord=secret1} -> {\"Code\":0")).count());
    }

    @Test
    public void aDataFileReadingBackEmptyOrWithoutThePasswordOpensTheLoginDialog() throws Exception {
        run("awgame");
        for (String data : new String[]{"", CipherUtil.encrypt("player01", "aiwusdkl")}) {
            AutoDataStore.writeData(host.find(AiwuGameActivity.class), data);
            run("awlogin");
            host.view("gotoRegister_area");
            host.back();
            later(1);
        }
    }

    @Test
    public void aNoticeWithNoEndTimeShowsAgainAtTheNextLogin() throws Exception {
        @SuppressWarnings("unchecked")
        Map<String, Object> notice = new HashMap<>((Map<String, Object>) server.game.get("Notice"));
        notice.remove("endTime");
        notice.put("displaySum", 2);
        server.game.put("Notice", notice);
        registerAndEnter();
        host.click("朕知道了");
        run("awinit"); // the game starts again: the notice comes with the init
        run("awlogout");
        run("awlogin");
        later(4);
        host.settle();
        host.click("小号1");
        host.click("暂时不绑");
        assertEquals("欢迎来到爱吾游戏", ((TextView) host.view("dialog_content")).getText().toString());
    }

    @Test
    public void logoutIsForcedOrConfirmedAndTheListenerHearsIt() throws Exception {
        registerAndEnter();
        run("awlogout");
        assertLast("LogoutListener.Success 200 退出成功");
        run("awmeta", "aiwu.LogoutForce", "0");
        run("awlogout", "退出", "再玩一会", "走了");
        host.click("再玩一会");
        assertEquals(1, AiwuCommands.events.stream().filter(e -> e.startsWith("LogoutListener")).count());
        run("awlogout", "退出", "再玩一会", "走了");
        host.click("走了");
        assertLast("LogoutListener.Success 200 退出成功");
    }

    @Test
    public void roleReportReachesTheServer() throws Exception {
        registerAndEnter();
        run("awrole", "7", "勇者", "12", "3", "三区", "2");
        assertTrue(logged("/v1/Report.aspx"));
        List<String> reports = server.log.stream().filter(l -> l.contains("/v1/Report.aspx")).toList();
        assertEquals(1, reports.size());
        assertTrue(reports.get(0), reports.get(0).matches(".*\\{Coin=0, Currency=0, Gems=0, RoleCreateTime=.*, RoleGender=0, "
                + "RoleId=7, RoleLevel=12, RoleName=勇者, ServerId=3, ServerName=三区, VipLevel=2} -> \\{\"Code\":0.*"));
    }
}
