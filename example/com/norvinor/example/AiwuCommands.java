package com.norvinor.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.norvinor.aiwuserver.AiwuServer;
import com.norvinor.sdk.admin.AiwuSDK;
import com.norvinor.sdk.httplister.LoginListener;
import com.norvinor.sdk.httplister.PayListener;
import com.norvinor.sdk.model.Constant;
import com.norvinor.sdk.model.RoleUserInfo;
import com.zalbetro.example.ActivityHost;
import com.zalbetro.example.Console;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

/** The console's commands for the Aiwu SDK: a game calling AiwuSDK directly, with listeners that print what comes back. */
public class AiwuCommands {
    public interface Registry {
        void add(String name, String help, Console.Command command);
    }

    /** What came back to the game, in order (the listeners also print it). */
    public static final List<String> events = new ArrayList<>();
    private final ActivityHost host;
    private final RoleUserInfo role = new RoleUserInfo();

    public final LoginListener loginListener = new LoginListener() {
        public void Success(int code, String json) {
            event("LoginListener.Success", code + " " + json);
        }

        public void Failure(String msg) {
            event("LoginListener.Failure", msg);
        }

        public void Error(Exception e) {
            event("LoginListener.Error", String.valueOf(e));
        }
    };

    public final PayListener payListener = new PayListener() {
        public void PaySuccess(String msg) {
            event("PayListener.PaySuccess", msg);
        }

        public void PayFailure(String msg) {
            event("PayListener.PayFailure", msg);
        }

        public void PayWarning(String msg) {
            event("PayListener.PayWarning", msg);
        }
    };

    public AiwuCommands(ActivityHost host) {
        this.host = host;
        role.setRoleId("1");
        role.setRoleName("hero");
        role.setRoleLevel("1");
        role.setServerId("1");
        role.setServerName("server1");
    }

    static synchronized void event(String name, String detail) {
        events.add(name + " " + detail);
        System.out.println("[game] " + name + " " + detail);
    }

    /** Starts the Aiwu server stand-in and points the SDK's Constant.REQUEST_*_URL at it. */
    public static AiwuServer startServer() throws Exception {
        AiwuServer server = new AiwuServer(0);
        Constant.REQUEST_SERVER_ADDRESS_URL = server.url("SDKhandle.aspx");
        Constant.REQUEST_NOTICE_URL = server.url("User/Notice.aspx");
        Constant.REQUEST_ARTICLE_URL = server.url("Article.aspx");
        Constant.REQUEST_START_PAY_ALL_URL = server.url("Pay/StartPayAll.aspx");
        Constant.IMAGE_HOST_URL = server.url("").replaceAll("/$", "");
        return server;
    }

    public void addTo(Registry r) {
        r.add("awgame", "start the Aiwu game (its onCreate calls AiwuSDK.init and SetLogoutListener)",
                a -> host.start(new Intent(RuntimeEnvironment.getApplication(), AiwuGameActivity.class)));
        r.add("awinit", "AiwuSDK.init", a -> AiwuSDK.init(game()));
        r.add("awmeta", "<name> <int>   set a meta-data value of the game's manifest (aiwu.LogoutForce, aiwu.FloatBall)", a -> {
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData.putInt(a[0], Integer.parseInt(a[1]));
        });
        r.add("awlogin", "AiwuSDK.Login", a -> AiwuSDK.Login(game(), loginListener));
        r.add("awlogout", "[title content button]   AiwuSDK.Logout", a -> {
            if (a.length == 0) {
                AiwuSDK.Logout(game());
            } else {
                AiwuSDK.Logout(game(), a[0], a.length > 1 ? a[1] : "", a.length > 2 ? a[2] : "");
            }
        });
        r.add("awrole", "<roleId> <roleName> <level> <serverId> <serverName> [vipLevel]   AiwuSDK.ReportRole; also the role OrderPay sends", a -> {
            role.setRoleId(a[0]);
            role.setRoleName(a[1]);
            role.setRoleLevel(a[2]);
            role.setServerId(a[3]);
            role.setServerName(a[4]);
            role.setVipLevel(a.length > 5 ? a[5] : "0");
            role.setRoleCreateTime(System.currentTimeMillis());
            AiwuSDK.ReportRole(game(), a[0], a[1], role.getRoleCreateTime(), 0, a[2], a[3], a[4], "0", "0", "0", role.getVipLevel());
        });
        r.add("awpay", "<order> <price> <productName>   AiwuSDK.OrderPay for the current role", a ->
                AiwuSDK.OrderPay(game(), Double.parseDouble(a[1]), a[0], a[2], a[2], role.getServerId(), role.getRoleId(), role, payListener));
        r.add("awcheck", "<order>   AiwuSDK.CheckPayResult", a ->
                AiwuSDK.CheckPayResult(a[0], role.getRoleId(), (code, msg) -> event("PayResultCheckLister.GetPayResult", code + " " + msg)));
        r.add("awball", "AiwuSDK.FloatBall", a -> AiwuSDK.FloatBall(game()));
        r.add("awsplash", "[land]   AiwuSDK.GetSplashImage", a -> {
            Drawable splash = AiwuSDK.GetSplashImage(game(), a.length > 0);
            event("GetSplashImage", splash == null ? "null" : splash.getClass().getSimpleName());
        });
    }

    private AiwuGameActivity game() {
        AiwuGameActivity game = host.find(AiwuGameActivity.class);
        if (game == null) {
            throw new IllegalStateException("the Aiwu game is not running (awgame starts it)");
        }
        return game;
    }
}
