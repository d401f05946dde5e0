/*
 * Builds an Android dialog whose window position, size, background and entry animation all follow
 * one gravity value. onCreate asks for a fullscreen window with no title. It then installs either
 * a supplied view or a layout found by name through ResUtil. Finally applyWindow writes gravity,
 * background, size and animation into the window. onStart runs applyWindow again, so values set
 * through the protected setters between showings take effect on the next show. The layout id lives
 * in a static field that every constructor call rewrites, so all instances share the last value.
 */
package com.norvinor.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.norvinor.sdk.init.ResUtil;

public class GravityDialog extends Dialog {

    // 默认布局ID（缓存）
    private static int defaultLayout;
    // 自定义布局ID
    private int customLayout = -1;
    // 对话框显示位置
    private int gravity = Gravity.BOTTOM;
    // 是否使用默认背景
    private boolean useDefaultBackground = true;
    // 自定义视图
    private View customView;
    // 自定义宽度
    private int customWidth = -1;
    // 自定义高度
    private int customHeight = -1;
    // 上下文环境
    private Context context;

    public GravityDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        // 初始化默认布局ID
        defaultLayout = ResUtil.getLayoutId(context, "aiwu_sdk_layout_dialog_default");
    }

    /**
     * 配置对话框窗口
     */
    private void applyWindow() {
        // Without a window nothing is configured. Otherwise the background is set first, and the
        // size attributes are then written back to the window by applyLayoutParams.
        Window window = getWindow();
        if (window == null) {
            return;
        }

        // 设置显示位置
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = gravity;

        // 应用背景
        applyBackground(window);

        // 应用布局参数
        applyLayoutParams(window, params);

        // 应用动画
        applyAnimation(window);
    }

    /**
     * 解析布局ID
     * @return 最终使用的布局ID
     */
    private int resolveLayout() {
        // A custom layout id counts only when positive. The initial -1 falls back to the layout
        // looked up in the constructor.
        return customLayout > 0 ? customLayout : defaultLayout;
    }

    // 允许从外部设置自定义视图
    protected void setCustomView(View view) {
        this.customView = view;
    }

    protected void setCustomWidth(int width) {
        this.customWidth = width;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag and FEATURE_NO_TITLE must come before super.onCreate and
        // setContentView, because window features have to be requested before any content is
        // added.
        setFullScreenFlag();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Content is installed before applyWindow so the window is sized around it. Cancelling by
        // the back key and by touching outside is then enabled.
        setupContent();
        applyWindow();
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    // onCreate只在第一次显示时执行，每次显示时按当前的位置和宽度重新配置窗口
    @Override
    protected void onStart() {
        super.onStart();
        applyWindow();
    }

    private void applyBackground(Window window) {
        // Turning the default background off always gives the normal drawable, whatever the
        // gravity.
        if (!useDefaultBackground && context != null) {
            window.setBackgroundDrawableResource(
                    ResUtil.getDrawableId(context, "aiwu_sdk_background_normal")
            );
            return;
        }

        // Gravity is matched by exact value. CENTER and LEFT get their own drawables, while
        // BOTTOM, TOP, RIGHT and any combined value such as CENTER_HORIZONTAL|BOTTOM fall to the
        // bottom drawable.
        switch (gravity) {
            case Gravity.CENTER:
                if (context != null) {
                    window.setBackgroundDrawableResource(
                            ResUtil.getDrawableId(context, "aiwu_sdk_background_center")
                    );
                }
                break;
            case Gravity.BOTTOM:
            default:
                if (context != null) {
                    window.setBackgroundDrawableResource(
                            ResUtil.getDrawableId(context, "aiwu_sdk_background_bottom")
                    );
                }
                break;
            case Gravity.LEFT:
                if (context != null) {
                    window.setBackgroundDrawableResource(
                            ResUtil.getDrawableId(context, "aiwu_sdk_background_left")
                    );
                }
                break;
        }
    }

    protected void setGravity(int gravity) {
        this.gravity = gravity;
    }

    private int resolveWidth(int defaultValue) {
        // Any value of zero or more overrides the default, and the initial -1 means unset.
        // MATCH_PARENT and WRAP_CONTENT are negative constants, so passing either one here also
        // falls back to the gravity default.
        return customWidth >= 0 ? customWidth : defaultValue;
    }

    protected void setUseDefaultBackground(boolean isUseDefault) {
        this.useDefaultBackground = isUseDefault;
    }

    private void applyLayoutParams(Window window, WindowManager.LayoutParams params) {
        params.gravity = gravity;

        // Windows fixed to an edge stretch along that edge. BOTTOM or TOP fill the width and wrap
        // the height. LEFT or RIGHT wrap the width and fill the height. Anything else wraps both.
        // For example, LEFT with a custom width of 600 gives width 600 and height MATCH_PARENT.
        switch (gravity) {
            case Gravity.BOTTOM:
            case Gravity.TOP:
                params.width = resolveWidth(WindowManager.LayoutParams.MATCH_PARENT);
                params.height = resolveHeight(WindowManager.LayoutParams.WRAP_CONTENT);
                break;
            case Gravity.LEFT:
            case Gravity.RIGHT:
                params.width = resolveWidth(WindowManager.LayoutParams.WRAP_CONTENT);
                params.height = resolveHeight(WindowManager.LayoutParams.MATCH_PARENT);
                break;
            case Gravity.CENTER:
            default:
                params.width = resolveWidth(WindowManager.LayoutParams.WRAP_CONTENT);
                params.height = resolveHeight(WindowManager.LayoutParams.WRAP_CONTENT);
                break;
        }

        window.setAttributes(params);
    }

    private int resolveHeight(int defaultValue) {
        return customHeight >= 0 ? customHeight : defaultValue;
    }

    private void applyAnimation(Window window) {
        // Only LEFT sets a window animation style; every other gravity keeps the animation from
        // the theme.
        if (gravity == Gravity.LEFT && context != null) {
            window.setWindowAnimations(
                    ResUtil.getStyleId(context, "aiwu_sdk_LeftDialogAnimation")
            );
        }
    }

    private void setFullScreenFlag() {
        // The flag is set only on KITKAT and later; older versions keep the window flags from the
        // theme.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    private void setupContent() {
        // A view given to setCustomView wins over the layout id. It has to be set before the
        // dialog is first shown, because content is installed only from onCreate.
        if (customView != null) {
            setContentView(customView);
        } else {
            setContentView(resolveLayout());
        }
    }


}
