/*
 * A dialog shown by ZalbetroPermissionActivity that the user cannot dismiss. It inflates a layout
 * found by name through ResUtil and makes that activity the click listener of its one button view.
 */
package com.zalbetro.sdk.manager.ui.weight;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import com.zalbetro.sdk.manager.ui.activity.ZalbetroPermissionActivity;
import com.norvinor.sdk.init.ResUtil;

public class RequstPermissionDialog extends Dialog {
    /**
     * Typed as the activity so it can be both the resource-lookup context and the button's click
     * listener.
     */
    private ZalbetroPermissionActivity context;

    public RequstPermissionDialog(ZalbetroPermissionActivity context) {
        super(context, ResUtil.getStyleId(context, "JF_Dialog.Common"));
        this.context = context;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtil.getLayoutId(context, "jf_sdk_dialog_get_permission_tip"));
        setCanceledOnTouchOutside(false);
        // Neither an outside tap nor back closes the dialog, so leaving it depends on the
        // activity's handling of the button click.
        setCancelable(false);
        // Must run before initListener, which uses the view found here.
        initView();
        initListener();
    }

    private void initListener() {
        sdk_tvbutton_to_open_jurisdiction.setOnClickListener(context);
    }

    private TextView sdk_tvbutton_to_open_jurisdiction;

    private void initView() {
        sdk_tvbutton_to_open_jurisdiction = findViewById(ResUtil.getViewId(context, "sdk_tvbutton_to_open_jurisdiction"));
    }
}
