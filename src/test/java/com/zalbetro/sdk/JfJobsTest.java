package com.zalbetro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.quicksdk.Payment;
import com.sun.net.httpserver.HttpServer;
import com.quicksdk.User;
import com.zalbetro.backend.JfBackend;
import com.zalbetro.example.ActivityHost;
import com.zalbetro.example.Console;
import com.zalbetro.example.GameActivity;
import com.zalbetro.sdk.base.ui.activity.WebViewActivity;
import com.zalbetro.sdk.juefengsdk.JFSDK;
import com.zalbetro.sdk.juefengsdk.services.bean.JfOrderInfo;
import com.zalbetro.sdk.juefengsdk.services.bean.JfRoleInfo;
import com.zalbetro.sdk.manager.realname.RealNameVerifyUtil;
import com.zalbetro.sdk.manager.ui.activity.ZalbetroPermissionActivity;
import com.zalbetro.sdk.manager.util.SessionUtils;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The JFSDK jobs end to end: game activity → JFSDK → ChannelManager → ChannelImp → QuickSDK and backend stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class JfJobsTest {
    private final ByteArrayOutputStream serverLog = new ByteArrayOutputStream();
    private JfBackend backend;
    private ActivityHost host;

    @Before
    public void setUp() throws Exception {
        for (Class<?> singleton : new Class<?>[]{SessionUtils.class, RealNameVerifyUtil.class}) { // one process per test
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        backend = Console.startJfBackend(new PrintStream(serverLog, true));
        host = new ActivityHost(System.out);
    }

    @After
    public void tearDown() {
        backend.stop();
        Payment.getInstance().answerPaid(false);
    }

    private static String last(GameActivity game) {
        return game.events.get(game.events.size() - 1);
    }

    private static String idCard(int age) {
        return "110101" + LocalDate.now().minusYears(age).minusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE) + "0011";
    }

    private GameActivity startGame() {
        host.start(new Intent(RuntimeEnvironment.getApplication(), GameActivity.class));
        host.click("sdk_tvbutton_to_open_jurisdiction");
        GameActivity game = host.find(GameActivity.class);
        assertEquals("onInitSuccess 初始化成功", last(game));
        return game;
    }

    private void login(GameActivity game, int age) {
        JFSDK.getInstance().doLogin(game);
        host.settle();
        host.type("sdk_et_user_realname", "张三");
        host.type("sdk_et_user_cardnumber", idCard(age));
        host.click("sdk_tvbutton_realname_commit");
        assertTrue(last(game).startsWith("onLoginSuccess"));
    }

    private void pay(GameActivity game, String price) {
        JfOrderInfo order = new JfOrderInfo();
        order.setCpOrderId("o1");
        order.setPrice(price);
        order.setGoodsName("gem");
        order.setGoodsDes("60 gems");
        order.setRoleId("r1");
        order.setServerId("1");
        JFSDK.getInstance().showPay(game, order);
        host.settle();
    }

    @Test
    public void initGoesThroughPermissionDialogAndSplashAndFailsForAGameTheServerDoesNotKnow() throws Exception {
        GameActivity game = startGame();
        assertNull(host.find(ZalbetroPermissionActivity.class));
        JfBackend other = new JfBackend(null);
        System.setProperty("jfsdk.baseUrl", other.baseUrl());
        JFSDK.getInstance().init(game, game.listener);
        host.settle();
        other.stop();
        assertEquals("onInitFaild 初始化失败", last(game));
    }

    @Test
    public void launcherModeCachesTheChannelConfigAndStartsTheGameThroughItsAction() {
        host.start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(RuntimeEnvironment.getApplication().getPackageName()));
        host.click("sdk_tvbutton_to_open_jurisdiction");
        GameActivity game = host.find(GameActivity.class);
        assertEquals("onInitSuccess 初始化成功", last(game));
        assertEquals("qk-product-10001", SessionUtils.getInstance().getInitData().get("ProductCode"));
        assertEquals(1, serverLog.toString().split("getConfigInfo").length - 1); // init used the cached config
    }

    @Test
    public void loginNeedsANameAndIdCardInTheRealNameDialogThenHeartbeats() {
        GameActivity game = startGame();
        JFSDK.getInstance().doLogin(game);
        host.settle();
        host.type("sdk_et_user_cardnumber", idCard(30));
        assertFalse(host.view("sdk_tvbutton_realname_commit").isSelected());
        host.click("sdk_tvbutton_realname_commit");
        assertFalse(serverLog.toString().contains("realName/nst"));
        host.type("sdk_et_user_realname", "张三");
        host.click("sdk_tvbutton_realname_commit");
        assertTrue(last(game).startsWith("onLoginSuccess {\"userId\":\"1000"));
        assertTrue(serverLog.toString().contains("heartbeat -> {\"code\":900"));
    }

    @Test
    public void roleReportsOfBothFormsReachServerAndChannel() {
        GameActivity game = startGame();
        login(game, 30);
        Map<String, String> map = new HashMap<>();
        map.put("roleId", "r1");
        map.put("serverId", "1");
        map.put("level", "1");
        map.put("attach", "guildA");
        JFSDK.getInstance().syncInfo(map, 2);
        JfRoleInfo info = new JfRoleInfo();
        info.setRoleId("r1");
        info.setServerId("1");
        info.setGameRoleLevel("5");
        info.setType("3");
        info.setExperience("300");
        info.setAttach("guildB");
        JFSDK.getInstance().syncInfo(info);
        host.settle();
        List<Map<String, String>> roles = backend.roleReports();
        assertEquals("guildA 0 guildB 300", roles.get(0).get("attach") + " " + roles.get(0).get("experience") + " "
                + roles.get(1).get("attach") + " " + roles.get(1).get("experience"));
        assertEquals(List.of("createRole=true", "createRole=false"), ShadowLog.getLogsForTag("QuickSDK").stream()
                .filter(l -> l.msg.startsWith("setGameRoleInfo")).map(l -> l.msg.split(" ")[1]).collect(Collectors.toList()));
    }

    @Test
    public void payPassesTheChecksAndTheOrderThenTheChannelAnswersUnpaidOrPaid() {
        GameActivity game = startGame();
        login(game, 30);
        pay(game, "6");
        assertEquals("onPayFaildCallback {\"code\":\"-1\",\"msg\":\"支付失败\"}", last(game));
        Payment.getInstance().answerPaid(true);
        pay(game, "6");
        assertEquals("onPaySuccessCallback {\"orderId\":\"o1_10001\",\"roleId\":\"r1\",\"serverId\":\"1\",\"goodName\":\"gem\","
                + "\"goodDesc\":\"60 gems\",\"cpOrderId\":\"o1_10001\"}", last(game));
    }

    @Test
    public void aServerErrorCodeOutsideTheKnownOnesFailsThePayWithIt() throws Exception {
        GameActivity game = startGame();
        login(game, 30);
        HttpServer busy = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        busy.createContext("/", exchange -> {
            byte[] body = "{\"code\":500,\"msg\":\"系统繁忙\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        busy.start();
        System.setProperty("jfsdk.baseUrl", "http://" + busy.getAddress().getHostString() + ":" + busy.getAddress().getPort() + "/api/");
        pay(game, "6");
        busy.stop(0);
        assertEquals("onPayFaildCallback {\"code\":\"500\",\"msg\":\"系统繁忙\"}", last(game));
    }

    @Test
    public void payOfAMinorOverTheLimitIsRefusedWithATip() {
        GameActivity game = startGame();
        login(game, 12);
        pay(game, "60");
        assertFalse(serverLog.toString().contains("orderInfoV2"));
        host.click("jfsdk_confirm");
        assertEquals("onPayFaildCallback {\"code\":\"-1\",\"msg\":\"支付失败\"}", last(game));
    }

    @Test
    public void activityPageOpensWithTheTokenAndItsBroadcastsPayAndOpenTheRechargePage() {
        GameActivity game = startGame();
        login(game, 30);
        JFSDK.getInstance().openActPage(game, "e7", "2");
        host.settle();
        String url = host.find(WebViewActivity.class).getIntent().getStringExtra("URL");
        assertTrue(url, url.contains("token=" + SessionUtils.getInstance().getJFToken() + "&entryId=e7&entryType=2"));
        host.back();
        Intent page = new Intent("com.zalbetro.sdk.act.receiver").putExtra("type", "androidToJfPay").putExtra("orderId", "o2")
                .putExtra("price", "30").putExtra("goodName", "coin");
        RuntimeEnvironment.getApplication().sendBroadcast(page);
        host.settle();
        assertEquals("onPayFaildCallback {\"code\":\"-1\",\"msg\":\"支付失败\"}", last(game));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.zalbetro.sdk.act.receiver").putExtra("type", "openGamePayPage"));
        host.settle();
        assertEquals("openRechargePage", last(game));
        JFSDK.getInstance().setActivityCallBack(game, null); // a game that sets no activity callback
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.zalbetro.sdk.act.receiver").putExtra("type", "openGamePayPage"));
        host.settle();
        assertEquals("openRechargePage", last(game));
    }

    @Test
    public void logoutEndsTheSessionOnServerAndTellsTheGame() {
        GameActivity game = startGame();
        login(game, 30);
        JFSDK.getInstance().logoutLogin(game);
        host.settle();
        assertEquals("onLogoutLogin", last(game));
        assertTrue(serverLog.toString().contains("member/loginOut -> {\"code\":1"));
    }

    @Test
    public void exitConfirmedInTheSdkDialogEndsTheGame() {
        GameActivity game = startGame();
        JFSDK.getInstance().exitLogin(game);
        host.settle();
        host.click("button1");
        assertEquals("onExit 渠道退出游戏", last(game));
        assertTrue(game.isDestroyed());
    }

    @Test
    public void switchInTheChannelLogsOutAndTheNextLoginSignsInTheNewAccount() {
        GameActivity game = startGame();
        login(game, 30);
        JFSDK.getInstance().logoutLogin(game); // logged in again, with the age now on record
        host.settle();
        JFSDK.getInstance().doLogin(game);
        host.settle();
        assertTrue(last(game).endsWith("\"age\":30}"));
        String first = last(game).split("\"")[3]; // the userId
        User.getInstance().switchAccount(game);
        host.settle();
        assertEquals("onLogoutLogin", last(game));
        login(game, 30);
        assertNotEquals(first, last(game).split("\"")[3]);
        assertFalse(last(game).contains("\"age\":30")); // not the age of the account before
        JFSDK.getInstance().switchAccount(game); // the game's own switch: logged out, the game logs in again
        host.settle();
        assertEquals("onLogoutLogin", last(game));
    }

    @Test
    public void theRealNameDialogOfALaterGameScreenOpensOnThatScreen() {
        login(startGame(), 30);
        host.finishAll(); // the game screen closes, a new one starts and another channel account signs in there
        host.start(new Intent(RuntimeEnvironment.getApplication(), GameActivity.class));
        GameActivity game = host.find(GameActivity.class);
        User.getInstance().switchAccount(game);
        host.settle();
        login(game, 30);
    }

    @Test
    public void verifiedReportsTheJfUser() {
        GameActivity game = startGame();
        login(game, 30);
        String[] uid = new String[1];
        JFSDK.getInstance().verified(game, true, info -> uid[0] = info.uid);
        assertEquals(SessionUtils.getInstance().getJFUserId(), uid[0]);
    }

    @Test
    public void lifecycleCallsReachTheChannel() {
        Robolectric.buildActivity(GameActivity.class).setup().pause().stop().restart().resume()
                .newIntent(new Intent()).pause().stop().destroy();
        assertEquals("onCreate onStart onResume onPause onRestart onStart onResume onNewIntent onPause onDestroy",
                ShadowLog.getLogsForTag("QuickSDK").stream().map(l -> l.msg.split(" ")[0]).collect(Collectors.joining(" ")));
    }
}
