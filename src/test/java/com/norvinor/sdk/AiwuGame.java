package com.norvinor.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.view.ViewGroup;

import com.norvinor.aiwuserver.AiwuServer;
import com.norvinor.sdk.admin.AiwuSDK;
import com.norvinor.sdk.http.HttpClient;
import com.norvinor.sdk.httplister.HttpResultLister;
import com.norvinor.sdk.httplister.LoginListener;
import com.norvinor.sdk.init.ResUtil;
import com.norvinor.sdk.model.Constant;
import com.norvinor.sdk.presenter.NormalUtil;
import com.norvinor.sdk.presenter.ShareManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** The game's side of the Aiwu job tests: the server stand-in, an inited SDK and a player logged in through its own login. */
public class AiwuGame {
    public final AiwuServer server;
    public final Activity activity;
    public final StringBuilder log = new StringBuilder();

    private static AiwuServer shared;
    private static Map<String, Object> defaults;

    /**
     * One server stand-in for all tests, as the SDK's presenters are singletons that keep its address; settings:
     * key-value pairs of the game's Init flags (AiwuServer.game) for this test, which the SDK reads when it inits.
     */
    public AiwuGame(Object... settings) throws Exception {
        if (shared == null) {
            shared = new AiwuServer(0);
            defaults = new HashMap<>(shared.game);
        }
        server = shared;
        server.game.putAll(defaults);
        for (int i = 0; i < settings.length; i += 2) server.game.put((String) settings[i], settings[i + 1]);
        Constant.REQUEST_SERVER_ADDRESS_URL = server.url("SDKhandle.aspx");
        Constant.REQUEST_NOTICE_URL = server.url("User/Notice.aspx");
        Constant.REQUEST_ARTICLE_URL = server.url("Article.aspx");
        Constant.REQUEST_START_PAY_ALL_URL = server.url("Pay/StartPayAll.aspx");
        Constant.IMAGE_HOST_URL = server.url("").replaceAll("/$", "");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        for (String app : new String[]{"com.eg.android.AlipayGphone", "com.tencent.mm"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = app;
            info.versionCode = 1;
            shadowOf(activity.getPackageManager()).installPackage(info);
        }
        AiwuSDK.init(activity);
        until(() -> !Constant.getInstance().HomeUrl(null).isEmpty());
        idle();
    }

    /** Posts an Action to the server through the SDK's HttpClient (signed, with the stored token) and waits for its answer. */
    public String post(String page, String... keysAndValues) {
        Map<String, String> form = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) form.put(keysAndValues[i], keysAndValues[i + 1]);
        StringBuilder answer = new StringBuilder();
        HttpClient.getInstance().post(Constant.getInstance().HomeUrl(null) + page, form, new HttpResultLister() {
            public void Success(int code, String body) { answer.append(body); }
            public void Error(Exception e) { answer.append(e); }
        });
        until(() -> answer.length() > 0);
        return answer.toString();
    }

    /** Registers account/secret1 and logs in as the SDK does with remembered credentials; real name on the way. */
    public AiwuGame login(String account) {
        post("Register.aspx", "Account", account, "PassWord", "secret1", "RType", "0");
        ShareManager.setUserName(activity, account);
        ShareManager.setUserPassword(activity, CipherUtil.encrypt("secret1", "aiwusdkl"));
        ShareManager.setNeedRemeber(activity, true);
        pause();
        AiwuSDK.Login(activity, new LoginListener() {
            public void Success(int code, String json) { log.append("[login ").append(code).append(']'); }
            public void Failure(String msg) { log.append("[login failure ").append(msg).append(']'); }
            public void Error(Exception e) { log.append("[login error ").append(e).append(']'); }
        });
        clickText("去实名认证");
        type("first_editview", "张三");
        type("second_editview", "110101199001011234");
        click("btn_check");
        until(() -> dialog().findViewById(id("child_userList")) != null);
        pause();
        ListView children = (ListView) find("child_userList");
        children.performItemClick(null, 1, 0); // the first child account (0 is the header)
        until(() -> log.indexOf("[login 200]") >= 0);
        idle();
        for (Dialog notice : ShadowDialog.getShownDialogs()) notice.dismiss(); // the player closes the notices after login
        return this;
    }

    /** The shown view in the top dialog whose text contains this, or null. */
    public View text(String text) {
        return dialog() == null ? null : text(dialog().getWindow().getDecorView(), text);
    }

    private static View text(View v, String text) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = text(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Waits for the text in the top dialog and clicks it. */
    public void clickText(String text) {
        until(() -> text(text) != null);
        text(text).performClick();
        idle();
    }

    private static String texts() {
        StringBuilder all = new StringBuilder();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) all.append(texts(d.getWindow().getDecorView(), new StringBuilder())).append(" | ");
        }
        return all.toString();
    }

    private static StringBuilder texts(View v, StringBuilder out) {
        if (v instanceof TextView && v.isShown()) out.append(((TextView) v).getText()).append(' ');
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    /** The top dialog that is showing (else the latest one). */
    public Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) return shown.get(i);
        }
        return ShadowDialog.getLatestDialog();
    }

    public int id(String name) {
        return ResUtil.getViewId(activity, name);
    }

    public View find(String name) {
        View v = dialog().findViewById(id(name));
        if (v == null) throw new AssertionError("no view " + name);
        return v;
    }

    public void click(String name) {
        find(name).performClick();
        idle();
    }

    public void type(String name, String text) {
        idle();
        ((EditText) find(name)).setText(text);
    }

    /** The player waits a moment, so that the next call is no double click (NormalUtil.isFastClick). */
    public static void pause() {
        NormalUtil.isFastClick();
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
    }

    public static void idle() {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** Runs the main looper (and lets the server answer) until the condition holds. */
    public static void until(BooleanSupplier done) {
        until(() -> done.getAsBoolean() ? true : null);
    }

    /** Runs the main looper (and lets the server answer) until the value is there. */
    public static <T> T until(Supplier<T> value) {
        for (int i = 0; i < 500; i++) {
            T v = value.get();
            if (v != null) return v;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            idle();
        }
        throw new AssertionError("timed out; toast " + ShadowToast.getTextOfLatestToast() + ", dialogs " + texts());
    }
}
