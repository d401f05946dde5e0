/*
 * A modal dialog that shows a server message and reports which of its two buttons was tapped. The
 * constructor only stores the code and message. onCreate inflates the layout by resource name,
 * finds the text view and buttons, wires the clicks and then fills in the text. Each click passes
 * CONFIRM_EVENT or CANCEL_EVENT to the optional callback and dismisses the dialog.
 */
package com.zalbetro.sdk.manager.util.heartBeat;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norvinor.sdk.init.ResUtil;

public class HealthTipDialog extends Dialog implements View.OnClickListener {

    private Activity mContext;
    private TextView jfsdk_exit;
    private TextView jfsdk_confirm;
    private TextView health_info;
    private String msg;
    private String code;
    private HealthTipEvent eventListener;// 点击结果回调


    /**
     * Returns this so it can be chained straight into show(); with a null event the buttons only
     * dismiss.
     */
    public HealthTipDialog setCallback(HealthTipEvent event) {
        this.eventListener = event;
        return this;
    }


    /**
     * Passed to onEvent when the confirm button is tapped; CANCEL_EVENT is passed for the exit
     * button.
     */
    public static final int CONFIRM_EVENT = 2721;


    public static final int CANCEL_EVENT = 2722;


    /**
     * 点击事件
     */
    public interface HealthTipEvent {
        void onEvent(int type);
    }


    /**
     * The theme is resolved by name, and code must not be null because initData switches on it,
     * and switching on a null String throws NullPointerException.
     */
    public HealthTipDialog(Activity context, final String code, final String msg) {
        super(context, ResUtil.getStyleId(context, "JF_Dialog.Common"));
        this.mContext = context;
        this.msg = msg;
        this.code = code;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtil.getLayoutId(mContext, "jfsdk_dialog_health_tip"));
        //点击灰色区域是否消失
        setCanceledOnTouchOutside(false);
        // With back and outside touches both disabled, the dialog can only be closed through one
        // of the two buttons.
        setCancelable(false);
        // initView must run first, because initListener and initData both dereference the views it
        // assigns.
        initView();
        initListener();
        initData();
    }

    private void initView() {
        health_info = findViewById(ResUtil.getViewId(mContext, "health_info"));
        jfsdk_confirm = findViewById(ResUtil.getViewId(mContext, "jfsdk_confirm"));
        jfsdk_exit = findViewById(ResUtil.getViewId(mContext, "jfsdk_exit"));
    }

    private void initData() {
        health_info.setText(msg);
        // For codes 904 to 907 only the confirm button is shown; any other code leaves both
        // buttons as the layout defines them.
        switch (code) {
            case "904":
            case "905":
            case "906":
            case "907":
                jfsdk_confirm.setVisibility(View.VISIBLE);
                jfsdk_exit.setVisibility(View.GONE);
                break;
            default:
        }
    }

    private void initListener() {
        jfsdk_confirm.setOnClickListener(this);
        jfsdk_exit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Ids are looked up by name on each click, and the callback fires before dismiss; a click
        // from any other view does nothing.
        if (v.getId() == ResUtil.getViewId(mContext, "jfsdk_confirm")) {
            if (eventListener != null) {
                eventListener.onEvent(CONFIRM_EVENT);
            }
            dismiss();
        } else if (v.getId() == ResUtil.getViewId(mContext, "jfsdk_exit")) {
            if (eventListener != null) {
                eventListener.onEvent(CANCEL_EVENT);
            }
            dismiss();
        }
    }
}
