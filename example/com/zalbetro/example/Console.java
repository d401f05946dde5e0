package com.zalbetro.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.geetest.onelogin.core.SdkConfig;
import com.geetest.onelogin.example.OneLoginExample;
import com.geetest.reportserver.ReportServer;

import com.norvinor.aiwuserver.AiwuServer;
import com.norvinor.example.AiwuCommands;
import com.quicksdk.User;
import com.solvora.example.CacheWebActivity;
import com.zalbetro.backend.JfBackend;
import com.zalbetro.sdk.base.util.SystemUtils;
import com.zalbetro.sdk.juefengsdk.JFSDK;
import com.zalbetro.sdk.juefengsdk.services.bean.JfOrderInfo;
import com.zalbetro.sdk.juefengsdk.services.bean.JfRoleInfo;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The example's start: boots the app under Robolectric (the Android host here) with the backend stand-in on
 * 127.0.0.1, starts the game's activity and reads typed commands from standard input, one a line. Each command is an
 * entry of {@code commands}; an SDK part adds its own entries next to the JF ones.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebEngine.class)
public class Console {
    public interface Command {
        void run(String[] args) throws Exception;
    }

    private final PrintStream out = System.out;
    private final Map<String, String> usage = new LinkedHashMap<>();
    private final Map<String, Command> commands = new HashMap<>();
    private ActivityHost host;
    private ReportServer reportServer;
    private String[] role = {"1", "hero", "1", "server1", "1"}; // the game's current roleId, roleName, serverId, serverName, level

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = new JUnitCore().run(Console.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Starts the JF backend stand-in knowing the game of the manifest's JF_APPID/JF_APPKEY, points the SDK at it, and lets its channel config's action start GameActivity. */
    public static JfBackend startJfBackend(PrintStream log) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String appId = SystemUtils.getMetaData("JF_APPID", app);
        Map<String, String> config = new HashMap<>();
        config.put("ProductCode", "qk-product-" + appId);
        config.put("ProductKey", "qk-key-" + appId);
        config.put("action", GameActivity.ACTION);
        JfBackend backend = new JfBackend(log);
        if (!Boolean.getBoolean("jfconsole.unknownGame")) { // -Djfconsole.unknownGame=true: the server knows no game
            backend.addGame(appId, SystemUtils.getMetaData("JF_APPKEY", app), config);
        }
        System.setProperty("jfsdk.baseUrl", backend.baseUrl());
        IntentFilter filter = new IntentFilter(GameActivity.ACTION);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        ComponentName game = new ComponentName(app, GameActivity.class);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(game);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(game, filter);
        return backend;
    }

    @Test
    public void run() throws Exception {
        JfBackend backend = startJfBackend(out);
        AiwuServer aiwuServer = AiwuCommands.startServer();
        host = new ActivityHost(out);
        addCommonCommands();
        addJfCommands();
        addLibraryCommands();
        new AiwuCommands(host).addTo(this::add);
        com.norvinor.example.AiwuPayCommands.addTo(this::add, host, aiwuServer);
        host.start(new Intent(RuntimeEnvironment.getApplication(), GameActivity.class));
        out.println("Type help for the commands.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = prompt(in)) != null; ) {
            String[] words = line.trim().split("\\s+");
            if ("quit".equals(words[0])) {
                break;
            }
            Command command = commands.get(words[0]);
            if (command == null) {
                out.println(words[0].isEmpty() ? "" : "unknown command " + words[0] + " (help lists them)");
                continue;
            }
            try {
                command.run(Arrays.copyOfRange(words, 1, words.length));
            } catch (Exception e) {
                out.println("error: " + e);
            }
            host.settle();
        }
        host.finishAll();
        backend.stop();
        aiwuServer.stop();
        if (reportServer != null) {
            reportServer.stop();
        }
    }

    private String prompt(BufferedReader in) throws Exception {
        out.print("> ");
        out.flush();
        return in.readLine();
    }

    private void add(String name, String help, Command command) {
        usage.put(name, help);
        commands.put(name, command);
    }

    private void addCommonCommands() {
        add("help", "list the commands", a -> usage.forEach((name, help) -> out.println(String.format("  %-8s %s", name, help))));
        add("show", "the texts and id names of the views in the top window or dialog", a -> host.show());
        add("type", "<id> <text>   type text into a view", a -> host.type(a[0], String.join(" ", Arrays.copyOfRange(a, 1, a.length))));
        add("click", "<id or text> [n]   click a view (the nth of them)", a -> host.click(a[0], a.length > 1 ? Integer.parseInt(a[1]) : 1));
        add("back", "press the back key", a -> host.back());
        add("wait", "<seconds>   let time pass", a -> host.pass(Double.parseDouble(a[0])));
        add("web", "the WebView engine's part for the top window's WebView: load its page, ask its client for the page's resources and links", a -> {
            WebView web = webView(host.topWindow());
            if (web == null) {
                out.println("(no WebView in the top window)");
            } else {
                WebEngine.load(web, out);
            }
        });
        usage.put("quit", "close the app and stop");
    }

