/*
 * Fetches the vouchers a player can apply to a purchase and opens the payment dialog with them.
 * checkVoucherRecord posts the amount in cents, together with the device serial, token and game
 * id, to the home server. A usable reply becomes a VoucherEntity list plus a no-voucher entry.
 * showDialog bundles that list with the order details into an AiwuPayObj and sends it to
 * AliPayPresenter's handler. Failures of every kind become what-0 messages on this presenter's
 * handler. handleMessage shows each one as a toast and reports it to the pay listener stored by
 * the latest checkVoucherRecord call.
 */
package com.norvinor.sdk.presenter;

import android.text.TextUtils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.norvinor.sdk.handler.WeakHandler;
import com.norvinor.sdk.http.HttpClient;
import com.norvinor.sdk.httplister.HttpResultLister;
import com.norvinor.sdk.httplister.PayListener;
import com.norvinor.sdk.model.Constant;
import com.norvinor.sdk.model.RoleUserInfo;
import com.norvinor.sdk.model.VoucherEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VoucherPresenter implements WeakHandler.HandlerCallback {
    private static VoucherPresenter _instance;
    private Handler _handle;
    private Context handleContext = null;
    private PayListener payLister = null;

    /**
     * The context matters only when the first instance is created; later calls ignore it.
     */
    public static VoucherPresenter getInstance(Context context) {
        if (_instance == null) {
            _instance = new VoucherPresenter(context);
        }
        return _instance;
    }

    private VoucherPresenter(Context context) {
        handleContext = context;
        // The handler exists only if the first getInstance call passed a non-null context, and all
        // failure reporting goes through it.
        if (_handle == null && handleContext != null) {
            _handle = new WeakHandler<>(this);
        }
    }

    private void showDialog(Activity mContext, PayListener lister, double money, String CpOrderId, String ProductName, String ProductId, String Ext1, String Ext2, RoleUserInfo roleUserInfo, List<VoucherEntity> voucherEntityList, int maxTotal) {
        AliPayPresenter.AiwuPayObj obj = new AliPayPresenter.AiwuPayObj();
        obj.setContext(mContext);
        obj.setPayLister(lister);
        obj.setMoney(money);
        obj.setCpOrderId(CpOrderId);
        obj.setProductName(ProductName);
        obj.setProductId(ProductId);
        obj.setExt1(Ext1);
        obj.setExt2(Ext2);
        obj.setRoleUserInfo(roleUserInfo);
        obj.setVoucherEntityList(voucherEntityList);
        obj.setCanUseVoucherSize(maxTotal);
        // Message code 99 hands the bundled order to AliPayPresenter through its handler.
        Message msg = new Message();
        msg.what = 99;
        msg.obj = obj;
        AliPayPresenter.getInstance()._handle.sendMessage(msg);
    }

    public void checkVoucherRecord(Activity mContext, double money, String CpOrderId, String ProductName, String ProductId, String Ext1, String Ext2, RoleUserInfo roleUserInfo, PayListener lister) {
        // handleMessage reports failures to these two fields. Each call therefore redirects the
        // reports of any request still pending.
        handleContext = mContext;
        payLister = lister;
        int gameId = NormalUtil.getAppInfo(mContext).metaData.getInt("aiwu.GameId");
        Map<String, String> params = new HashMap<>();
        // An empty home address fails the payment immediately, without any request being sent.
        String HomeUrl = Constant.getInstance().HomeUrl(_handle);
        if (TextUtils.isEmpty(HomeUrl)) {
            lister.PayFailure("服务器异常，请稍后再试");
            return;
        }
        String url = HomeUrl + "Get.aspx";
        params.put("Action", "getVoucher");
        params.put("Serial", NormalUtil.getUniquePsuedo());
        params.put("Token", ShareManager.getToken(mContext));
        params.put("GameId", gameId + "");
        // The amount is sent in whole cents after rounding; for example, 9.99 becomes 999.
        params.put("Money", "" + Math.round(money * 100));
        HttpClient.getInstance().post(url, params, new HttpResultLister() {
            @Override
            public void Success(int code, String postResult) {
                try {
                    if (code == 200) {
                        if (!NormalUtil.isEmpty(postResult)) {
                            JSONObject obj1 = new JSONObject(postResult);
                            int maxTotal = 0;
                            // Total defaults to 0 when absent and is passed on as the number of
                            // vouchers that may be used.
                            if (obj1.has("Total")) {
                                maxTotal = obj1.getInt("Total");
                            }
                            String voucherData = "";
                            if (obj1.has("Data")) {
                                voucherData = obj1.getString("Data");
                            }
                            if (!NormalUtil.isEmpty(voucherData)) {
                                JSONArray arr = new JSONArray(voucherData);
                                List<VoucherEntity> voucherEntityList = new ArrayList<>();
                                if (arr.length() > 0) {
                                    for (int i = 0; i < arr.length(); i++) {
                                        JSONObject obj2 = (JSONObject) arr.get(i);
                                        VoucherEntity entity = new VoucherEntity();
                                        // Every entry must hold all of these keys. One missing key
                                        // throws JSONException, and the whole reply is then
                                        // reported as a failure.
                                        entity.setId(obj2.getInt("Id"));
                                        entity.setGameId(obj2.getInt("GameId"));
                                        entity.setGameName(obj2.getString("GameName"));
                                        entity.setName(obj2.getString("Name"));
                                        entity.setMoney(obj2.getInt("Money"));
                                        entity.setMinPay(obj2.getInt("MinPay"));
                                        entity.setStartDate(obj2.getString("StartDate"));
                                        entity.setEndDate(obj2.getString("EndDate"));
                                        voucherEntityList.add(entity);
                                    }
                                }
                                // A final entry marked noUse stands for paying without a voucher.
                                // Its MinPay of Integer.MAX_VALUE is at least as large as any int
                                // amount.
                                VoucherEntity entity = new VoucherEntity();
                                entity.setNoUse(true);
                                entity.setMinPay(Integer.MAX_VALUE);
                                voucherEntityList.add(entity);
                                showDialog(mContext, lister, money, CpOrderId, ProductName, ProductId, Ext1, Ext2, roleUserInfo, voucherEntityList, maxTotal);
                            } else {
                                // An empty Data field counts as a failure. The reply's Message
                                // text is reported, or the raw body when that key is absent.
                                Message msg = new Message();
                                msg.what = 0;
                                msg.obj = obj1.optString("Message", postResult);
                                _handle.sendMessage(msg);
                            }
                        } else {
                            // An empty body still opens the payment dialog, with a null voucher
                            // list and a usable count of 0.
                            showDialog(mContext, lister, money, CpOrderId, ProductName, ProductId, Ext1, Ext2, roleUserInfo, null, 0);
                        }
                    } else {
                        // Any status other than 200 reports the raw body as the failure text.
                        Message msg = new Message();
                        msg.what = 0;
                        msg.obj = postResult;
                        _handle.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = e.toString();
                    _handle.sendMessage(msg);
                    e.printStackTrace();
                }
            }

            @Override
            public void Error(Exception e) {
                Message msg = new Message();
                msg.what = 0;
                msg.obj = e.toString();
                _handle.sendMessage(msg);
            }
        });
    }


    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            // The toast needs the stored context and the callback needs the stored listener; each
            // step is skipped when its field is null.
            if (handleContext != null) {
                NormalUtil.showToast(handleContext, msg.obj.toString());
            }
            if (payLister != null) {
                payLister.PayFailure(msg.obj.toString());
            }
        }
    }
}
