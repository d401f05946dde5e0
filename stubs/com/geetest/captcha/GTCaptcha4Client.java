/*
 * Stand-in for the GeeTest captcha v4 SDK's client (the SDK and its captcha service can't be had); it verifies
 * nothing real. verifyWithCaptcha() answers a failure with a code when no captcha id was given; otherwise it
 * shows a plain dialog: confirming answers a success carrying the configured params, closing it (cancel)
 * answers a failure with the cancel code -14460.
 */
package com.geetest.captcha;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

public class GTCaptcha4Client {

    public interface OnSuccessListener {
        void onSuccess(boolean status, String response);
    }

    public interface OnFailureListener {
        void onFailure(String error);
    }

    private final Context context;
    private String captchaId;
    private GTCaptcha4Config config;
    private OnSuccessListener successListener;
    private OnFailureListener failureListener;
    private AlertDialog dialog;

    private GTCaptcha4Client(Context context) {
        this.context = context;
    }

    public static GTCaptcha4Client getClient(Context context) {
        return new GTCaptcha4Client(context);
    }

    public GTCaptcha4Client init(String captchaId, GTCaptcha4Config config) {
        this.captchaId = captchaId;
        this.config = config;
        return this;
    }

    public GTCaptcha4Client addOnSuccessListener(OnSuccessListener listener) {
        successListener = listener;
        return this;
    }

    public GTCaptcha4Client addOnFailureListener(OnFailureListener listener) {
        failureListener = listener;
        return this;
    }

    public void verifyWithCaptcha() {
        if (TextUtils.isEmpty(captchaId)) {
            fail("-1", "captcha id not set");
            return;
        }
        dialog = new AlertDialog.Builder(context)
                .setMessage("captcha " + captchaId)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        JSONObject response = new JSONObject(config == null ? new HashMap<String, Object>() : config.getParams());
                        try {
                            response.put("captcha_id", captchaId);
                        } catch (JSONException ignored) {
                        }
                        if (successListener != null) {
                            successListener.onSuccess(true, response.toString());
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        fail("-14460", "user cancelled");
                    }
                })
                .show();
    }

    public void destroy() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        successListener = null;
        failureListener = null;
    }

    private void fail(String code, String msg) {
        if (failureListener == null) {
            return;
        }
        JSONObject error = new JSONObject();
        try {
            error.put("code", code).put("msg", msg);
        } catch (JSONException ignored) {
        }
        failureListener.onFailure(error.toString());
    }
}