    private void addJfCommands() {
        add("init", "JFSDK.init", a -> JFSDK.getInstance().init(game(), game().listener));
        add("login", "JFSDK.doLogin", a -> JFSDK.getInstance().doLogin(game()));
        add("role", "map|info <type> <roleId> <roleName> <serverId> <serverName> <level> [attach] [experience]   JFSDK.syncInfo", this::role);
        add("pay", "<cpOrderId> <price> <goodsName> [goodsDesc]   JFSDK.showPay for the current role", a -> {
            JfOrderInfo order = new JfOrderInfo();
            order.setCpOrderId(a[0]);
            order.setPrice(a[1]);
            order.setGoodsName(a[2]);
            order.setGoodsDes(a.length > 3 ? a[3] : a[2]);
            order.setGoodsId(a[2]);
            order.setRoleId(role[0]);
            order.setRoleName(role[1]);
            order.setServerId(role[2]);
            order.setServerName(role[3]);
            order.setLevel(role[4]);
            JFSDK.getInstance().showPay(game(), order);
        });
        add("logout", "JFSDK.logoutLogin", a -> JFSDK.getInstance().logoutLogin(game()));
        add("exit", "JFSDK.exitLogin", a -> JFSDK.getInstance().exitLogin(game()));
        add("switch", "JFSDK.switchAccount", a -> JFSDK.getInstance().switchAccount(game()));
        add("chswitch", "switch account in the channel's account centre", a -> User.getInstance().switchAccount(game()));
        add("act", "open <entryId> <type> | pay <orderId> <price> <goodName> [goodDes] | recharge   JFSDK.openActPage, and the page's broadcasts", this::act);
        add("verified", "JFSDK.verified", a -> JFSDK.getInstance().verified(game(), true, info -> game().event("verifiedSuccess", info)));
        add("launch", "start the app again through the SDK's launcher activity", a -> {
            host.finishAll();
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            host.start(launcher);
        });
    }

    /** The two library examples: OneLogin's report and captcha check on the game's activity, the caching WebView's screen. */
    private void addLibraryCommands() {
        add("onelogin", "[captchaId] | result   OneLoginExample.run on the game's activity against the report server stand-in; result: the captcha's", a -> {
            if (a.length > 0 && a[0].equals("result")) {
                out.println("[game] captcha passed=" + SdkConfig.getInstance().isCaptchaPassed() + " failureCode=" + SdkConfig.getInstance().getFailureCode());
                return;
            }
            if (reportServer == null) {
                reportServer = new ReportServer();
            }
            OneLoginExample.run(game(), reportServer.getUrl(), a.length > 0 ? a[0] : null);
            for (JSONObject report; (report = reportServer.next(2000)) != null; ) {
                out.println("[server] report received: " + report);
            }
        });
        add("cacheweb", "<url>   start the caching WebView example (CacheWebActivity) on that page", a -> {
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName(app, CacheWebActivity.class));
            host.start(new Intent(app, CacheWebActivity.class).putExtra("url", a[0]));
        });
    }

    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void role(String[] a) {
        role = new String[]{a[2], a[3], a[4], a[5], a[6]};
        String attach = a.length > 7 ? a[7] : null;
        if ("map".equals(a[0])) {
            Map<String, String> map = new HashMap<>();
            map.put("roleId", a[2]);
            map.put("roleName", a[3]);
            map.put("serverId", a[4]);
            map.put("serverName", a[5]);
            map.put("level", a[6]);
            map.put("attach", attach);
            JFSDK.getInstance().syncInfo(map, Integer.parseInt(a[1]));
        } else {
            JfRoleInfo info = new JfRoleInfo();
            info.setType(a[1]);
            info.setRoleId(a[2]);
            info.setRoleName(a[3]);
            info.setServerId(a[4]);
            info.setServerName(a[5]);
            info.setGameRoleLevel(a[6]);
            info.setAttach(attach);
            info.setExperience(a.length > 8 ? a[8] : "0");
            JFSDK.getInstance().syncInfo(info);
        }
    }

    private void act(String[] a) {
        if ("open".equals(a[0])) {
            JFSDK.getInstance().openActPage(game(), a[1], a[2]);
            return;
        }
        Intent broadcast = new Intent("com.zalbetro.sdk.act.receiver");
        if ("pay".equals(a[0])) {
            broadcast.putExtra("type", "androidToJfPay").putExtra("orderId", a[1]).putExtra("price", a[2])
                    .putExtra("goodName", a[3]).putExtra("goodDes", a.length > 4 ? a[4] : a[3])
                    .putExtra("roleId", role[0]).putExtra("roleName", role[1])
                    .putExtra("serverId", role[2]).putExtra("serverName", role[3]);
        } else {
            broadcast.putExtra("type", "openGamePayPage");
        }
        RuntimeEnvironment.getApplication().sendBroadcast(broadcast);
    }

    private GameActivity game() {
        GameActivity game = host.find(GameActivity.class);
        if (game == null) {
            throw new IllegalStateException("the game is not running (launch starts it)");
        }
        return game;
    }
}
