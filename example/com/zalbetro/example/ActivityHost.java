package com.zalbetro.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import java.io.OutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Plays the Android system's and the user's hands for the example under Robolectric: starts the activities the app
 * starts (resolving actions through the package manager), pauses and resumes the one below, hands a finished
 * activity's result to the one that asked, lets the user allow the permissions asked for, runs the main looper with
 * the clock moving as real time does, and shows, types into and clicks the views of the top window.
 */
public class ActivityHost {
    private static class Entry {
        final ActivityController<? extends Activity> controller;
        final Entry caller;
        final int requestCode;
        boolean paused;

        Entry(ActivityController<? extends Activity> controller, Entry caller, int requestCode) {
            this.controller = controller;
            this.caller = caller;
            this.requestCode = requestCode;
        }

        Activity activity() {
            return controller.get();
        }
    }

    private final List<Entry> stack = new ArrayList<>();
    private final Set<Object> answered = Collections.newSetFromMap(new IdentityHashMap<>());
    private final PrintStream out;
    private final Application app = RuntimeEnvironment.getApplication();
    private Activity anyActivity;
    private int toasts;

    public ActivityHost(PrintStream out) {
        this.out = out;
        ShadowLog.stream = new PrintStream(OutputStream.nullOutputStream()) { // the channel stand-in's calls, as they happen
            @Override
            public void println(String line) {
                if (line.startsWith("D/QuickSDK: ")) {
                    ActivityHost.this.out.println("[channel] " + line.substring("D/QuickSDK: ".length()));
                }
            }
        };
    }

