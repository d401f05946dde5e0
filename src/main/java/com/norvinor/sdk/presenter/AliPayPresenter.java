/*
 * Runs the payment screen and the payment requests for one in-game purchase. It shows a dialog
 * with the order amount, the voucher choice, an optional platform discount and the pay options
 * (Alipay, WeChat, platform balance), then posts the order to the server and reports the outcome
 * to a PayListener. One shared instance comes from getInstance, and init must run first because it
 * sets the Activity and creates _handle; HTTP callbacks post numbered Messages to it, and
 * handleMessage turns them into dialogs, toasts and listener calls. State for the open dialog
 * lives in fields (selectVoucherEntity, isSelectDiscount, isPaying, payView, alertDialog), so the
 * view helpers and the pay requests all read the user's latest choice. Amounts arrive as yuan
 * doubles and become whole cents with (int)(money * 100) before they are compared with voucher
 * values or sent.
 */
package com.norvinor.sdk.presenter;


import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvinor.sdk.AiwuJNI;
import com.norvinor.sdk.ListenerManager;
import com.norvinor.sdk.ScreenUtil;
import com.norvinor.sdk.activity.WebViewActivity;
import com.norvinor.sdk.adapter.AiwuVoucherUseListAdapter;
import com.norvinor.sdk.admin.AiwuSDK;
import com.norvinor.sdk.handler.WeakHandler;
import com.norvinor.sdk.dialog.VoucherListDialogHelper;
import com.norvinor.sdk.http.HttpClient;
import com.norvinor.sdk.httplister.HttpResultLister;
import com.norvinor.sdk.httplister.PayListener;
import com.norvinor.sdk.httplister.PayResultCheckLister;
import com.norvinor.sdk.httplister.UserCenterLister;
import com.norvinor.sdk.init.ResUtil;
import com.norvinor.sdk.model.Constant;
import com.norvinor.sdk.model.RoleUserInfo;
import com.norvinor.sdk.model.VoucherEntity;
import com.norvinor.sdk.presenter.AliPay.PayResult;
import com.norvinor.sdk.presenter.AliPay.SignUtils;
import com.norvinor.sdk.view.ColorPressChangeButton;
import com.norvinor.sdk.view.ColorRelativeLayout;
import com.norvinor.sdk.view.SwitchView;
import com.norvinor.sdk.view.shadow.ShadowHelper;
import com.alipay.sdk.app.PayTask;

import java.io.Serializable;
import java.net.HttpURLConnection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付宝支付
 */
public class AliPayPresenter implements WeakHandler.HandlerCallback, Serializable {

	/**
	 * Lazily created shared instance returned by getInstance; because every caller shares it, the
	 * fields below hold the state of whichever pay dialog was opened last.
	 */
	private static AliPayPresenter _instance;
    /**
     * Static Activity used to inflate views, build dialogs, show toasts and read ShareManager
     * settings; set by init and replaced by showRechargeDialog whenever that method is given a
     * non-null Activity.
     */
    private static Activity mContext;
    /**
     * Handler created in init; HTTP callbacks post Messages to it so handleMessage can show
     * dialogs, toasts and listener results. It is null until init runs, so sendMessage and every
     * request path depend on init having been called.
     */
    public Handler _handle;
    /**
     * Set from init; when false the Alipay row is hidden in layout modes 1, 2 and 4 of
     * setPayViewVisibility. WxPay does the same for the WeChat row.
     */
    private boolean AliPay = true;
    private boolean WxPay = true;
    /**
     * Main recharge dialog built in showRechargeDialog; payment outcomes dismiss it, and
     * cancelling it reports 用户取消支付 to the caller's listener through its cancel listener.
     */
    private AlertDialog alertDialog;
    /**
     * Real-name prompt shown instead of the pay dialog when ShareManager reports the account as
     * unverified; message 6 cancels it and then shows alertDialog.
     */
    private AlertDialog realNameDialog;
    /**
     * Root view of the recharge dialog; setPayViewVisibility and initVoucherView look up their
     * child views in it, so it must be inflated in showRechargeDialog before either of them runs.
     */
    private View payView;
    /**
     * Share of the screen width, in tenths, given to the voucher list popup: 8 makes it 8/10 wide,
     * e.g. 864 px on a 1080 px screen.
     */
    private int screenValue = 8;//总共屏幕的值（用于PopupWindow屏幕显示）
    /**
     * Voucher list popup; rebuilt on each tap of the voucher row and closed by its back button or
     * by picking an acceptable entry.
     */
    VoucherListDialogHelper popupLayout;
    /**
     * Guard against starting a second payment while one is running: the click handlers return
     * early while it is true. It is set before a request and cleared by resetPaying, by message 3,
     * by the wrapped listeners and on the not-installed branches.
     */
    private boolean isPaying = false;
    /**
     * Loading overlay bound to payView; hiddenLoading(false) is called before a request starts and
     * hiddenLoading(true) on the result paths and in most handler cases.
     */
    private SplashPresenter splashPresenter;
    /**
     * Balance confirmation dialog from showAiwuPayDialog, kept so its cancel button and a
     * successful balance payment in startAixinPayRequest can close it.
     */
    private AlertDialog aiwuCostPayDialog;

    /**
     * Voucher currently chosen for this order, or null for none. It drives the shown total, the
     * layout mode and the Money and VoucherCodeId values sent; the list entry with id -1 is
     * treated as choosing no voucher and is turned back into null.
     */
    private VoucherEntity selectVoucherEntity = null;//爱心劵选中分类
    /**
     * Whether the platform discount switch is on. When no voucher is chosen, the Alipay and WeChat
     * requests send the discounted amount while this is true; choosing a real voucher sets it to
     * false.
     */
    private boolean isSelectDiscount = true;// 是否选择了折扣

    /**
     * Returns the value, in cents, of the voucher that initVoucherView would preselect for this
     * amount, or 0 for a null list, no eligible voucher or an id -1 winner. showRechargeDialog
     * compares it with the discount subsidy to decide which one is preselected. A voucher
     * qualifies when its minimum payment is at most the order in cents; among those the highest
     * value wins, and on equal value the one with the higher minimum payment is kept.
     */
    private double getBestVoucher(List<VoucherEntity> voucherEntityList, double money) {
        if (voucherEntityList == null) {
            return 0;
        } else {
            // Cents by truncation: 6.5 becomes 650, while 0.29 * 100 evaluates to 28.999… as a
            // double and becomes 28.
            int moneyCent = (int) (money * 100);
            VoucherEntity bestVoucherEntity = null;
            for (VoucherEntity tempVoucherEntity : voucherEntityList) {
                // Vouchers whose minimum payment exceeds the order are skipped, e.g. a 1000-cent
                // minimum against an order of 650 cents.
                if (moneyCent >= tempVoucherEntity.getMinPay()) {
                    if (bestVoucherEntity == null) {
                        bestVoucherEntity = tempVoucherEntity;
                    } else {
                        // Empty branch: a current best with a higher value stays in place.
                        if (bestVoucherEntity.getMoney() > tempVoucherEntity.getMoney()) {

                        } else {
                            if (bestVoucherEntity.getMoney() < tempVoucherEntity.getMoney()) {
                                bestVoucherEntity = tempVoucherEntity;
                            } else {
                                // Equal values: the current best stays only if its minimum payment
                                // is higher; otherwise the later voucher replaces it, so with
                                // equal value and equal minimum the last one in list order wins.
                                if (bestVoucherEntity.getMinPay() > tempVoucherEntity.getMinPay()) {

                                } else {
                                    bestVoucherEntity = tempVoucherEntity;
                                }
                            }
                        }
                    }
                }

            }
            // The id -1 entry can win, e.g. when it is the only eligible item, and then the result
            // is 0 as if no voucher existed.
            if (bestVoucherEntity ==null || bestVoucherEntity.getId() == -1){
                return  0;
            }
            return  bestVoucherEntity.getMoney();
        }
    }

    /**
     * Not synchronized; the first caller creates the instance and every later call returns that
     * same object.
     */
    public static AliPayPresenter getInstance() {
        if (_instance == null) {
            _instance = new AliPayPresenter();
        }
        return _instance;
    }

