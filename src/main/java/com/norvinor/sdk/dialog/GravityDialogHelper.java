/*
 * Wraps a GravityDialog built around a caller-supplied view. create builds the dialog with a style
 * looked up by name, attaches the view and hooks dismissal. Width, background and gravity can then
 * be set before show or showWithGravity displays it. The dismiss hook reads the listener field
 * only when the dialog closes, so setDismissListener may be called at any point before that.
 */
package com.norvinor.sdk.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.norvinor.sdk.init.ResUtil;

public class GravityDialogHelper {
    /**
     * Gravity used by show; because it is static and mutable, changing it affects later show calls
     * on every helper.
     */
    public static int defaultGravity = Gravity.LEFT;
    public static int bottomGravity = Gravity.BOTTOM;
    private GravityDialog dialog;
    private DismissListener dismissListener;

    private GravityDialogHelper() {
    }

    private void bindDismissListener() {
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // The listener is read at dismiss time rather than bind time, so one set after
                // create still receives the callback.
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
    }

    public void show() {
        showWithGravity(defaultGravity);
    }

    // 静态工厂方法
    public static GravityDialogHelper create(Context context, View customView) {
        GravityDialogHelper helper = new GravityDialogHelper();
        // The style resource is resolved by name at runtime through ResUtil.
        helper.dialog = new GravityDialog(context, ResUtil.getStyleId(context, "aiwu_sdk_myCorDialog1"));
        helper.dialog.setCustomView(customView);
        helper.bindDismissListener();
        return helper;
    }

    public void setUseDefaultBackground(boolean useDefaultBackground) {
        if (dialog != null) {
            dialog.setUseDefaultBackground(useDefaultBackground);
        }
    }

    public void showWithGravity(int gravity) {
        if (dialog != null) {
            try {
                dialog.setGravity(gravity);
                // The input-method flag is cleared just before showing; any exception from these
                // steps is caught and ignored, so a failed show returns without notice.
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                dialog.show();
            } catch (Exception e) {
            }
        }
    }

    public void setWidth(int width, boolean isDp) {
        if (isDp) {
            // With isDp, a width of 300 at a display density of 2.0 becomes 600 px before it
            // reaches the dialog.
            width = dpToPx(dialog.getContext(), width);
        }
        dialog.setCustomWidth(width);
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void setDismissListener(DismissListener listener) {
        this.dismissListener = listener;
    }

    public interface DismissListener {
        void onDismiss();
    }
    // 辅助方法
    private static int dpToPx(Context context, int dp) {
        // Without a context the result is 0; the int cast drops fractional pixels, so 5 dp at
        // density 1.5 gives 7.
        if (context == null) return 0;
        return (int)(dp * context.getResources().getDisplayMetrics().density);
    }
}