    /** Starts an activity as the launcher does, on top of what runs. */
    public Activity start(Intent intent) {
        launch(intent, null, -1);
        settle();
        return top();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).activity();
    }

    @SuppressWarnings("unchecked")
    public <T extends Activity> T find(Class<T> cls) {
        for (Entry e : stack) {
            if (cls.isInstance(e.activity())) {
                return (T) e.activity();
            }
        }
        return null;
    }

    /** Runs the looper and the system's part until nothing has happened for 0.3 s. */
    public void settle() {
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 300) {
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle() | step();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (busy) {
                quietSince = System.currentTimeMillis();
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Lets some seconds pass (countdowns, timers), the clock moving as real time does. */
    public void pass(double seconds) {
        for (long end = System.currentTimeMillis() + (long) (seconds * 1000); System.currentTimeMillis() < end; ) {
            settle();
        }
    }

    private boolean step() {
        boolean changed = false;
        for (; toasts < ShadowToast.shownToastCount(); toasts++) {
            out.println("[toast] " + ShadowToast.getTextOfLatestToast());
        }
        for (Entry e : new ArrayList<>(stack)) {
            ShadowActivity.PermissionsRequest request = shadowOf(e.activity()).getLastRequestedPermission();
            if (request != null && answered.add(request)) {
                shadowOf(app).grantPermissions(request.requestedPermissions);
                int[] results = new int[request.requestedPermissions.length];
                out.println("[system] the user allows " + String.join(", ", request.requestedPermissions));
                e.activity().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
                changed = true;
            }
        }
        ShadowActivity.IntentForResult started = anyActivity == null ? null : shadowOf(anyActivity).getNextStartedActivityForResult();
        if (started != null) {
            shadowOf(app).getNextStartedActivity();
        }
        if (started != null && !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started.intent.getAction())) { // answered above
            launch(started.intent, stack.isEmpty() ? null : stack.get(stack.size() - 1), started.requestCode);
            changed = true;
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry e = stack.get(i);
            if (!e.activity().isFinishing()) {
                continue;
            }
            boolean wasTop = i == stack.size() - 1;
            stack.remove(i);
            if (!e.paused) {
                e.controller.pause();
            }
            if (e.caller != null && e.requestCode >= 0 && stack.contains(e.caller)) {
                ShadowActivity finished = shadowOf(e.activity());
                shadowOf(e.caller.activity()).callOnActivityResult(e.requestCode, finished.getResultCode(), finished.getResultIntent());
            }
            Entry top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
            if (wasTop && top != null && top.paused && !top.activity().isFinishing()) {
                top.controller.resume();
                top.paused = false;
            }
            e.controller.stop().destroy();
            out.println("[system] closed " + e.activity().getClass().getSimpleName());
            changed = true;
        }
        return changed;
    }

    private void launch(Intent intent, Entry caller, int requestCode) {
        String name = null;
        if (intent.getComponent() != null) {
            name = intent.getComponent().getClassName();
        } else {
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_ALL);
            name = found.isEmpty() ? null : found.get(0).activityInfo.name;
        }
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(name).asSubclass(Activity.class);
        } catch (Exception e) {
            out.println("[system] no activity for " + intent);
            if (caller != null && requestCode >= 0) {
                shadowOf(caller.activity()).callOnActivityResult(requestCode, Activity.RESULT_CANCELED, null);
            }
            return;
        }
        Entry below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null && !below.paused && !below.activity().isFinishing()) {
            below.controller.pause();
            below.paused = true;
        }
        Entry entry = new Entry(Robolectric.buildActivity(cls, intent), caller, requestCode);
        stack.add(entry);
        anyActivity = entry.activity();
        out.println("[system] started " + cls.getSimpleName());
        entry.controller.setup();
    }

    /** The top window: the last shown dialog still showing, else the top activity's. */
    public View topWindow() {
        Dialog dialog = topDialog();
        if (dialog != null) {
            return dialog.getWindow().getDecorView();
        }
        Activity top = top();
        return top == null ? null : top.getWindow().getDecorView();
    }

    private Dialog topDialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Context context = dialogs.get(i).getContext();
            while (context instanceof ContextWrapper && !(context instanceof Activity)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            for (Entry e : stack) {
                if (e.activity() == context && e.activity() == top() && dialogs.get(i).isShowing()) { // the top activity's window
                    return dialogs.get(i);
                }
            }
        }
        return null;
    }

    /** The texts and id names of the views in the top window. */
    public void show() {
        View root = topWindow();
        if (root == null) {
            out.println("(no window)");
            return;
        }
        Dialog dialog = topDialog();
        out.println(dialog != null ? "dialog " + dialog.getClass().getSimpleName() + " over " + top().getClass().getSimpleName()
                : "activity " + top().getClass().getSimpleName());
        show(root);
    }

    private void show(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = idName(view);
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;
        if (id != null || (text != null && text.length() > 0)) {
            StringBuilder sb = new StringBuilder("  ").append(id == null ? "-" : id).append(' ').append(view.getClass().getSimpleName());
            if (text != null) {
                sb.append(" \"").append(text).append('"');
            }
            if (view instanceof EditText && ((EditText) view).getHint() != null) {
                sb.append(" hint=\"").append(((EditText) view).getHint()).append('"');
            }
            sb.append(view.isSelected() ? " [selected]" : "").append(view.isEnabled() ? "" : " [disabled]");
            out.println(sb);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                show(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    public void type(String id, String text) {
        ((TextView) view(id)).setText(text);
        settle();
    }

    public void click(String id) {
        click(id, 1);
    }

    /** Clicks the nth view of that id or text (not when it is disabled); one without a click listener in a list's row clicks the row. */
    public void click(String id, int nth) {
        View view = view(id, nth);
        if (!view.isEnabled()) { // as a touch on the screen: a disabled view takes no click
            out.println(id + " is disabled");
            return;
        }
        for (View row = view; !view.hasOnClickListeners() && row.getParent() instanceof View; row = (View) row.getParent()) {
            if (row.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) row.getParent();
                int position = list.getPositionForView(row);
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                settle();
                return;
            }
        }
        view.performClick();
        settle();
    }

    /** The back key: closes the top dialog, else goes to the top activity. */
    public void back() {
        Dialog dialog = topDialog();
        if (dialog != null) {
            dialog.onBackPressed();
        } else {
            top().onBackPressed();
        }
        settle();
    }

    /** Closes every activity, top first. */
    public void finishAll() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            stack.get(i).activity().finish();
        }
        settle();
    }

    public View view(String id) {
        return view(id, 1);
    }

    /** The nth view of that id or text in the top window, waiting up to 5 s for it (a server's answer may bring it). */
    public View view(String id, int nth) {
        List<View> found = new ArrayList<>();
        for (long end = System.currentTimeMillis() + 5000; found.size() < nth && System.currentTimeMillis() < end; ) {
            found.clear();
            View root = topWindow();
            if (root != null) {
                find(root, id, found);
            }
            if (found.size() < nth) {
                settle();
            }
        }
        if (found.size() < nth) {
            throw new IllegalArgumentException("no view " + id + (nth > 1 ? " " + nth : "") + " in the top window");
        }
        return found.get(nth - 1);
    }

    private void find(View view, String id, List<View> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (id.equals(idName(view)) || view instanceof TextView && id.contentEquals(((TextView) view).getText())) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    private static String idName(View view) {
        if (view.getId() == View.NO_ID) {
            return null;
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            Log.d("ActivityHost", "unnamed id " + view.getId());
            return null;
        }
    }
}