    /**
     * Builds the popup content listing voucherList for an order of chargeMoney cents. Tapping an
     * acceptable entry stores it in selectVoucherEntity and dismisses popupLayout, whose dismiss
     * callback in showRechargeDialog then updates the totals and layout; popupLayout is assigned
     * by wrapping this view, so it exists before any tap.
     */
    private View getVoucherListDialogView(final List<VoucherEntity> voucherList, final int chargeMoney) {

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View voucherDialogView = inflater.inflate(ResUtil.getLayoutId(mContext, "aiwu_sdk_layout_voucher_list_dialog"), null);
        RelativeLayout back = (RelativeLayout) voucherDialogView.findViewById(ResUtil.getViewId(mContext, "btn_back"));
        ListView lvVoucher = (ListView) voucherDialogView.findViewById(ResUtil.getViewId(mContext, "lv_voucher"));
        // Back only dismisses the popup; selectVoucherEntity keeps whatever value it had.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupLayout.dismiss();

            }
        });

        //按最低消费金额对代金券进行排序
        Collections.sort(voucherList, new Comparator<VoucherEntity>() {
            @Override
            public int compare(VoucherEntity o1, VoucherEntity o2) {
                // Ascending by minimum payment, e.g. minimums 500, 100, 300 become 100, 300, 500.
                // The sort happens in place on the caller's list, and onItemClick indexes that
                // same list, so click positions match the rows shown.
                return  o1.getMinPay()-o2.getMinPay();
            }});
        // The adapter receives the current selection and the order amount in cents before the list
        // is attached and shown.
        AiwuVoucherUseListAdapter aiwuVoucherUseListAdapter = new AiwuVoucherUseListAdapter(mContext, voucherList);
        aiwuVoucherUseListAdapter.setSelectedVoucherEntity(selectVoucherEntity);
        lvVoucher.setAdapter(aiwuVoucherUseListAdapter);
        aiwuVoucherUseListAdapter.setChargeMoney(chargeMoney);
        aiwuVoucherUseListAdapter.notifyDataSetChanged();
        lvVoucher.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // An entry is accepted only if it is the id -1 entry or its minimum payment fits
                // the order: with chargeMoney 650, a 500-cent minimum is taken and a 1000-cent one
                // is ignored, leaving the popup open.
                if (voucherList.get(i).getId() == -1 || voucherList.get(i).getMinPay() <= chargeMoney) {
                    selectVoucherEntity = voucherList.get(i);
                    popupLayout.dismiss();
                }
            }
        });

        return voucherDialogView;

    }

    /**
     * Picks the layout mode from the amount still to pay: mode 4 when ShareManager disallows
     * discounts, otherwise 3 for zero, 2 when a voucher is selected and 1 when none is. Callers
     * pass cents or yuan; only the zero test reads the value, so either unit gives the same
     * result.
     */
    private void initPayStatusView(double moneyValue) {
        boolean haveSelectVoucherEntity = selectVoucherEntity != null ? true : false;
        if (!ShareManager.getCanDiscount(mContext)) {
            setPayViewVisibility(4);
        } else {
            if (moneyValue == 0) {
                setPayViewVisibility(3);
            } else {
                if (haveSelectVoucherEntity) {
                    setPayViewVisibility(2);
                } else {
                    setPayViewVisibility(1);
                }
            }
        }
    }

    /**
     * Preselects the best eligible voucher for money (same rule as getBestVoucher) and rewrites
     * the voucher row, total and layout mode to match. A real voucher turns the discount switch
     * off and shows the reduced total; otherwise the full amount and the count of usable vouchers
     * are shown. Called when there is no discount, when the discount loses to a voucher, and when
     * the switch is turned off.
     */
    private void initVoucherView(List<VoucherEntity> voucherList, int canUseVoucherSize, double money) {
        TextView noVoucherHintTextView = (TextView) payView.findViewById(ResUtil.getViewId(mContext, "tv_no_voucher_hint"));
        RelativeLayout voucherHintRelativeLayout = (RelativeLayout) payView.findViewById(ResUtil.getViewId(mContext, "rl_voucher"));
        TextView voucherSizeTextView = (TextView) payView.findViewById(ResUtil.getViewId(mContext, "tv_voucher_hint"));
        TextView selectedVoucherTextView = (TextView) payView.findViewById(ResUtil.getViewId(mContext, "tv_voucher_money"));
        TextView allMoneyTextView = (TextView) payView.findViewById(ResUtil.getViewId(mContext, "tv_all_money"));
        TextView discountMoneyTextView = (TextView) payView.findViewById(ResUtil.getViewId(mContext, "discountMoneyTextView"));
        SwitchView discountSwitchView = (SwitchView) payView.findViewById(ResUtil.getViewId(mContext, "discountSwitchView"));

        // Cleared first so the loop below starts from no choice, even if a voucher was picked
        // earlier in this dialog.
        selectVoucherEntity = null;
        // A null list only shows the no-voucher hint; the total and the layout mode are not
        // updated in this case.
        if (voucherList == null) {
            noVoucherHintTextView.setVisibility(View.VISIBLE);
            voucherHintRelativeLayout.setVisibility(View.GONE);
            selectVoucherEntity = null;
        } else {
            noVoucherHintTextView.setVisibility(View.GONE);
            voucherHintRelativeLayout.setVisibility(View.VISIBLE);
            selectedVoucherTextView.setVisibility(View.GONE);
            voucherSizeTextView.setText(canUseVoucherSize + "张可用");

            // Same selection rule as getBestVoucher: eligible when the minimum payment fits,
            // highest value wins, equal values keep the higher minimum.
            int moneyCent = (int) (money * 100);
            for (VoucherEntity tempVoucherEntity : voucherList) {
                if (moneyCent >= tempVoucherEntity.getMinPay()) {
                    if (selectVoucherEntity == null) {
                        selectVoucherEntity = tempVoucherEntity;
                    } else {
                        if (selectVoucherEntity.getMoney() > tempVoucherEntity.getMoney()) {

                        } else {
                            if (selectVoucherEntity.getMoney() < tempVoucherEntity.getMoney()) {
                                selectVoucherEntity = tempVoucherEntity;
                            } else {
                                if (selectVoucherEntity.getMinPay() > tempVoucherEntity.getMinPay()) {

                                } else {
                                    selectVoucherEntity = tempVoucherEntity;
                                }
                            }
                        }
                    }
                }
            }

            // Only a real voucher (id not -1) moves the screen to the voucher state and turns the
            // discount off, since the pay requests use a selected voucher in place of the
            // discount.
            if (selectVoucherEntity != null && selectVoucherEntity.getId() != -1) {
                isSelectDiscount = false;
                discountSwitchView.setOpened(false);
                discountMoneyTextView.setVisibility(ViewGroup.GONE);
                voucherHintRelativeLayout.setVisibility(ViewGroup.GONE);
                selectedVoucherTextView.setVisibility(ViewGroup.VISIBLE);
                selectedVoucherTextView.setText(Html.fromHtml("-<" + "font color=\"#1872e6\">" + "￥" + "</font>"
                        + "<" + "font color=\"#1872e6\">" + "<big>" + selectVoucherEntity.getVoucherMoneyString() + "</big></font>"));
                // Remaining amount in cents: money 6.5 with a 200-cent voucher gives 650 - 200 =
                // 450, shown as 4.50.
                double allMoneyValue = money * 100 - selectVoucherEntity.getMoney();
                allMoneyTextView.setText(Html.fromHtml("<" + "font color=\"#1872e6\">" + "￥" + "</font>"
                        + "<" + "font color=\"#1872e6\">" + "<big>" + String.format("%.2f", allMoneyValue / 100) + "</big></font>"));
                // A voucher covering the whole amount leaves nothing to pay by Alipay or WeChat,
                // so mode 3 shows only the balance button; its click handler then pays at once
                // through startAixinPayRequest.
                if (allMoneyValue == 0) {
                    setPayViewVisibility(3);
                } else {
                    initPayStatusView(allMoneyValue);
                }

            } else {
                // Also clears an id -1 winner so that entry never reaches the pay requests as a
                // voucher.
                selectVoucherEntity = null;
                // With no usable vouchers the row collapses to the hint; otherwise the count is
                // shown so the user can open the list.
                if (canUseVoucherSize == 0) {
                    noVoucherHintTextView.setVisibility(ViewGroup.VISIBLE);
                    voucherHintRelativeLayout.setVisibility(ViewGroup.GONE);
                    selectedVoucherTextView.setVisibility(ViewGroup.GONE);
                    voucherSizeTextView.setVisibility(ViewGroup.GONE);
                } else {
                    noVoucherHintTextView.setVisibility(ViewGroup.GONE);
                    voucherHintRelativeLayout.setVisibility(ViewGroup.VISIBLE);
                    selectedVoucherTextView.setVisibility(ViewGroup.GONE);
                    voucherSizeTextView.setVisibility(ViewGroup.VISIBLE);
                    voucherSizeTextView.setText(canUseVoucherSize + "张可用");
                }
                // Applied after the branch above, so the voucher row ends up visible in both
                // cases.
                voucherHintRelativeLayout.setVisibility(ViewGroup.VISIBLE);
                selectedVoucherTextView.setVisibility(ViewGroup.GONE);
                // Full amount in cents, e.g. 6.5 gives 650 and is shown as 6.50.
                double allMoneyValue = money * 100;
                allMoneyTextView.setText(Html.fromHtml("<" + "font color=\"#1872e6\">" + "￥" + "</font>"
                        + "<" + "font color=\"#1872e6\">" + "<big>" + String.format("%.2f", allMoneyValue / 100) + "</big></font>"));
                initPayStatusView(allMoneyValue);
            }
        }
    }

    /**
     * Must run before any payment call: it stores the Activity and the Alipay and WeChat
     * visibility flags and creates _handle, which all message posting depends on. Calling it again
     * replaces both the handler and the Activity.
     */
    public void init(Activity usercontext, boolean aliPay, boolean wXin) {
        mContext = usercontext;
        AliPay = aliPay;
        WxPay = wXin;
        _handle = new WeakHandler<>(this);
    }

    /**
     * Clears the in-progress guard so a new payment can start; the HTTP result callbacks call it
     * first thing.
     */
    public void resetPaying() {
        isPaying = false;
    }

    /**
     * 充值
     */
    public void aiwu_alipay(final PayListener aliPayLister, final double money, final String CpOrderId, final String orderName, final String productId, final String Ext1, final String Ext2, final String RoleId, final String RoleName
            , final String ServerId, final String ServerName, final String payType, final int orderType, final VoucherEntity voucherEntity) {

        // Starts an Alipay order for the recharge dialog. It first posts CpOrderId to
        // Pay/PayCallBack.aspx; only an HTTP 200 reply whose body is neither empty nor the literal
        // Success goes on, by posting message 4 with all order fields, which runs the private
        // showAliPayDialog. An empty CpOrderId with orderType 0 fails at once, but only when a
        // listener is given.
        if (NormalUtil.isEmpty(CpOrderId) && orderType == 0 && aliPayLister != null) {
            aliPayLister.PayFailure("请至少传入orderId或者cpOrderId中的一个");
        } else {
            // When the base address is empty nothing is posted and the listener is never called.
            String HomeUrl = Constant.getInstance().HomeUrl(_handle);
            if (!TextUtils.isEmpty(HomeUrl)) {
                // Removes every /<versionName> occurrence from the base address before the pay
                // path is appended, e.g. base/v2/ with version v2 becomes base/ and then
                // base/Pay/PayCallBack.aspx.
                String urlString = HomeUrl.replace("/" + ServerAddressPresenter.getInstance().getVersionName(), "");

                Map<String, String> params = new HashMap<>();
                urlString += "Pay/PayCallBack.aspx";
                params.put("CpOrderId", CpOrderId);
                HttpClient.getInstance().post(urlString, params, new HttpResultLister() {

                    @Override
                    public void Success(int Code, String ResultJson) {
                        if (Code == HttpURLConnection.HTTP_OK) {
                            // A body of exactly Success, or an empty body, ends the flow here
                            // without any listener call.
                            if (!NormalUtil.isEmpty(ResultJson) && !ResultJson.equals("Success")) {
                                AiwuPayObj aiwuPayObj = new AiwuPayObj();
                                aiwuPayObj.setPayLister(aliPayLister);
                                aiwuPayObj.setCpOrderId(CpOrderId);
                                aiwuPayObj.setExt1(Ext1);
                                aiwuPayObj.setExt2(Ext2);
                                aiwuPayObj.setMoney(money);
                                aiwuPayObj.setProductName(orderName);
                                aiwuPayObj.setProductId(productId);
                                aiwuPayObj.setRoleId(RoleId);
                                aiwuPayObj.setRoleName(RoleName);
                                aiwuPayObj.setServerId(ServerId);
                                aiwuPayObj.setServerName(ServerName);
                                aiwuPayObj.setPayType(payType);
                                aiwuPayObj.setOrderType(orderType);
                                aiwuPayObj.setVoucherEntity(voucherEntity);
                                // Handing the order to the handler lets the next step run from
                                // handleMessage rather than inside the HTTP callback.
                                Message msg = new Message();
                                msg.what = 4;
                                msg.obj = aiwuPayObj;
                                _handle.sendMessage(msg);

                            }
                        } else {
                            // Non-200 replies go through sendMessage, so the listener's PayFailure
                            // runs from message 7.
                            sendMessage(aliPayLister, null, "请求错误，请重新再试", null);
                        }

                    }

                    @Override
                    public void Error(Exception ex) {
                        if (aliPayLister != null) {
                            sendMessage(aliPayLister, null, "请求错误，请重新再试", null);
                        }

                    }
                });

            }
        }


    }

    // 充值结果检测
    public void aiwu_payResultCheck(final String orderId, final String cpOrderId,
                                    final PayResultCheckLister payResultCheckLister) {

        // Asks the server for an order's result. GetPayResult receives -1 when both ids are empty
        // and a listener exists, 1 with the raw reply body on HTTP 200, and -2 for any other
        // status or a transport error. An empty base address produces no callback at all.
        if (NormalUtil.isEmpty(orderId) && NormalUtil.isEmpty(cpOrderId) && payResultCheckLister != null) {
            payResultCheckLister.GetPayResult(-1, "请至少传入orderId或者cpOrderId中的一个");
        } else {
            String HomeUrl = Constant.getInstance().HomeUrl(_handle);
            if (!TextUtils.isEmpty(HomeUrl)) {
                String urlString = HomeUrl.replace("/" + ServerAddressPresenter.getInstance().getVersionName(), "");
                Map<String, String> params = new HashMap<String, String>();
                urlString += "Pay/PayCallBack.aspx";
                // Both ids are posted as given; either one may be empty.
                params.put("OrderId", orderId);
                params.put("CpOrderId", cpOrderId);
                HttpClient.getInstance().post(urlString, params, new HttpResultLister() {

                    @Override
                    public void Success(int Code, String ResultJson) {
                        if (Code == HttpURLConnection.HTTP_OK) {
                            if (payResultCheckLister != null) {
                                // The body is passed through without parsing; reading it is up to
                                // the caller.
                                payResultCheckLister.GetPayResult(1, ResultJson);
                            }
                        } else {
                            if (payResultCheckLister != null) {
                                payResultCheckLister.GetPayResult(-2, "请求错误，请稍后再试");
                            }
                        }

                    }

                    @Override
                    public void Error(Exception ex) {
                        if (payResultCheckLister != null) {
                            payResultCheckLister.GetPayResult(-2, "请求错误，请稍后再试");
                        }
                    }
                });

            }
        }

    }

    public void aiwu_weixinpay(final PayListener weixinPayLister, final double money, final String CpOrderId, String orderName, String productId, String Ext1, String Ext2, String RoleId, String RoleName
            , String ServerId, String ServerName, String payType, final int orderType, VoucherEntity voucherEntity) {
        // Same pre-check and PayCallBack request as aiwu_alipay, but success posts message 5,
        // which runs showweixinPayDialog; an empty CpOrderId with orderType 0 fails with 订单Id不能为空
        // when a listener is given.
        if (NormalUtil.isEmpty(CpOrderId) && orderType == 0 && weixinPayLister != null) {
            weixinPayLister.PayFailure("订单Id不能为空");
        } else {
            String HomeUrl = Constant.getInstance().HomeUrl(_handle);
            if (!TextUtils.isEmpty(HomeUrl)) {
                String urlString = HomeUrl.replace("/" + ServerAddressPresenter.getInstance().getVersionName(), "");
                Map<String, String> params = new HashMap<>();
                urlString += "Pay/PayCallBack.aspx";
                params.put("CpOrderId", CpOrderId);
                HttpClient.getInstance().post(urlString, params, new HttpResultLister() {

                    @Override
                    public void Success(int Code, String ResultJson) {
                        if (Code == HttpURLConnection.HTTP_OK) {
                            // Continues only for a non-empty body other than Success, as in
                            // aiwu_alipay.
                            if (!NormalUtil.isEmpty(ResultJson) && !ResultJson.equals("Success")) {
                                AiwuPayObj aiwuPayObj = new AiwuPayObj();
                                aiwuPayObj.setPayLister(weixinPayLister);
                                aiwuPayObj.setCpOrderId(CpOrderId);
                                aiwuPayObj.setExt1(Ext1);
                                aiwuPayObj.setExt2(Ext2);
                                aiwuPayObj.setMoney(money);
                                aiwuPayObj.setProductName(orderName);
                                aiwuPayObj.setProductId(productId);
                                aiwuPayObj.setRoleId(RoleId);
                                aiwuPayObj.setRoleName(RoleName);
                                aiwuPayObj.setServerId(ServerId);
                                aiwuPayObj.setServerName(ServerName);
                                aiwuPayObj.setPayType(payType);
                                aiwuPayObj.setOrderType(orderType);
                                aiwuPayObj.setVoucherEntity(voucherEntity);
                                Message msg = new Message();
                                msg.what = 5;
                                msg.obj = aiwuPayObj;
                                _handle.sendMessage(msg);

                            }
                        } else {
                            sendMessage(weixinPayLister, null, "请求错误，请重新再试", null);
                        }

                    }

                    @Override
                    public void Error(Exception ex) {
                        if (weixinPayLister != null) {
                            sendMessage(weixinPayLister, null, "请求错误，请重新再试", null);
                        }

                    }
                });
            }
        }
    }

    // 消息处理
    @Override
    public void handleMessage(Message msg) {
        // Runs each posted Message, keyed by what: 99 opens the recharge dialog, 3, 4 and 5 open
        // the balance, Alipay and WeChat steps, 6 shows the pay dialog after real-name
        // verification, 7 delivers listener results, and 0, 1, -1 and 2 report status. Most cases
        // hide the loading overlay first. Codes not listed are ignored.
        switch (msg.what) {
            // Opens the recharge dialog from an AiwuPayObj carrying the Activity, role info,
            // voucher list and usable count; those four fields are read only here.
            case 99: {
                if (msg.obj != null) {
                    AiwuPayObj aiwuPayObj = (AiwuPayObj) msg.obj;
                    showRechargeDialog(aiwuPayObj.getContext(), aiwuPayObj.getPayLister(), aiwuPayObj.getMoney(), aiwuPayObj.getCpOrderId(), aiwuPayObj.getProductName(), aiwuPayObj.getProductId(), aiwuPayObj.getExt1(), aiwuPayObj.getExt2(), aiwuPayObj.getRoleUserInfo(), aiwuPayObj.getVoucherEntityList(), aiwuPayObj.getCanUseVoucherSize());
                }
                break;
            }
            // Reports an Alipay result to the server: msg.obj must be a comma string of status,
            // order id and explanation, e.g. a,b,c posts Status=a, OrderId=b, Explain=c with
            // Action AlipayCallBack. At least three parts are needed, and a comma inside the
            // explanation would cut it at temp[2].
            case 0: {
                if (splashPresenter != null) {
                    splashPresenter.hiddenLoading(true);
                }
                //获取后台的home地址
                String HomeUrl = Constant.getInstance().HomeUrl(
                        _handle);
                if (!TextUtils.isEmpty(HomeUrl)) {
                    //发送支付宝回调请求
                    String urlString = HomeUrl + "Post.aspx";
                    String[] temp = msg.obj.toString().split(",");
                    Map<String, String> params = new HashMap<>();
                    params.put("Action", "AlipayCallBack");
                    params.put("Status", temp[0]);
                    params.put("Explain", temp[2]);
                    params.put("Token", ShareManager.getToken(mContext));
                    params.put("OrderId", temp[1]);
                    // The server's reply is ignored; neither a listener nor the UI reacts to it.
                    HttpClient.getInstance().post(urlString, params, new HttpResultLister() {

                        @Override
                        public void Success(int statusCode, String resultString) {

                        }

                        @Override
                        public void Error(Exception ex) {

                        }
                    });
                }
                break;
            }
            // Shows msg.obj as a toast; cases 1 and -1 do the same. Server Message texts from the
            // code 110 and other-code branches arrive here.
            case 1: {
                if (splashPresenter != null) {
                    splashPresenter.hiddenLoading(true);
                }
                if (msg.obj != null) {
                    NormalUtil.showToast(mContext, msg.obj.toString());
                }
                break;
            }
            case -1: {
                if (splashPresenter != null) {
                    splashPresenter.hiddenLoading(true);
                }
                if (msg.obj != null) {
                    NormalUtil.showToast(mContext, msg.obj.toString());
                }

                break;
            }
            // Posted by the balance query when the balance is below the order amount; tells the
            // user to pay by Alipay or WeChat instead.
            case 2: {
                if (splashPresenter != null) {
                    splashPresenter.hiddenLoading(true);
                }
                NormalUtil.showToast(mContext, "您的爱心不足，请选择支付宝或者微信支付");
                break;
            }
            // Balance is sufficient: clears the in-progress guard and opens the confirmation
            // dialog with the user's balance and the chosen voucher.
            case 3: {
                isPaying = false;
                if (splashPresenter != null) {
                    splashPresenter.hiddenLoading(true);
                }
                if (msg.obj != null) {
                    AiwuPayObj aiwuPayObj = (AiwuPayObj) msg.obj;
                    showAiwuPayDialog(aiwuPayObj.getPayLister(), aiwuPayObj.getMoney(), aiwuPayObj
                            .getCpOrderId(), aiwuPayObj.getProductName(), aiwuPayObj.getProductId(), aiwuPayObj.getExt1(), aiwuPayObj.getExt2(), aiwuPayObj.getRoleId(),
                            aiwuPayObj.getRoleName(), aiwuPayObj.getServerId(), aiwuPayObj.getServerName(), aiwuPayObj.getUserMoney(), aiwuPayObj.getVoucherEntity());
                }
                break;
            }
            // Reached after the PayCallBack check in aiwu_alipay passed: creates the Alipay order
            // through the private showAliPayDialog.
            case 4: {
                if (splashPresenter != null) {
                    splashPresenter.hiddenLoading(true);
                }
                if (msg.obj != null) {
                    AiwuPayObj aiwuPayObj = (AiwuPayObj) msg.obj;
                    showAliPayDialog(aiwuPayObj.getPayLister(), aiwuPayObj.getMoney(), aiwuPayObj
                                    .getCpOrderId(), aiwuPayObj.getProductName(), aiwuPayObj.getProductId(), aiwuPayObj.getExt1(),
                            aiwuPayObj.getExt2(), aiwuPayObj.getRoleId(), aiwuPayObj.getRoleName(), aiwuPayObj.getServerId(), aiwuPayObj.getServerName(), aiwuPayObj.getPayType(), aiwuPayObj.getOrderType(), aiwuPayObj.getVoucherEntity());
                }
                break;
            }
            // Reached after the same check in aiwu_weixinpay: builds the signed parameters and
            // opens WebViewActivity.
            case 5: {
                if (splashPresenter != null) {
                    splashPresenter.hiddenLoading(true);
                }
                if (msg.obj != null) {
                    AiwuPayObj aiwuPayObj = (AiwuPayObj) msg.obj;
                    showweixinPayDialog(aiwuPayObj.getPayLister(), aiwuPayObj.getMoney(), aiwuPayObj.getCpOrderId(), aiwuPayObj.getProductName(), aiwuPayObj.getProductId(), aiwuPayObj.getExt1(), aiwuPayObj.getExt2(), aiwuPayObj.getRoleId(), aiwuPayObj.getRoleName(), aiwuPayObj.getServerId(), aiwuPayObj.getServerName(), aiwuPayObj.getPayType(), aiwuPayObj.getOrderType(), aiwuPayObj.getVoucherEntity());
                }
                break;
            }
            // Posted once real-name verification succeeds: closes the prompt and shows the pay
            // dialog already built in showRechargeDialog, with payView as its content. Nothing is
            // shown if either of them was never built.
            case 6: {
                if (realNameDialog != null) {
                    realNameDialog.cancel();
                }
                if (alertDialog != null && payView != null) {
                    alertDialog.show();
                    Window window = alertDialog.getWindow();
                    window.setContentView(payView);
                    window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                    window.getDecorView().setPadding(10, 10, 10, 10);
                }
                break;
            }
            // Delivers a sendMessage result. A non-empty success first dismisses the pay dialog
            // and then calls PaySuccess; a non-empty message calls PayFailure and a non-empty
            // warning PayWarning. The checks are independent, so a HandleInfo with several texts
            // set triggers several callbacks.
            case 7: {
                if (splashPresenter != null) {
                    splashPresenter.hiddenLoading(true);
                }
                if (msg.obj != null) {
                    HandleInfo handleInfo = (HandleInfo) msg.obj;
                    if (handleInfo.payListener != null) {
                        if (!(NormalUtil.isEmpty(handleInfo.success))) {
                            if (alertDialog != null) {
                                if (alertDialog.isShowing()) {
                                    alertDialog.dismiss();
                                }
                            }
                            handleInfo.payListener.PaySuccess(handleInfo.success);
                        }
                        if (!(NormalUtil.isEmpty(handleInfo.message))) {
                            handleInfo.payListener.PayFailure(handleInfo.message);
                        }
                        if (!(NormalUtil.isEmpty(handleInfo.warning))) {
                            handleInfo.payListener.PayWarning(handleInfo.warning);
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * Public recharge by exchange id: posts AccountId 0, ExId, Money, PayType alipay and Type 4 to
     * the fixed start-pay address, with the application context's token as UserId. Money is passed
     * unchanged, so it is sent in whatever unit the caller uses. Returns at once while another
     * payment is running.
     */
    public void showAliPayDialog(final PayListener aliPayLister, int ExId, int Money) {
        if (isPaying) {
            return;
        }
        isPaying = true;

        String token = ShareManager.getToken(AiwuSDK.getApplicationContext());
        Map<String, String> params = new HashMap<String, String>();
        params.put("AccountId", "0");//账户Id
        params.put("ExId", ExId + "");
        params.put("Money", Money + "");//充值金额
        params.put("PayType", "alipay");//支付方式
        params.put("UserId", token);
        params.put("Type", "4");
        HttpClient.getInstance().post(Constant.REQUEST_START_PAY_ALL_URL, params, new HttpResultLister() {

            @Override
            public void Success(int Code, String ResultJson) {
                // Cleared before any parsing, so the guard is released even when the reply is not
                // valid JSON.
                resetPaying();
                if (splashPresenter != null) {
                    splashPresenter.hiddenLoading(true);
                }
                try {
                    // Non-200 replies and replies without Code end here with no listener call.
                    if (Code == HttpURLConnection.HTTP_OK) {
                        JSONObject rootJson = new JSONObject(ResultJson);
                        if (rootJson.has("Code")) {
                            int code = rootJson.getInt("Code");
                            switch (code) {
                                case 0: {
                                    //进行充值操作
                                    if (rootJson.has("AlipayParameter")) {
                                        String orderInfo = rootJson.getString("AlipayParameter");
                                        // &amp; is turned back into & so the Alipay SDK receives
                                        // the parameter string with plain separators.
                                        orderInfo = orderInfo.replace("&amp;", "&");
                                        PayTask alipay = new PayTask(mContext);
                                        // payV2 is the Alipay SDK call that runs the payment and
                                        // returns its result map; true asks it to show its loading
                                        // UI.
                                        Map<String, String> result = alipay.payV2(orderInfo, true);
                                        PayResult payResult = new PayResult(result);
                                        payResult.getResult();
                                        String resultStatus = payResult.getResultStatus();
                                        // Status 9000 is reported as success through message 7.
                                        if (TextUtils.equals(resultStatus, "9000")) {
                                            sendMessage(aliPayLister, "支付成功", null,
                                                    null);
                                        } else {
                                            String message = "其他错误";
                                            // Other status codes map to the texts below; any code
                                            // not listed keeps 其他错误 and is sent as a failure.
                                            switch (resultStatus) {
                                                case "8000": {
                                                    message = "正在处理中，请查询清单详情信息";
                                                    break;
                                                }
                                                case "5000": {
                                                    message = "重复请求";
                                                    break;
                                                }
                                                case "4000": {
                                                    message = "订单支付失败";
                                                    break;
                                                }
                                                case "6001": {
                                                    message = "用户取消支付";
                                                    break;
                                                }
                                                case "6002": {
                                                    message = "网络连接出错";
                                                    break;
                                                }
                                                case "6004": {
                                                    message = "支付结果未知，请查询清单详情信息";
                                                    break;
                                                }
                                            }
                                            if (aliPayLister != null) {
                                                sendMessage(aliPayLister, null, message, null);
                                            }
                                        }
                                    } else if (rootJson.has("Message")) {
                                        // Code 0 without AlipayParameter only toasts the server
                                        // Message; the listener is not called.
                                        String message = rootJson.getString("Message");
                                        Message msg = new Message();
                                        msg.what = 1;
                                        msg.obj = message;
                                        _handle.sendMessage(msg);
                                    }
                                    break;
                                }
                                // Code 110 toasts the server message and then logs the user out
                                // through LoginPresenter; the listener gets no result.
                                case 110: {
                                    if (rootJson.has("Message")) {
                                        String message = rootJson.getString("Message");
                                        Message msg = new Message();
                                        msg.what = 1;
                                        msg.obj = message;
                                        _handle.sendMessage(msg);
                                    }
                                    LoginPresenter.getInstance().LogoutForUserCenter();
                                    break;
                                }
                                // Any other code forwards the server Message to the listener as a
                                // failure; without a Message nothing is reported.
                                default: {
                                    if (rootJson.has("Message")) {
                                        String message = rootJson.getString("Message");
                                        if (aliPayLister != null) {
                                            sendMessage(aliPayLister, null, message, null);
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void Error(Exception ex) {
                resetPaying();
                // Transport errors report failure code 112 to the listener via message 7.
                sendMessage(aliPayLister, null, "支付失败，错误码:112，请联系客服处理", null);
            }
        });
    }

    /**
     * Builds and shows the main recharge dialog for one order. It checks login and role data,
     * inflates payView, sets up the discount switch and voucher row, wires the Alipay, WeChat and
     * balance buttons, and finally shows either the dialog or a real-name prompt that leads to
     * message 6. money is in yuan, while voucher values are in cents. Later steps read the fields
     * set here: payView, alertDialog, splashPresenter, selectVoucherEntity and isSelectDiscount.
     */
    @SuppressLint({"SetTextI18n", "DefaultLocale"})
    public void showRechargeDialog(Activity context, final PayListener payLister, final double money, final String CpOrderId, final String productName, final String productId, final String Ext1, final String Ext2, RoleUserInfo roleUserInfo, List<VoucherEntity> voucherList
            , final int canUseVoucherSize) {


        // A non-null Activity replaces the shared one, so later view lookups and dialogs use the
        // caller's screen.
        if (context != null) {
            mContext = context;
        }
        // Without any Activity the order fails with 初始化未完成 and nothing is built.
        if (mContext == null) {
            if (payLister != null) {
                payLister.PayFailure("初始化未完成");
            }
            return;
        }

        // The login check runs only when a listener is given; with a null listener an empty token
        // falls through.
        if (NormalUtil.isEmpty(ShareManager.getToken(mContext)) && payLister != null) {
            payLister.PayFailure("未登录");
            return;
        }

        // roleUserInfo must be non-null and carry role id, server id, role name and server name;
        // the first missing field fails the order with its own message and no dialog is shown.
        // These checks call payLister directly, so a listener is needed from this point on.
        if (NormalUtil.isEmpty(roleUserInfo.getRoleId())) {
            payLister.PayFailure("请填写用户角色Id");
            return;
        }

        if (NormalUtil.isEmpty(roleUserInfo.getServerId())) {
            payLister.PayFailure("请填写区服Id");
            return;
        }

        if (NormalUtil.isEmpty(roleUserInfo.getRoleName())) {
            payLister.PayFailure("请填写用户角色名");
            return;
        }

        if (NormalUtil.isEmpty(roleUserInfo.getServerName())) {
            payLister.PayFailure("请填写区服名");
            return;
        }

        // payView is replaced on every call, so setPayViewVisibility and initVoucherView always
        // work on the newest dialog.
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        payView = inflater.inflate(ResUtil.getLayoutId(mContext, "aiwu_sdk_recharge_dialog"), null);
        final TextView allMoneyTextView = (TextView) payView.findViewById(ResUtil.getViewId(mContext, "tv_all_money"));
        allMoneyTextView.setText(Html.fromHtml("<" + "font color=\"#1872e6\">" + "￥" + "</font>"
                + "<" + "font color=\"#1872e6\">" + "<big>" + money + "</big></font>"));
        TextView noVoucherHintTextView = (TextView) payView.findViewById(ResUtil.getViewId(mContext, "tv_no_voucher_hint"));
        final RelativeLayout voucherHintRelativeLayout = (RelativeLayout) payView.findViewById(ResUtil.getViewId(mContext, "rl_voucher"));
        final TextView voucherSizeTextView = (TextView) payView.findViewById(ResUtil.getViewId(mContext, "tv_voucher_hint"));
        View voucherHintRelativeLayoutParent = payView.findViewById(ResUtil.getViewId(mContext, "rl_voucher_parent"));
        final TextView selectedVoucherTextView = (TextView) payView.findViewById(ResUtil.getViewId(mContext, "tv_voucher_money"));
        final RelativeLayout aiwuPayArea = (RelativeLayout) payView.findViewById(ResUtil.getViewId(mContext, "aiwupay_area"));
        final RelativeLayout aixinPayTip = (RelativeLayout) payView.findViewById(ResUtil.getViewId(mContext, "aixinPayTip"));
        final RelativeLayout alipayArea = (RelativeLayout) payView.findViewById(ResUtil.getViewId(mContext, "alipay_area"));
        final RelativeLayout wxpayArea = (RelativeLayout) payView.findViewById(ResUtil.getViewId(mContext, "wxpay_area"));
        final View discountLayout = payView.findViewById(ResUtil.getViewId(mContext, "ll_discount"));
        TextView discountPercentTextView = (TextView) payView.findViewById(ResUtil.getViewId(mContext, "discountPercentTextView"));
        final View discountHintView = payView.findViewById(ResUtil.getViewId(mContext, "discountHintView"));
        final TextView discountMoneyTextView = (TextView) payView.findViewById(ResUtil.getViewId(mContext, "discountMoneyTextView"));
        final SwitchView discountSwitchView = (SwitchView) payView.findViewById(ResUtil.getViewId(mContext, "discountSwitchView"));
        View line = payView.findViewById(ResUtil.getViewId(mContext, "aiwu_sdk_line3"));
        RelativeLayout backRelativeLayout = (RelativeLayout) payView.findViewById(ResUtil.getViewId(mContext, "btn_back"));
        RelativeLayout needShadow1 = (RelativeLayout) payView.findViewById(ResUtil.getViewId(mContext, "needShadow1"));
        RelativeLayout needShadow2 = (RelativeLayout) payView.findViewById(ResUtil.getViewId(mContext, "needShadow2"));
        // Same semi-transparent grey shadow with a 5 dp radius on both card areas.
        int shadowColor = Color.parseColor("#85CCCCCC");
        ShadowHelper.setShadow(needShadow1, android.graphics.Color.WHITE, NormalUtil.dip2px(mContext, 5.0F),
                shadowColor, NormalUtil.dip2px(mContext, 5.0F), 0, 10);
        ShadowHelper.setShadow(needShadow2, android.graphics.Color.WHITE, NormalUtil.dip2px(mContext, 5.0F),
                shadowColor, NormalUtil.dip2px(mContext, 5.0F), 0, 10);
        // Back cancels the dialog, which runs the cancel listener set further down and reports
        // 用户取消支付.
        backRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog != null) {
                    if (alertDialog.isShowing()) {
                        alertDialog.cancel();
                    }
                }
            }
        });
        final TextView rechargeMoneyTextView = (TextView) payView.findViewById(ResUtil.getViewId(mContext, "recharge_money"));
        final TextView rechargeNameTextView = (TextView) payView.findViewById(ResUtil.getViewId(mContext, "recharge_name"));
        // A new overlay is bound to this payView and starts hidden.
        splashPresenter = new SplashPresenter(mContext);
        splashPresenter.initSplash(payView);
        splashPresenter.hiddenLoading(true);

        // No voucher is chosen until the discount and voucher logic below preselects one.
        selectVoucherEntity = null;

        // Discounts disallowed: layout mode 4 shows the tip and hides the balance button.
        // Otherwise the balance button is hidden only when a platform discount percentage exists.
        if (!ShareManager.getCanDiscount(mContext)) {
            setPayViewVisibility(4);
        } else {
            if (ShareManager.isHadDiscountPercent(mContext)) {
                aiwuPayArea.setVisibility(ViewGroup.GONE);
            } else {
                aiwuPayArea.setVisibility(ViewGroup.VISIBLE);
            }
            aixinPayTip.setVisibility(ViewGroup.GONE);
        }

        // Platform discount section. getDiscountPercent is used as the share still paid and 100
        // minus it as the subsidised share; the switch starts on, and the comparison below decides
        // whether the discount or the best voucher is preselected.
        if (ShareManager.isHadDiscountPercent(mContext)) {
            discountLayout.setVisibility(ViewGroup.VISIBLE);
            line.setVisibility(ViewGroup.VISIBLE);
            // Shows the subsidised share, e.g. a percent of 90 shows 10%.
            discountPercentTextView.setText(100 - ShareManager.getDiscountPercent(mContext) + "%");

            discountHintView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NormalUtil.showCustomDialog(mContext, "温馨提醒", "开启平台补贴后只能使用现金支付剩余金额,无法使用爱心币或代金券抵扣,请知晓。", "知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    }, null, null, true, true, null, null);
                }
            });

            // The discount starts selected; turning it on later clears any voucher, and turning it
            // off reruns initVoucherView.
            isSelectDiscount = true;
            discountSwitchView.setOpened(true);
            discountSwitchView.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
                @Override
                public void toggleToOn(SwitchView view) {
                    isSelectDiscount = true;
                    view.toggleSwitch(true);
                    discountMoneyTextView.setVisibility(ViewGroup.VISIBLE);
                    // Example: percent 90 and money 10 give discountRealVale 0.1, discountMoney 1
                    // and a shown total of 9.00.
                    double discountRealVale = (100 - ShareManager.getDiscountPercent(mContext)) / 100.0;
                    double discountMoney = money * discountRealVale;

                    String moneyValue = String.format("%.2f", money - discountMoney);
                    allMoneyTextView.setText(Html.fromHtml("<" + "font color=\"#1872e6\">" + "￥" + "</font>"
                            + "<" + "font color=\"#1872e6\">" + "<big>" + moneyValue + "</big></font>"));
                    setPayViewVisibility(2);
                    // The discount and a voucher are exclusive: turning the discount on clears the
                    // voucher and restores the usable-count hint.
                    selectVoucherEntity = null;
                    if (canUseVoucherSize == 0) {
                        noVoucherHintTextView.setVisibility(ViewGroup.VISIBLE);
                        voucherHintRelativeLayout.setVisibility(ViewGroup.GONE);
                        selectedVoucherTextView.setVisibility(ViewGroup.GONE);
                        voucherSizeTextView.setVisibility(ViewGroup.GONE);
                    } else {
                        noVoucherHintTextView.setVisibility(ViewGroup.GONE);
                        voucherHintRelativeLayout.setVisibility(ViewGroup.VISIBLE);
                        selectedVoucherTextView.setVisibility(ViewGroup.GONE);
                        voucherSizeTextView.setVisibility(ViewGroup.VISIBLE);
                        voucherSizeTextView.setText(canUseVoucherSize + "张可用");
                    }
                }

                @Override
                public void toggleToOff(SwitchView view) {
                    // Turning it off shows the full amount and lets initVoucherView preselect the
                    // best voucher, which may change the layout mode.
                    isSelectDiscount = false;
                    view.toggleSwitch(false);
                    discountMoneyTextView.setVisibility(ViewGroup.GONE);

                    String moneyValue = String.format("%.2f", money);
                    allMoneyTextView.setText(Html.fromHtml("<" + "font color=\"#1872e6\">" + "￥" + "</font>"
                            + "<" + "font color=\"#1872e6\">" + "<big>" + moneyValue + "</big></font>"));
                    initVoucherView(voucherList, canUseVoucherSize, money);
                }
            });

            // Subsidy in cents: money 10 with percent 90 gives 1000 * 0.1 = 100 cents.
            double discountCent = money * 100 * ((100 - ShareManager.getDiscountPercent(mContext)) / 100.0);
            // Best voucher value in cents, in the same unit as the subsidy for the comparison
            // below.
            double voucherMoney = getBestVoucher(voucherList,money);

            String discountMoneyValue = String.format("%.2f",discountCent/100);
            discountMoneyTextView.setText(Html.fromHtml("-" + "<font>" + "￥" + "</font>"
                    + "<font>" + "<big>" + discountMoneyValue + "</big></font>"));
            discountMoneyTextView.setVisibility(ViewGroup.VISIBLE);

            // Total after subsidy in yuan, e.g. 10 - 100/100 = 9.00.
            double allMoneyValue = money - discountCent/100;
            allMoneyTextView.setText(Html.fromHtml("<" + "font color=\"#1872e6\">" + "￥" + "</font>"
                    + "<" + "font color=\"#1872e6\">" + "<big>" + String.format("%.2f",allMoneyValue) + "</big></font>"));
            // The discount stays when its subsidy is at least the best voucher's value; ties
            // favour the discount. A 100-cent subsidy loses to a 200-cent voucher, and
            // initVoucherView then preselects the voucher and turns the switch off.
            if (discountCent >= voucherMoney) {
                setPayViewVisibility(2);
                selectVoucherEntity = null;
                if (canUseVoucherSize == 0) {
                    noVoucherHintTextView.setVisibility(ViewGroup.VISIBLE);
                    voucherHintRelativeLayout.setVisibility(ViewGroup.GONE);
                    selectedVoucherTextView.setVisibility(ViewGroup.GONE);
                    voucherSizeTextView.setVisibility(ViewGroup.GONE);
                } else {
                    noVoucherHintTextView.setVisibility(ViewGroup.GONE);
                    voucherHintRelativeLayout.setVisibility(ViewGroup.VISIBLE);
                    selectedVoucherTextView.setVisibility(ViewGroup.GONE);
                    voucherSizeTextView.setVisibility(ViewGroup.VISIBLE);
                    voucherSizeTextView.setText(canUseVoucherSize + "张可用");
                }
            } else {
                initVoucherView(voucherList, canUseVoucherSize, money);
            }
        } else {
            // Without a discount percentage the switch row and its divider are hidden; the voucher
            // view is then set up near the end of this method.
            discountLayout.setVisibility(ViewGroup.GONE);
            line.setVisibility(ViewGroup.GONE);
        }

        // Final copy so the click listeners below can read the role info.
        final RoleUserInfo finalRoleUserInfo = roleUserInfo;
        voucherHintRelativeLayoutParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is rebuilt on each tap with the order in cents and made 8/10 of the
                // screen wide.
                popupLayout = VoucherListDialogHelper.create(mContext, getVoucherListDialogView(voucherList, (int) (money * 100)));
                popupLayout.setUseDefaultBackground(false);
                popupLayout.setWidth((ScreenUtil.getScreenWidth(mContext) * screenValue) / 10, false);
                popupLayout.setDismissCallback(new VoucherListDialogHelper.DismissCallback() {
                    @Override
                    public void onDismiss() {
                        // Runs after the popup closes: a real voucher turns the discount off and
                        // shows the remaining amount; otherwise the id -1 entry is cleared and,
                        // unless the discount is still active, the full amount is shown again.
                        if (selectVoucherEntity != null && selectVoucherEntity.getId() != -1) {
                            isSelectDiscount = false;
                            discountSwitchView.setOpened(false);
                            discountMoneyTextView.setVisibility(ViewGroup.GONE);
                            voucherHintRelativeLayout.setVisibility(ViewGroup.GONE);
                            selectedVoucherTextView.setVisibility(ViewGroup.VISIBLE);
                            selectedVoucherTextView.setText(Html.fromHtml("<" + "font color=\"#1872e6\">" + "￥" + "</font>"
                                    + "<" + "font color=\"#1872e6\">" + "<big>" + selectVoucherEntity.getVoucherMoneyString() + "</big></font>"));
                            // Remaining cents, clamped at zero: money 6.5 with a 1000-cent voucher
                            // gives -350, which becomes 0 and selects mode 3.
                            double moneyValue = money * 100 - selectVoucherEntity.getMoney();
                            if (moneyValue < 0) {
                                moneyValue = 0;
                            }
                            String moneyStringValue = String.format("%.2f", moneyValue / 100.0);
                            allMoneyTextView.setText(Html.fromHtml("<" + "font color=\"#1872e6\">" + "￥" + "</font>"
                                    + "<" + "font color=\"#1872e6\">" + "<big>" + moneyStringValue + "</big></font>"));
                            if (moneyValue == 0) {
                                setPayViewVisibility(3);
                            } else {
                                initPayStatusView(moneyValue);
                            }
                        } else if (selectVoucherEntity != null) {
                            // The id -1 entry means no voucher, so it is turned back into null
                            // before any request can read it.
                            if (selectVoucherEntity.getId() == -1) {
                                selectVoucherEntity = null;
                            }

                            // Empty branch: with the discount still active, the discounted total
                            // already on screen is kept.
                            if (ShareManager.isHadDiscountPercent(mContext) && isSelectDiscount) {

                            } else {
                                isSelectDiscount = false;
                                voucherHintRelativeLayout.setVisibility(ViewGroup.VISIBLE);
                                selectedVoucherTextView.setVisibility(ViewGroup.GONE);
                                String moneyStringValue = String.format("%.2f", money);
                                allMoneyTextView.setText(Html.fromHtml("<" + "font color=\"#1872e6\">" + "￥" + "</font>"
                                        + "<" + "font color=\"#1872e6\">" + "<big>" + moneyStringValue + "</big></font>"));
                                initPayStatusView(money);
                            }
                        }
                    }
                });
                popupLayout.show();

            }
        });
        // Alipay button: optional amount limit check, then aiwu_alipay with a wrapped listener, or
        // a download prompt when Alipay is missing. Taps are ignored while a payment runs.
        alipayArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPaying) {
                    return;
                }

                // When ShareManager enables the limit check, the amount actually charged is tested
                // by NormalUtil.isMoneyCeil; a non-empty result is shown in a dialog and stops the
                // payment.
                if (ShareManager.getIsCeil(mContext)) {
                    if (selectVoucherEntity != null) {
                        // Charged amount with a voucher, in yuan: 6.5 - 200/100.0 = 4.5.
                        double value = money - selectVoucherEntity.getMoney() / 100.0;
                        String isCeil = NormalUtil.isMoneyCeil(mContext, value);
                        if (!NormalUtil.isEmpty(isCeil)) {
                            NormalUtil.showCustomDialog(mContext, "支付提醒", isCeil, "确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            }, null, null, true, true, null, null);
                            return;
                        }
                    } else {
                        if (ShareManager.isHadDiscountPercent(mContext)) {
                            if (isSelectDiscount) {
                                // Charged amount with the discount: money * percent / 100, e.g. 10
                                // * 90 / 100 = 9.
                                String isCeil = NormalUtil.isMoneyCeil(mContext, money * ShareManager.getDiscountPercent(mContext) / 100.0);
                                if (!NormalUtil.isEmpty(isCeil)) {
                                    NormalUtil.showCustomDialog(mContext, "支付提醒", isCeil, "确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                        }
                                    }, null, null, true, true, null, null);
                                    return;
                                }
                            } else {
                                String isCeil = NormalUtil.isMoneyCeil(mContext, money);
                                if (!NormalUtil.isEmpty(isCeil)) {
                                    NormalUtil.showCustomDialog(mContext, "支付提醒", isCeil, "确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                        }
                                    }, null, null, true, true, null, null);
                                    return;
                                }
                            }
                        } else {
                            String isCeil = NormalUtil.isMoneyCeil(mContext, money);
                            if (!NormalUtil.isEmpty(isCeil)) {
                                NormalUtil.showCustomDialog(mContext, "支付提醒", isCeil, "确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                }, null, null, true, true, null, null);
                                return;
                            }
                        }

                    }
                }


                // The overlay is shown and the guard set before the install check; the else branch
                // below undoes both.
                splashPresenter.hiddenLoading(false);
                isPaying = true;
                if (SignUtils.checkAliPayInstalled(mContext)) {
                    // The caller's listener is wrapped so each outcome clears isPaying and closes
                    // the dialog first. Success is forwarded through sendMessage; warning and
                    // failure call the caller's listener directly.
                    aiwu_alipay(new PayListener() {
                        @Override
                        public void PaySuccess(String success) {
                            isPaying = false;
                            if (alertDialog != null) {
                                if (alertDialog.isShowing()) {
                                    alertDialog.dismiss();
                                }
                            }
                            if (payLister != null) {
                                sendMessage(payLister, success, null, null);
                            }
                            // After a successful payment the role info of this order is sent
                            // through LoginPresenter.reportRoleInfo.
                            LoginPresenter.getInstance().reportRoleInfo(mContext, finalRoleUserInfo.getRoleId(), finalRoleUserInfo
                                    .getRoleName(), finalRoleUserInfo.getRoleCreateTime(), finalRoleUserInfo.getRoleGender(), finalRoleUserInfo
                                    .getRoleLevel(), finalRoleUserInfo.getServerId(), finalRoleUserInfo.getServerName(), finalRoleUserInfo.getCoin(), finalRoleUserInfo.getGems(), finalRoleUserInfo.getCurrency(), finalRoleUserInfo.getVipLevel());
                        }

                        @Override
                        public void PayWarning(String warning) {
                            isPaying = false;
                            if (alertDialog != null) {
                                if (alertDialog.isShowing()) {
                                    alertDialog.dismiss();
                                }
                            }
                            if (payLister != null) {
                                payLister.PayWarning(warning);
                            }
                        }

                        @Override
                        public void PayFailure(String message) {
                            isPaying = false;
                            if (alertDialog != null) {
                                if (alertDialog.isShowing()) {
                                    alertDialog.dismiss();
                                }
                            }
                            if (payLister != null) {
                                payLister.PayFailure(message);
                            }
                        }
                    }, money, CpOrderId, productName, productId, Ext1, Ext2, finalRoleUserInfo.getRoleId(), finalRoleUserInfo
                            .getRoleName(), finalRoleUserInfo.getServerId(), finalRoleUserInfo.getServerName(), "alipay", 0, selectVoucherEntity);
                } else {
                    // Alipay is not installed: reset the guard and overlay, then offer a page to
                    // download it.
                    isPaying = false;
                    splashPresenter.hiddenLoading(true);
                    NormalUtil.showCustomDialog(mContext, "下载提醒", "您的手机未安装支付宝，请前往下载地址下载最新版支付宝", "前往下载",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Uri uri = Uri.parse("https://mobile.alipay.com/index.htm");
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    mContext.startActivity(intent);
                                }
                            }, "取消支付", null, true, true, null, null);
                }
            }
        });
        // WeChat button: same limit check, guard and listener wrapping as the Alipay button, but
        // it checks for the WeChat app and calls aiwu_weixinpay with pay type weixin.
        wxpayArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPaying) {
                    return;
                }
                if (ShareManager.getIsCeil(mContext)) {
                    if (selectVoucherEntity != null) {

                        String isCeil = NormalUtil.isMoneyCeil(mContext, money - selectVoucherEntity.getMoney() / 100.0);
                        if (!NormalUtil.isEmpty(isCeil)) {
                            NormalUtil.showCustomDialog(mContext, "支付提醒", isCeil, "确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }, null, null, true, true, null, null);
                            return;
                        }
                    } else {
                        if (ShareManager.isHadDiscountPercent(mContext)) {
                            if (isSelectDiscount) {
                                String isCeil = NormalUtil.isMoneyCeil(mContext, money * ShareManager.getDiscountPercent(mContext) / 100.0);
                                if (!NormalUtil.isEmpty(isCeil)) {
                                    NormalUtil.showCustomDialog(mContext, "支付提醒", isCeil, "确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }, null, null, true, true, null, null);
                                    return;
                                }
                            } else {
                                String isCeil = NormalUtil.isMoneyCeil(mContext, money);
                                if (!NormalUtil.isEmpty(isCeil)) {
                                    NormalUtil.showCustomDialog(mContext, "支付提醒", isCeil, "确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }, null, null, true, true, null, null);
                                    return;
                                }
                            }
                        } else {
                            String isCeil = NormalUtil.isMoneyCeil(mContext, money);
                            if (!NormalUtil.isEmpty(isCeil)) {
                                NormalUtil.showCustomDialog(mContext, "支付提醒", isCeil, "确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }, null, null, true, true, null, null);
                                return;
                            }
                        }


                    }
                }

                // Overlay and guard are set before the install check; the else branch resets them.
                splashPresenter.hiddenLoading(false);
                isPaying = true;
                if (NormalUtil.isWeChatAppInstalled(mContext)) {
                    aiwu_weixinpay(new PayListener() {
                        @Override
                        public void PaySuccess(String success) {
                            isPaying = false;
                            if (alertDialog != null) {
                                if (alertDialog.isShowing()) {
                                    alertDialog.dismiss();
                                }
                            }
                            if (payLister != null) {
                                sendMessage(payLister, success, null, null);
                            }
                            LoginPresenter.getInstance().reportRoleInfo(mContext, finalRoleUserInfo.getRoleId(), finalRoleUserInfo
                                    .getRoleName(), finalRoleUserInfo.getRoleCreateTime(), finalRoleUserInfo.getRoleGender(), finalRoleUserInfo
                                    .getRoleLevel(), finalRoleUserInfo.getServerId(), finalRoleUserInfo.getServerName(), finalRoleUserInfo.getCoin(), finalRoleUserInfo.getGems(), finalRoleUserInfo.getCurrency(), finalRoleUserInfo.getVipLevel());
                        }

                        @Override
                        public void PayWarning(String warning) {
                            isPaying = false;
                            if (alertDialog != null) {
                                if (alertDialog.isShowing()) {
                                    alertDialog.dismiss();
                                }
                            }
                            if (payLister != null) {
                                payLister.PayWarning(warning);
                            }
                        }

                        @Override
                        public void PayFailure(String message) {
                            isPaying = false;
                            if (alertDialog != null) {
                                if (alertDialog.isShowing()) {
                                    alertDialog.dismiss();
                                }
                            }
                            if (payLister != null) {
                                payLister.PayFailure(message);
                            }
                        }
                    }, money, CpOrderId, productName, productId, Ext1, Ext2, finalRoleUserInfo.getRoleId(), finalRoleUserInfo
                            .getRoleName(), finalRoleUserInfo.getServerId(), finalRoleUserInfo.getServerName(), "weixin", 0, selectVoucherEntity);
                } else {
                    isPaying = false;
                    splashPresenter.hiddenLoading(true);
                    NormalUtil.showCustomDialog(mContext, "下载提醒", "您的手机未安装微信，请前往下载地址下载最新版微信", "前往下载",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Uri uri = Uri.parse("http://weixin.qq.com/cgi-bin/readtemplate?t=w_down");
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    mContext.startActivity(intent);
                                }
                            }, "取消支付", null, true, true, null, null);
                }

            }
        });
        // Balance button. A real voucher that covers the whole amount pays at once; otherwise the
        // balance is fetched from Get.aspx with Action Money, and a sufficient balance posts
        // message 3 for the confirmation dialog while too little posts message 2.
        aiwuPayArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPaying) {
                    return;
                }
                isPaying = true;
                if (splashPresenter != null) {
                    splashPresenter.hiddenLoading(false);
                }

                // Exact comparison in yuan: money 5 with a 500-cent voucher gives 5 - 5.0 = 0 and
                // skips the balance query.
                if (selectVoucherEntity != null && selectVoucherEntity.getId() != -1) {
                    double moneyValue = money - selectVoucherEntity.getMoney() / 100.0;
                    if (moneyValue == 0) {
                        startAixinPayRequest(payLister, money, CpOrderId, productName, productId, Ext1, Ext2, finalRoleUserInfo.getRoleId(), finalRoleUserInfo.getRoleName(), finalRoleUserInfo
                                .getServerId(), finalRoleUserInfo.getServerName(), selectVoucherEntity);
                        return;
                    }
                }

                // App metadata supplies the GameId; without it, or without a base address, no
                // request is sent.
                ApplicationInfo info = NormalUtil.getAppInfo(mContext);
                String accessToken = ShareManager.getToken(mContext);
                if (info != null) {
                    String HomeUrl = Constant.getInstance().HomeUrl(_handle);
                    if (!TextUtils.isEmpty(HomeUrl)) {
                        String urlString = (HomeUrl) + "Get.aspx";
                        Map<String, String> params = new HashMap<>();
                        params.put("Action", "Money");
                        params.put("Token", accessToken);
                        params.put("Serial", NormalUtil.getUniquePsuedo());
                        params.put("GameId", info.metaData.getInt("aiwu.GameId") + "");
                        HttpClient.getInstance().post(urlString, params, new HttpResultLister() {

                            @Override
                            public void Success(int Code, String ResultJson) {
                                isPaying = false;
                                try {
                                    JSONObject rootJson = new JSONObject(ResultJson);
                                    int code = rootJson.getInt("Code");
                                    switch (code) {
                                        case 0: {
                                            int userMoney = rootJson.getInt("Money");

                                            // The balance is compared with the full order in
                                            // cents, not reduced by a voucher: money 6 needs 600,
                                            // so a balance of 500 posts message 2.
                                            if (userMoney < money * 100) {
                                                _handle.sendEmptyMessage(2);
                                            } else {
                                                AiwuPayObj aiwuPayObj = new AiwuPayObj();
                                                aiwuPayObj.setPayLister(payLister);
                                                aiwuPayObj.setCpOrderId(CpOrderId);
                                                aiwuPayObj.setExt1(Ext1);
                                                aiwuPayObj.setExt2(Ext2);
                                                aiwuPayObj.setMoney(money);
                                                aiwuPayObj.setProductName(productName);
                                                aiwuPayObj.setProductId(productId);
                                                aiwuPayObj.setRoleId(finalRoleUserInfo.getRoleId());
                                                aiwuPayObj.setRoleName(finalRoleUserInfo.getRoleName());
                                                aiwuPayObj.setServerId(finalRoleUserInfo.getServerId());
                                                aiwuPayObj.setServerName(finalRoleUserInfo.getServerName());
                                                aiwuPayObj.setUserMoney(userMoney);
                                                aiwuPayObj.setVoucherEntity(selectVoucherEntity);
                                                Message msg = new Message();
                                                msg.what = 3;
                                                msg.obj = aiwuPayObj;
                                                _handle.sendMessage(msg);
                                            }
                                            break;
                                        }
                                        case 110: {
                                            if (rootJson.has("Message")) {
                                                String message = rootJson.getString("Message");
                                                Message msg = new Message();
                                                msg.what = 1;
                                                msg.obj = message;
                                                _handle.sendMessage(msg);
                                            }
                                            LoginPresenter.getInstance().LogoutForUserCenter();
                                            break;
                                        }
                                        // Other codes only toast the server Message.
                                        default: {
                                            if (rootJson.has("Message")) {
                                                String message = rootJson.getString("Message");
                                                Message msg = new Message();
                                                msg.what = 1;
                                                msg.obj = message;
                                                _handle.sendMessage(msg);
                                            }
                                            break;
                                        }
                                    }
                                } catch (JSONException e) {
                                    isPaying = false;
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void Error(Exception ex) {
                                isPaying = false;
                                // Transport errors report failure code 101 to the listener via
                                // message 7.
                                sendMessage(payLister, null, "支付异常，错误码:101，请联系客服处理", null);

                            }
                        });
                    }
                }
            }
        });
        // Without a discount percentage the voucher view is set up here, after the buttons have
        // been wired.
        if (!ShareManager.isHadDiscountPercent(mContext)) {
            initVoucherView(voucherList, canUseVoucherSize, money);
        }
        rechargeMoneyTextView.setText(Html.fromHtml("<" + "font color=\"#1872e6\">" + "￥" + "</font>"
                + "<" + "font color=\"#1872e6\">" + "<big>" + String.format("%.2f", money) + "</big></font>"));
        rechargeNameTextView.setText(productName);
        rechargeNameTextView.setTextColor(Color.BLACK);
        // The dialog is created here but shown below, either at once or after real-name
        // verification through message 6.
        alertDialog = new AlertDialog.Builder(mContext, ResUtil.getStyleId(mContext, "aiwu_sdk_myCorDialog1")).create();
        // Any cancel, including the back button, reports 用户取消支付 to the caller's listener.
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (payLister != null) {
                    payLister.PayFailure("用户取消支付");
                }
            }
        });
        // Unverified accounts get the real-name prompt first; payView is shown later by message 6.
        boolean isVerify = ShareManager.getNoticeIsRealName(mContext);
        if (!isVerify) {
            View view = inflater.inflate(ResUtil.getLayoutId(mContext, "aiwu_sdk_bind_mobile"), null);
            realNameDialog = new AlertDialog.Builder(mContext, ResUtil.getStyleId(mContext, "aiwu_sdk_myCorDialog1")).create();
            // The content view is set after show(), because AlertDialog installs its own layout
            // when first shown and would replace one set earlier.
            realNameDialog.show();
            Window window = realNameDialog.getWindow();
            realNameDialog.setCanceledOnTouchOutside(false);
            window.setContentView(view);
            // Clearing FLAG_ALT_FOCUSABLE_IM lets views in the custom content take input-method
            // focus so the soft keyboard can appear.
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            TextView dialogTitle = (TextView) view.findViewById(ResUtil.getViewId(mContext, "dialog_title"));
            TextView noticeTip = (TextView) view.findViewById(ResUtil.getViewId(mContext, "noticeTip"));
            LinearLayout mobileBindArea = (LinearLayout) view.findViewById(ResUtil.getViewId(mContext, "mobile_bind_area"));
            ColorRelativeLayout mobileVcode = (ColorRelativeLayout) view.findViewById
                    (ResUtil.getViewId(mContext, "mobile_vcode_area"));
            Button check = (ColorPressChangeButton) view.findViewById(ResUtil.getViewId(mContext, "btn_check"));
            RelativeLayout cancel = (RelativeLayout) view.findViewById(ResUtil.getViewId(mContext, "btn_cancel"));
            // The bind-mobile layout is reused; its phone fields are hidden so only the notice and
            // the two buttons remain.
            mobileBindArea.setVisibility(View.GONE);
            mobileVcode.setVisibility(View.GONE);

            dialogTitle.setText("实名认证");
            noticeTip.setGravity(Gravity.LEFT);
            noticeTip.setText("您的游戏帐号尚未实名认证，无法进行支付。\n按照相关法律规定及保障您的个人权益，请实名认证后再进行支付。");
            check.setText("前往认证");

            // Opens the real-name dialog from UserCenterPresenter; on success the verified flag is
            // stored and message 6 shows the pay dialog.
            check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserCenterPresenter.getInstance(mContext).showRealNameDialog(mContext, new
                            UserCenterLister() {

                                @Override
                                public void RefreshRealName() {
                                    ShareManager.setNoticeIsRealName(mContext, true);
                                    Message msg = new Message();
                                    msg.what = 6;
                                    // msg.obj is not read by case 6.
                                    msg.obj = v;
                                    _handle.sendMessage(msg);
                                }
                            }, false, false);
                }
            });
            // Closes both dialogs if showing and reports 取消实名认证 to the caller's listener.
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (alertDialog != null) {
                        if (alertDialog.isShowing()) {
                            alertDialog.cancel();
                        }
                    }
                    if (realNameDialog != null) {
                        if (realNameDialog.isShowing()) {
                            realNameDialog.cancel();
                        }
                    }
                    if (payLister != null) {
                        payLister.PayFailure("取消实名认证");
                    }
                }
            });

        } else {
            // Verified accounts see the pay dialog at once; the padding keeps the content 10 px
            // from the window edges.
            alertDialog.show();
            Window window = alertDialog.getWindow();
            window.setContentView(payView);
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            window.getDecorView().setPadding(10, 10, 10, 10);
        }
    }

    /**
     * WeChat payment: builds a key=value&… string of the order, signs it with AiwuJNI.wlbHt, and
     * opens WebViewActivity to post the signed string to Pay/StartPay.aspx. Amounts are sent in
     * cents, Money being the charged amount and OriginalMoney the full one. Every string argument
     * must be non-null because of the replace calls below.
     */
    private void showweixinPayDialog(PayListener Lister, double Money, String CpOrderId, String Productname, String ProductId, String Ext1, String Ext2, String RoleId, String RoleName, String ServerId, String ServerName, String payType, int orderType, VoucherEntity voucherEntity) {

        ApplicationInfo info = NormalUtil.getAppInfo(mContext);
        // Full amount in cents, truncated: 6.5 becomes 650.
        int money = (int) (Money * 100);
        String serial = NormalUtil.getUniquePsuedo();
        long timestamp = System.currentTimeMillis() / 1000;
        String gameId = info.metaData.getInt("aiwu.GameId") + "";
        String extParam = "";
        // Fields are joined with & without escaping, so every & is removed from the values to keep
        // any one of them from splitting into two fields.
        CpOrderId = CpOrderId.replace("&", "");
        Productname = Productname.replace("&", "");
        ProductId = ProductId.replace("&", "");
        Ext1 = Ext1.replace("&", "");
        Ext2 = Ext2.replace("&", "");
        RoleId = RoleId.replace("&", "");
        RoleName = RoleName.replace("&", "");
        ServerId = ServerId.replace("&", "");
        ServerName = ServerName.replace("&", "");
        if (payType.contains("&")) {
            payType = payType.replace("&", "");
        }
        String wxParam = "";
        // The two branches differ only in whether CpOrderId= leads the string; keys stay in
        // alphabetical order in both.
        if (!NormalUtil.isEmpty(CpOrderId)) {
            extParam = "CpOrderId=" + CpOrderId + "&" + "Ext1=" + Ext1
                    + "&" + "Ext2=" + Ext2 + "&" +
                    "GameId=" + gameId;
            if (voucherEntity != null) {
                // Money with a voucher: 650 - 200 = 450. With no voucher and the discount on,
                // percent 90 gives (int)(90 * 650 / 100.0) = 585; otherwise the full 650.
                extParam += "&" + "Money=" + (money - voucherEntity.getMoney());
            } else {
                if (isSelectDiscount) {
                    extParam += "&" + "Money=" + (int) (ShareManager.getDiscountPercent(mContext) * money / 100.0);
                } else {
                    extParam += "&" + "Money=" + money;
                }
            }

            // The remaining fields follow in alphabetical key order; this unsigned string is what
            // the signature covers.
            extParam += "&" + "OrderType=" + orderType + "&OriginalMoney=" + money +
                    "&" + "PayType=" + payType + "&" + "ProductId=" + ProductId + "&" +
                    "ProductName=" + Productname + "&Referer=http://www.site.example&" +
                    "RoleId=" + RoleId + "&" +
                    "RoleName=" + RoleName + "&Serial=" + serial + "&" +
                    "ServerId=" + ServerId + "&" + "ServerName=" + ServerName + "&" +
                    "Time=" + timestamp + "&" +
                    "Token=" + ShareManager.getToken(mContext) + "&VersionCode=" + NormalUtil.getSdkVersionCode();
            // VoucherCodeId is added only for a real voucher, after VersionCode.
            if (voucherEntity != null && -1 != voucherEntity.getId()) {
                extParam += "&VoucherCodeId=" + voucherEntity.getId();
            }
        } else {
            extParam = "Ext1=" + Ext1
                    + "&" + "Ext2=" + Ext2 + "&" +
                    "GameId=" + gameId;
            if (voucherEntity != null) {
                extParam += "&" + "Money=" + (money - voucherEntity.getMoney());
            } else {
                if (isSelectDiscount) {
                    extParam += "&" + "Money=" + (int) (ShareManager.getDiscountPercent(mContext) * money / 100.0);
                } else {
                    extParam += "&" + "Money=" + money;
                }
            }

            extParam += "&" + "OrderType=" + orderType + "&OriginalMoney=" + money +
                    "&" + "PayType=" + payType + "&" + "ProductId=" + ProductId + "&" +
                    "ProductName=" + Productname + "&Referer=http://www.site.example&" +
                    "RoleId=" + RoleId + "&" +
                    "RoleName=" + RoleName + "&Serial=" + serial + "&" +
                    "ServerId=" + ServerId + "&" + "ServerName=" + ServerName + "&" +
                    "Time=" + timestamp + "&" +
                    "Token=" + ShareManager.getToken(mContext) + "&VersionCode=" + NormalUtil.getSdkVersionCode();
            if (voucherEntity != null && -1 != voucherEntity.getId()) {
                extParam += "&VoucherCodeId=" + voucherEntity.getId();
            }
        }

        // 对参数签名
        String sign = AiwuJNI.getInstance().wlbHt(extParam, timestamp);
        // The posted string repeats the same fields and adds Sign between ServerName and Time,
        // keeping alphabetical order; it is built after the signature because it contains it.
        if (!NormalUtil.isEmpty(CpOrderId)) {
            wxParam = "CpOrderId=" + CpOrderId + "&" + "Ext1=" + Ext1
                    + "&" + "Ext2=" + Ext2 + "&" +
                    "GameId=" + gameId;
            if (voucherEntity != null) {
                wxParam += "&" + "Money=" + (money - voucherEntity.getMoney());
            } else {
                if (isSelectDiscount) {
                    wxParam += "&" + "Money=" + (int) (ShareManager.getDiscountPercent(mContext) * money / 100.0);
                } else {
                    wxParam += "&" + "Money=" + money;
                }
            }

            wxParam += "&" + "OrderType=" + orderType + "&OriginalMoney=" + money +
                    "&" + "PayType=" + payType + "&" + "ProductId=" + ProductId + "&" +
                    "ProductName=" + Productname + "&Referer=http://www.site.example&" +
                    "RoleId=" + RoleId + "&" +
                    "RoleName=" + RoleName + "&Serial=" + serial + "&" +
                    "ServerId=" + ServerId + "&" + "ServerName=" + ServerName + "&" +
                    "Sign=" + sign + "&" + "Time=" + timestamp + "&" +
                    "Token=" + ShareManager.getToken(mContext) + "&VersionCode=" + NormalUtil.getSdkVersionCode();
            if (voucherEntity != null && -1 != voucherEntity.getId()) {
                wxParam += "&VoucherCodeId=" + voucherEntity.getId();
            }
        } else {
            wxParam = "Ext1=" + Ext1
                    + "&" + "Ext2=" + Ext2 + "&" +
                    "GameId=" + gameId;
            if (voucherEntity != null) {
                wxParam += "&" + "Money=" + (money - voucherEntity.getMoney());
            } else {
                if (isSelectDiscount) {
                    wxParam += "&" + "Money=" + (int) (ShareManager.getDiscountPercent(mContext) * money / 100.0);
                } else {
                    wxParam += "&" + "Money=" + money;
                }
            }

            wxParam += "&" + "OrderType=" + orderType + "&OriginalMoney=" + money +
                    "&" + "PayType=" + payType + "&" + "ProductId=" + ProductId + "&" +
                    "ProductName=" + Productname + "&Referer=http://www.site.example&" +
                    "RoleId=" + RoleId + "&" +
                    "RoleName=" + RoleName + "&Serial=" + serial + "&" +
                    "ServerId=" + ServerId + "&" + "ServerName=" + ServerName + "&" +
                    "Sign=" + sign + "&" + "Time=" + timestamp + "&" +
                    "Token=" + ShareManager.getToken(mContext) + "&VersionCode=" + NormalUtil.getSdkVersionCode();
            if (voucherEntity != null && -1 != voucherEntity.getId()) {
                wxParam += "&VoucherCodeId=" + voucherEntity.getId();
            }
        }

        // The caller's listener is registered with ListenerManager before the activity starts;
        // this path does not go through sendMessage.
        ListenerManager.getInstance().setPayListener(Lister);
        Intent intent = new Intent(mContext, WebViewActivity.class);
        intent.putExtra("extra_post_param", wxParam);
        intent.putExtra("extra_orderid", CpOrderId);
        // The activity is started only when a base address exists; the URL is the start-pay page
        // with the version segment removed as in aiwu_alipay.
        String HomeUrl = Constant.getInstance().HomeUrl(_handle);
        if (!TextUtils.isEmpty(HomeUrl)) {
            String urlString = HomeUrl.replace("/" + ServerAddressPresenter.getInstance().getVersionName(), "");
            urlString += "Pay/StartPay.aspx";
            intent.putExtra("extra_weixin_url", urlString);
            mContext.startActivity(intent);
        }
    }


    /**
     * Public WeChat recharge by exchange id: builds AccountId, ExId, Money, PayType, Time, Token
     * and Type in alphabetical order, appends the Sign from AiwuJNI.wlbHt, and opens
     * WebViewActivity for a result with request code 1. money is passed unchanged.
     */
    public void showWXPayDialog(Activity activity, PayListener wxPayLister, int exId, int money) {
        String token = ShareManager.getToken(AiwuSDK.getApplicationContext());
        long timestamp = System.currentTimeMillis() / 1000;
        String extParam = "AccountId=0&ExId=" + exId + "&" + "Money=" + money + "&" + "PayType=weixin" + "&" + "Time=" + timestamp +
                "&" + "Token=" + token+ "&Type=4";

        // The same seconds timestamp goes into the signed string and into wlbHt.
        String wxParam = extParam + "&Sign=" + AiwuJNI.getInstance().wlbHt(extParam, timestamp);

        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("extra_post_param", wxParam);
        ListenerManager.getInstance().setPayListener(wxPayLister);
        intent.putExtra("extra_weixin_url", Constant.REQUEST_START_PAY_ALL_URL);
        intent.putExtra("EXTRA_PAY_TYPE", 1);
        // The result returns to the given Activity's onActivityResult with request code 1;
        // EXTRA_PAY_TYPE 1 travels with the intent.
        activity.startActivityForResult(intent, 1);
    }

    /**
     * Creates the Alipay order for the recharge dialog: posts the order fields to
     * Pay/StartPay.aspx, takes AlipayParameter from the reply, runs the Alipay SDK with it and
     * maps the result status to the listener as in the public overload. Runs from message 4.
     */
    private void showAliPayDialog(final PayListener aliPayLister, double money, String CpOrderId, String productName, String productId, String ext1, String ext2, String roleId, String roleName, String serverId, String serverName, String payType, int orderType, VoucherEntity voucherEntity) {
        ApplicationInfo info = NormalUtil.getAppInfo(mContext);
        String HomeUrl = Constant.getInstance().HomeUrl(_handle);
        if (!TextUtils.isEmpty(HomeUrl)) {
            String urlString = HomeUrl.replace("/" + ServerAddressPresenter.getInstance().getVersionName(), "");
            urlString += "Pay/StartPay.aspx";
            String serial = NormalUtil.getUniquePsuedo();
            String gameId = info.metaData.getInt("aiwu.GameId") + "";
            // Amount in cents; OriginalMoney always carries this value.
            final int realMoney = (int) (money * 100);
            String accessToken = ShareManager.getToken(mContext);
            Map<String, String> params = new HashMap<>();
            params.put("CpOrderId", CpOrderId);
            params.put("ProductName", productName);
            params.put("ProductId", productId);
            params.put("Ext1", ext1);
            params.put("Ext2", ext2);
            params.put("GameId", info.metaData.getInt("aiwu.GameId") + "");
            // Money is the charged amount: with a voucher, the cents minus the value of
            // selectVoucherEntity, the dialog's current choice; with the discount, (int)(realMoney
            // * percent / 100.0), e.g. 650 at 90 gives 585; otherwise the full cents.
            if (voucherEntity != null) {
                params.put("Money", realMoney - selectVoucherEntity.getMoney() + "");
            } else {
                if (isSelectDiscount) {
                    params.put("Money", (int) (realMoney * ShareManager.getDiscountPercent(mContext) / 100.0) + "");
                } else {
                    params.put("Money", realMoney + "");
                }
            }
            params.put("RoleId", roleId);
            params.put("RoleName", roleName);
            params.put("ServerId", serverId);
            params.put("ServerName", serverName);
            params.put("Serial", serial);
            params.put("Token", accessToken);
            params.put("PayType", payType);
            params.put("OrderType", orderType + "");
            // A real voucher is named by id; the id -1 entry's id is never sent.
            if (voucherEntity != null && -1 != voucherEntity.getId()) {
                params.put("VoucherCodeId", voucherEntity.getId() + "");
            }
            params.put("OriginalMoney", realMoney + "");
            HttpClient.getInstance().post(urlString, params, new HttpResultLister() {

                @Override
                public void Success(int Code, String ResultJson) {
                    // The guard is cleared before parsing, so a malformed reply still lets the
                    // user try again.
                    resetPaying();
                    try {

                        if (Code == HttpURLConnection.HTTP_OK) {
                            JSONObject rootJson = new JSONObject(ResultJson);
                            if (rootJson.has("Code")) {
                                int code = rootJson.getInt("Code");
                                switch (code) {
                                    case 0: {
                                        //进行充值操作
                                        if (rootJson.has("AlipayParameter")) {
                                            String orderInfo = rootJson.getString("AlipayParameter");
                                            orderInfo = orderInfo.replace("&amp;", "&");
                                            PayTask alipay = new PayTask(mContext);
                                            Map<String, String> result = alipay.payV2(orderInfo, true);
                                            PayResult payResult = new PayResult(result);
                                            payResult.getResult();
                                            String resultStatus = payResult.getResultStatus();
                                            if (TextUtils.equals(resultStatus, "9000")) {
                                                sendMessage(aliPayLister, "支付成功", null,
                                                        null);
                                            } else {
                                                String message = "其他错误";
                                                switch (resultStatus) {
                                                    case "8000": {
                                                        message = "正在处理中，请查询清单详情信息";
                                                        break;
                                                    }
                                                    case "5000": {
                                                        message = "重复请求";
                                                        break;
                                                    }
                                                    case "4000": {
                                                        message = "订单支付失败";
                                                        break;
                                                    }
                                                    case "6001": {
                                                        message = "用户取消支付";
                                                        break;
                                                    }
                                                    case "6002": {
                                                        message = "网络连接出错";
                                                        break;
                                                    }
                                                    case "6004": {
                                                        message = "支付结果未知，请查询清单详情信息";
                                                        break;
                                                    }
                                                }
                                                if (aliPayLister != null) {
                                                    sendMessage(aliPayLister, null, message, null);
                                                }
                                            }
                                        } else if (rootJson.has("Message")) {
                                            String message = rootJson.getString("Message");
                                            Message msg = new Message();
                                            msg.what = 1;
                                            msg.obj = message;
                                            _handle.sendMessage(msg);
                                        }
                                        break;
                                    }
                                    case 110: {
                                        if (rootJson.has("Message")) {
                                            String message = rootJson.getString("Message");
                                            Message msg = new Message();
                                            msg.what = 1;
                                            msg.obj = message;
                                            _handle.sendMessage(msg);
                                        }
                                        LoginPresenter.getInstance().LogoutForUserCenter();
                                        break;
                                    }
                                    // Here unknown codes both toast the Message and report it to
                                    // the listener as a failure.
                                    default: {
                                        if (rootJson.has("Message")) {
                                            String message = rootJson.getString("Message");
                                            Message msg = new Message();
                                            msg.what = 1;
                                            msg.obj = message;
                                            _handle.sendMessage(msg);
                                            if (aliPayLister != null) {
                                                sendMessage(aliPayLister, null, message, null);
                                            }
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void Error(Exception ex) {
                    // Transport errors report failure code 177 to the listener.
                    resetPaying();
                    sendMessage(aliPayLister, null, "支付失败，错误码:177，请联系客服处理", null);
                }
            });
        }
    }

    /**
     * Shows a confirmation dialog with the user's balance and the amount to pay; confirming calls
     * startAixinPayRequest. Runs from message 3 after the balance check passed. Nothing is shown
     * without a login token.
     */
    private void showAiwuPayDialog(final PayListener payLister, double money, final String CpOrderId, String Productname, String productId, String Ext1, String Ext2, String RoleId, String RoleName
            , String ServerId, String ServerName, int userMoney, final VoucherEntity voucherEntity) {
        String accessToken = ShareManager.getToken(mContext);

        if (NormalUtil.isEmpty(accessToken)) {
            NormalUtil.isEmpty("您还没有登录，请登录");
            return;
        }

        // The dialog is shown before its content view is set, as with the other dialogs built
        // here.
        AlertDialog dialog = new AlertDialog.Builder(mContext, ResUtil.getStyleId(mContext, "aiwu_sdk_myCorDialog1")).create();

        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(ResUtil.getLayoutId(mContext, "aiwu_sdk_dialog_content"), null);
        TextView dialogTitle = (TextView) view.findViewById(ResUtil.getViewId(mContext, "dialog_title"));
        final RelativeLayout firstArea = (RelativeLayout) view.findViewById(ResUtil.getViewId(mContext, "first_area"));
        final RelativeLayout secondArea = (RelativeLayout) view.findViewById(ResUtil.getViewId(mContext, "second_area"));
        final RelativeLayout thirdArea = (RelativeLayout) view.findViewById(ResUtil.getViewId(mContext, "third_area"));
        TextView noticeTip = (TextView) view.findViewById(ResUtil.getViewId(mContext, "noticeTip"));
        ColorPressChangeButton check = (ColorPressChangeButton) view.findViewById(ResUtil.getViewId(mContext, "btn_check"));
        RelativeLayout cancel = (RelativeLayout) view.findViewById(ResUtil.getViewId(mContext, "btn_cancel"));
        String shadowColor = "#951872e6";
        int shadowValue = Color.parseColor(shadowColor);
        LinearLayout buttonAreaLayout = (LinearLayout) view.findViewById(ResUtil.getViewId(mContext, "button_area"));
        // Semi-transparent blue shadow under the button bar.
        ShadowHelper.setShadow(buttonAreaLayout, 0, NormalUtil.dip2px(mContext, 5.0F),
                shadowValue, NormalUtil.dip2px(mContext, 5.0F), 0, 10);
        dialogTitle.setText("支付确认");
        noticeTip.setVisibility(View.VISIBLE);
        firstArea.setVisibility(View.GONE);
        secondArea.setVisibility(View.GONE);
        thirdArea.setVisibility(View.GONE);
        // Shown amount in cents, reduced by a real selected voucher: money 6 with a 100-cent
        // voucher shows 600 - 100 = 500, next to a balance of, say, 800.
        int realMoney = (int) (money * 100);
        if (selectVoucherEntity != null && selectVoucherEntity.getId() != -1) {
            realMoney -= selectVoucherEntity.getMoney();
        }
        noticeTip.setText("您还有" + userMoney + "个爱心" + "，" + "当前需要支付" + realMoney + "个爱心，确定支付吗？");
        // Kept in a field so the cancel button and startAixinPayRequest can close it.
        aiwuCostPayDialog = dialog;
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guard and overlay are set again here because message 3 cleared isPaying before
                // this dialog opened.
                isPaying = true;
                if (splashPresenter != null) {
                    splashPresenter.hiddenLoading(false);
                }
                startAixinPayRequest(payLister, money, CpOrderId, Productname, productId, Ext1, Ext2, RoleId, RoleName, ServerId, ServerName, voucherEntity);
            }
        });

        check.setText("支付");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes this dialog; the recharge dialog stays open and no listener
                // is called.
                aiwuCostPayDialog.cancel();

            }
        });
        window.setContentView(view);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    /**
     * Pays the order from the platform balance: posts it to Pay/StartPay.aspx with PayType aiwu
     * and OrderType 0. Money is the full cents minus a real selected voucher, OriginalMoney the
     * full cents. Code 0 reports success and closes both dialogs; the other outcomes toast, report
     * failure, or both.
     */
    private void startAixinPayRequest(PayListener payLister, double money, String CpOrderId, String Productname, String ProductId, String Ext1, String
            Ext2, String RoleId, String RoleName, String ServerId, String ServerName, final VoucherEntity voucherEntity) {
        // E.g. money 6 gives originalMoney 600; a 100-cent voucher makes realMoney 500, a 600-cent
        // voucher makes it 0.
        int originalMoney = (int) (money * 100);
        int realMoney = originalMoney;
        // The deduction reads the field while VoucherCodeId below reads the parameter; both
        // callers pass the value of selectVoucherEntity, so they name the same voucher.
        if (selectVoucherEntity != null && selectVoucherEntity.getId() != -1) {
            realMoney -= selectVoucherEntity.getMoney();
        }
        ApplicationInfo info = NormalUtil.getAppInfo(mContext);
        Map<String, String> params = new HashMap<>();
        params.put("CpOrderId", CpOrderId);
        params.put("ProductName", Productname);
        params.put("ProductId", ProductId);
        params.put("Ext1", Ext1);
        params.put("Ext2", Ext2);
        params.put("Money", realMoney + "");
        params.put("RoleId", RoleId);
        params.put("RoleName", RoleName);
        params.put("ServerId", ServerId);
        params.put("ServerName", ServerName);
        params.put("PayType", "aiwu");
        params.put("OrderType", "0");
        params.put("Token", ShareManager.getToken(mContext));
        params.put("Serial", NormalUtil.getUniquePsuedo());
        params.put("GameId", info.metaData.getInt("aiwu.GameId") + "");
        if (voucherEntity != null && -1 != voucherEntity.getId()) {
            params.put("VoucherCodeId", voucherEntity.getId() + "");
        }
        params.put("OriginalMoney", originalMoney + "");

        // No request and no callback when the base address is empty.
        String HomeUrl = Constant.getInstance().HomeUrl(_handle);

        if (!TextUtils.isEmpty(HomeUrl)) {
            String urlString = HomeUrl.replace("/" + ServerAddressPresenter.getInstance().getVersionName(), "");
            urlString += "Pay/StartPay.aspx";
            HttpClient.getInstance().post(urlString, params, new HttpResultLister() {

                @Override
                public void Success(int Code, String ResultJson) {
                    // Guard cleared first; non-200 replies then end without any callback.
                    resetPaying();
                    if (Code == HttpURLConnection.HTTP_OK) {
                        try {
                            JSONObject rootJson = new JSONObject(ResultJson);
                            if (rootJson.has("Code")) {
                                int code = rootJson.getInt("Code");
                                switch (code) {
                                    // Success: the server Message becomes the text passed to
                                    // PaySuccess via message 7, which also dismisses the recharge
                                    // dialog; the confirmation dialog is cancelled here. Without a
                                    // Message the listener is not called.
                                    case 0: {

                                        if (rootJson.has("Message")) {
                                            String message = rootJson.getString("Message");
                                            if (payLister != null) {
                                                sendMessage(payLister, message, null, null);
                                            }
                                        }
                                        if (alertDialog != null) {
                                            if (alertDialog.isShowing()) {
                                                alertDialog.dismiss();
                                            }
                                        }
                                        if (aiwuCostPayDialog != null) {
                                            if (aiwuCostPayDialog.isShowing()) {
                                                aiwuCostPayDialog.cancel();
                                            }
                                        }
                                        break;
                                    }
                                    // Code 110 toasts the message and logs the user out; the
                                    // listener gets no result.
                                    case 110: {
                                        if (rootJson.has("Message")) {
                                            String message = rootJson.getString("Message");
                                            Message msg = new Message();
                                            msg.what = 1;
                                            msg.obj = message;
                                            _handle.sendMessage(msg);
                                        }
                                        LoginPresenter.getInstance().LogoutForUserCenter();
                                        break;
                                    }
                                    // Other codes report the server Message to the listener as a
                                    // failure.
                                    default: {
                                        if (rootJson.has("Message")) {
                                            String message = rootJson.getString("Message");
                                            if (payLister != null) {
                                                sendMessage(payLister, null, message, null);
                                            }
                                        }
                                        break;
                                    }
                                }
                            } else if (payLister != null) {
                                // A reply without Code fails with code 141.
                                sendMessage(payLister, null, "支付失败，错误码:141，请联系客服处理", null);
                            }
                        } catch (JSONException e) {

                            // Unparseable JSON is both toasted and reported to the listener as
                            // failure code 199.
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = "支付失败，错误码:199，请联系客服处理!";
                            _handle.sendMessage(msg);
                            if (payLister != null) {
                                sendMessage(payLister, null, "支付失败，错误码:199，请联系客服处理!", null);
                            }
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void Error(Exception e) {
                    // Transport errors hide the overlay, toast, and report failure code 166.
                    resetPaying();
                    if (splashPresenter != null) {
                        splashPresenter.hiddenLoading(true);
                    }
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = "支付失败，错误码:166，请联系客服处理";
                    _handle.sendMessage(msg);
                    if (payLister != null) {
                        sendMessage(payLister, null, "支付失败，错误码:166，请联系客服处理", null);
                    }
                }
            });
        }

    }


    /**
     * 发送信息
     *
     * @param payLister 支付回调
     * @param success   成功
     * @param message   错误信息
     * @param warning   注意事项
     */
    private void sendMessage(PayListener payLister, String success, String message, String warning) {
        // Wraps a listener and up to three texts into message 7 so handleMessage delivers them;
        // texts passed as null or empty trigger no callback. Requires _handle from init.
        Message msg = new Message();
        HandleInfo handleInfo = new HandleInfo();
        handleInfo.payListener = payLister;
        handleInfo.success = success;
        handleInfo.warning = warning;
        handleInfo.message = message;
        msg.what = 7;
        msg.obj = handleInfo;
        _handle.sendMessage(msg);
    }

    /**
     * Shows or hides the four pay rows of payView. Mode 1 shows the balance row plus the enabled
     * Alipay and WeChat rows; 2 only the enabled Alipay and WeChat rows; 3 only the balance row,
     * for a zero remainder; 4 is like 2 but shows the balance tip. Other values change nothing,
     * and payView must already exist.
     */
    private void setPayViewVisibility(int type) {
        RelativeLayout aiwuPayArea = (RelativeLayout) payView.findViewById(ResUtil.getViewId(mContext, "aiwupay_area"));
        RelativeLayout aixinPayTip = (RelativeLayout) payView.findViewById(ResUtil.getViewId(mContext, "aixinPayTip"));
        RelativeLayout alipayArea = (RelativeLayout) payView.findViewById(ResUtil.getViewId(mContext, "alipay_area"));
        RelativeLayout wxpayArea = (RelativeLayout) payView.findViewById(ResUtil.getViewId(mContext, "wxpay_area"));
        switch (type) {
            case 1: {
                aiwuPayArea.setVisibility(ViewGroup.VISIBLE);
                aixinPayTip.setVisibility(ViewGroup.GONE);
                if (AliPay) {
                    alipayArea.setVisibility(ViewGroup.VISIBLE);
                } else {
                    alipayArea.setVisibility(ViewGroup.GONE);
                }
                if (WxPay) {
                    wxpayArea.setVisibility(ViewGroup.VISIBLE);
                } else {
                    wxpayArea.setVisibility(ViewGroup.GONE);
                }
                break;
            }
            case 2: {
                aiwuPayArea.setVisibility(ViewGroup.GONE);
                aixinPayTip.setVisibility(ViewGroup.GONE);
                if (AliPay) {
                    alipayArea.setVisibility(ViewGroup.VISIBLE);
                } else {
                    alipayArea.setVisibility(ViewGroup.GONE);
                }
                if (WxPay) {
                    wxpayArea.setVisibility(ViewGroup.VISIBLE);
                } else {
                    wxpayArea.setVisibility(ViewGroup.GONE);
                }
                break;
            }
            case 3: {
                aiwuPayArea.setVisibility(ViewGroup.VISIBLE);
                aixinPayTip.setVisibility(ViewGroup.GONE);
                alipayArea.setVisibility(ViewGroup.GONE);
                wxpayArea.setVisibility(ViewGroup.GONE);
                break;
            }
            // Used when ShareManager disallows discounts: the tip takes the place of the balance
            // button.
            case 4: {
                aiwuPayArea.setVisibility(ViewGroup.GONE);
                aixinPayTip.setVisibility(ViewGroup.VISIBLE);

                if (AliPay) {
                    alipayArea.setVisibility(ViewGroup.VISIBLE);
                } else {
                    alipayArea.setVisibility(ViewGroup.GONE);
                }

                if (WxPay) {
                    wxpayArea.setVisibility(ViewGroup.VISIBLE);
                } else {
                    wxpayArea.setVisibility(ViewGroup.GONE);
                }
                break;
            }
        }
    }

    /**
     * Message payload carrying an order's fields through the handler, from the HTTP callbacks to
     * the dialog or request step. Only the fields a given message needs are filled: context,
     * roleUserInfo, voucherEntityList and canUseVoucherSize serve message 99, userMoney message 3,
     * payType and orderType messages 4 and 5.
     */
    public static class AiwuPayObj {
        private PayListener payLister;
        /**
         * Order amount in yuan as given by the caller; converted to cents where it is sent.
         */
        private double money;
        private String CpOrderId;
        private String ProductName;
        private String ProductId;
        private String Ext1;
        private String Ext2;
        private String RoleId;
        private String RoleName;
        private String ServerId;
        private String ServerName;
        private String payType;
        private int orderType;
        /**
         * Balance returned by the Get.aspx Money query; shown in the confirmation text and 0
         * unless that query set it.
         */
        private int userMoney = 0;
        private Activity context;
        private VoucherEntity voucherEntity;
        private RoleUserInfo roleUserInfo;
        private List<VoucherEntity> voucherEntityList;
        /**
         * Count shown as 张可用 in the voucher row; 0 collapses the row to the no-voucher hint.
         */
        private int canUseVoucherSize;

        public int getCanUseVoucherSize() {
            return canUseVoucherSize;
        }

        public void setCanUseVoucherSize(int canUseVoucherSize) {
            this.canUseVoucherSize = canUseVoucherSize;
        }

        public Activity getContext() {
            return context;
        }

        public void setContext(Activity context) {
            this.context = context;
        }

        public List<VoucherEntity> getVoucherEntityList() {
            return voucherEntityList;
        }

        public void setVoucherEntityList(List<VoucherEntity> voucherEntityList) {
            this.voucherEntityList = voucherEntityList;
        }

        public RoleUserInfo getRoleUserInfo() {
            return roleUserInfo;
        }

        public void setRoleUserInfo(RoleUserInfo roleUserInfo) {
            this.roleUserInfo = roleUserInfo;
        }

        public VoucherEntity getVoucherEntity() {
            return voucherEntity;
        }

        public void setVoucherEntity(VoucherEntity voucherEntity) {
            this.voucherEntity = voucherEntity;
        }

        public int getUserMoney() {
            return userMoney;
        }

        public void setUserMoney(int userMoney) {
            this.userMoney = userMoney;
        }


        public PayListener getPayLister() {
            return payLister;
        }

        public void setPayLister(PayListener payLister) {
            this.payLister = payLister;
        }

        public double getMoney() {
            return money;
        }

        public void setMoney(double money) {
            this.money = money;
        }

        public String getCpOrderId() {
            return CpOrderId;
        }

        public void setCpOrderId(String cpOrderId) {
            CpOrderId = cpOrderId;
        }

        public String getProductName() {
            return ProductName;
        }

        public void setProductName(String productName) {
            ProductName = productName;
        }

        public String getProductId() {
            return ProductId;
        }

        public void setProductId(String productId) {
            ProductId = productId;
        }

        public String getExt1() {
            return Ext1;
        }

        public void setExt1(String ext1) {
            Ext1 = ext1;
        }

        public String getExt2() {
            return Ext2;
        }

        public void setExt2(String ext2) {
            Ext2 = ext2;
        }

        public String getRoleId() {
            return RoleId;
        }

        public void setRoleId(String roleId) {
            RoleId = roleId;
        }

        public String getRoleName() {
            return RoleName;
        }

        public void setRoleName(String roleName) {
            RoleName = roleName;
        }

        public String getServerId() {
            return ServerId;
        }

        public void setServerId(String serverId) {
            ServerId = serverId;
        }

        public String getServerName() {
            return ServerName;
        }

        public void setServerName(String serverName) {
            ServerName = serverName;
        }

        public String getPayType() {
            return payType;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }

        public int getOrderType() {
            return orderType;
        }

        public void setOrderType(int orderType) {
            this.orderType = orderType;
        }


    }

    /**
     * Payload of message 7: handleMessage reads payListener and the three texts, calling
     * PaySuccess, PayFailure and PayWarning for each text that is non-empty.
     */
    public class HandleInfo {
        int successCode = 0;
        PayListener payListener;
        AlertDialog alertDialog;
        String message;
        String success;
        String warning;

    }

}
