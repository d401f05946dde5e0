package com.norvinor.sdk.presenter;

import sdk.base.util.StringUtil;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.norvinor.sdk.ScreenUtil;
import com.norvinor.sdk.activity.OrderCheckActivity;
import com.norvinor.sdk.adapter.AiwuSdkGiftAdapter;
import com.norvinor.sdk.adapter.AiwuSdkNoticeAdapter;
import com.norvinor.sdk.handler.WeakHandler;
import com.norvinor.sdk.dialog.GravityDialogHelper;
import com.norvinor.sdk.http.HttpClient;
import com.norvinor.sdk.httplister.HttpResultLister;
import com.norvinor.sdk.init.ResUtil;
import com.norvinor.sdk.model.Constant;
import com.norvinor.sdk.model.NoticeListEntity;
import com.norvinor.sdk.view.ColorPressChangeButton;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FloatMenuPresenter implements WeakHandler.HandlerCallback {

    private int screenValue = 6;
    public Handler _handle;
    private EditText otherEditText;
    private TextView moneyInfo;
    private GravityDialogHelper popupLayout;
    private TextView money1Text, money2Text, money3Text, money4Text, money5Text, money6Text, money7Text, money8Text;
    private Activity mContext;
    private SplashPresenter splashPresenter;
    private int textTitleColor = 0;
    private int blueNormalColor = 0;
    private AiwuSdkGiftAdapter aiwuSdkGiftAdapter;
    private int globalmoney = 6;
    private double Proportion = 100.0;

    // 礼包
    private void InitGiftView() {
        if (popupLayout != null) {
            popupLayout.dismiss();
        }
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(ResUtil.getLayoutId(mContext, "aiwu_sdk_gift_list"), null);
        RelativeLayout backBtn = (RelativeLayout) view.findViewById(ResUtil.getViewId(mContext, "btn_back"));
        ListView giftView = (ListView) view.findViewById(ResUtil.getViewId(mContext, "gift_list"));
        aiwuSdkGiftAdapter = new AiwuSdkGiftAdapter(mContext);
        giftView.setAdapter(aiwuSdkGiftAdapter);

        final GravityDialogHelper dialog = GravityDialogHelper.create(mContext, view);
        dialog.setDismissListener(new GravityDialogHelper.DismissListener() {
            @Override
            public void onDismiss() {
                if (popupLayout != null) {
                    popupLayout.show();
                }
            }
        });
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setUseDefaultBackground(false);
        int width = ScreenUtil.getScreenWidth(mContext) * screenValue / 10;
        dialog.setWidth(width, false);

        dialog.show();
        splashPresenter = new SplashPresenter(mContext);
        splashPresenter.initSplash(view);
        splashPresenter.setLoadColor(Color.WHITE);
        splashPresenter.hiddenLoading(false);
        requestGiftList();
    }


    private AiwuSdkNoticeAdapter aiwuSdkNoticeAdapter;
    private LinearLayout noticeEmpty;
    private NoticeListEntity noticeListEntity = new NoticeListEntity();
    private ListView mNoticeListView;

    // 通知
    private void InitNotice() {
        if (popupLayout != null) {
            popupLayout.dismiss();
        }
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(ResUtil.getLayoutId(mContext, "aiwu_sdk_gift_list"), null);
        RelativeLayout backBtn = (RelativeLayout) view.findViewById(ResUtil.getViewId(mContext, "btn_back"));
        mNoticeListView = (ListView) view.findViewById(ResUtil.getViewId(mContext, "gift_list"));
        noticeEmpty = (LinearLayout) view.findViewById(ResUtil.getViewId(mContext, "tv_empty"));
        TextView title = (TextView) view.findViewById(ResUtil.getViewId(mContext, "title"));
        title.setText("通知信息");
        aiwuSdkNoticeAdapter = new AiwuSdkNoticeAdapter(mContext);
        mNoticeListView.setAdapter(aiwuSdkNoticeAdapter);
        mNoticeListView.setDividerHeight(0);

        final GravityDialogHelper dialog = GravityDialogHelper.create(mContext, view);
        dialog.setDismissListener(new GravityDialogHelper.DismissListener() {
            @Override
            public void onDismiss() {
                if (popupLayout != null) {
                    popupLayout.show();
                }
            }
        });
        // Load the next page once the list is scrolled to its very bottom
        mNoticeListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    View lastVisibleItemView = mNoticeListView.getChildAt(mNoticeListView.getChildCount() - 1);
                    if (lastVisibleItemView != null && lastVisibleItemView.getBottom() == mNoticeListView.getHeight()) {
                        if (!noticeListEntity.isEnd()) {
                            requestNoticeList(noticeListEntity.getmPageIndex() + 1);
                        }
                    }
                }
            }
        });

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setUseDefaultBackground(false);
        int width = ScreenUtil.getScreenWidth(mContext) * screenValue / 10;
        dialog.setWidth(width, false);

        dialog.show();
        splashPresenter = new SplashPresenter(mContext);
        splashPresenter.initSplash(view);
        splashPresenter.setLoadColor(Color.WHITE);
        splashPresenter.hiddenLoading(false);
        requestNoticeList(1);

    }



    /**
     * 支付界面
     */
    private void InitRecharge(String userAccountInfo) {
        if (popupLayout != null) {
            popupLayout.dismiss();
        }
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(
                ResUtil.getLayoutId(mContext, "aiwu_sdk_money_recharge"), null);
        final GravityDialogHelper dialog = GravityDialogHelper.create(mContext, view);
        dialog.setDismissListener(new GravityDialogHelper.DismissListener() {
            @Override
            public void onDismiss() {
                if (popupLayout != null) {
                    popupLayout.show();
                }
            }
        });
        textTitleColor = ContextCompat.getColor(mContext, ResUtil.getColorId(mContext, "aiwu_sdk_text_title"));
        blueNormalColor = ContextCompat.getColor(mContext, ResUtil.getColorId(mContext, "aiwu_sdk_blue_normal"));
        TextView userAccountInfoText = (TextView) view
                .findViewById(ResUtil.getViewId(mContext, "userAccountInfo"));

        money1Text = (TextView) view.findViewById(ResUtil.getViewId(mContext,
                "money1"));
        money2Text = (TextView) view.findViewById(ResUtil.getViewId(mContext,
                "money2"));
        money3Text = (TextView) view.findViewById(ResUtil.getViewId(mContext,
                "money3"));
        money4Text = (TextView) view.findViewById(ResUtil.getViewId(mContext,
                "money4"));
        money5Text = (TextView) view.findViewById(ResUtil.getViewId(mContext,
                "money5"));
        money6Text = (TextView) view.findViewById(ResUtil.getViewId(mContext,
                "money6"));
        money7Text = (TextView) view.findViewById(ResUtil.getViewId(mContext,
                "money7"));
        money8Text = (TextView) view.findViewById(ResUtil.getViewId(mContext,
                "money8"));

        money1Text.setTag(6);
        money2Text.setTag(10);
        money3Text.setTag(50);
        money4Text.setTag(100);
        money5Text.setTag(500);
        money6Text.setTag(1000);
        money7Text.setTag(5000);
        money8Text.setTag(10000);
        otherEditText = (EditText) view.findViewById(ResUtil.getViewId(mContext, "otherMoney"));
        moneyInfo = (TextView) view.findViewById(ResUtil.getViewId(mContext, "showMoneyInfo"));
        ColorPressChangeButton payBtn = (ColorPressChangeButton) view.findViewById(ResUtil.getViewId(mContext, "recharge_btn"));
        otherEditText.addTextChangedListener(editclick);
        Map<String, String> obj = new HashMap<>();
        String urlTail = Constant.getInstance().HomeUrl(_handle);
        if (!StringUtil.isEmpty(urlTail)) {
            String url = urlTail + "Get.aspx";

            obj.put("Action", "PayRatio");
            HttpClient.getInstance().post(url, obj, new HttpResultLister() {

                @Override
                public void Success(int code, String text) {
                    if (code == 200) {
                        try {
                            JSONObject jo = new JSONObject(text);
                            if (jo.has("PayRatio")) {
                                JSONArray ja = jo.getJSONArray("PayRatio");
                                if (ja != null && ja.length() > 0) {
                                    for (int i = 0; i < ja.length(); ++i) {
                                        JSONObject temp = (JSONObject) ja.get(i);
                                        int RMB = temp.getInt("RMB");
                                        int Money = temp.getInt("Money");
                                        switch (i) {
                                            case 0:
                                                Proportion = Money;
                                                break;
                                            case 1:
                                                if (Money > 600) {
                                                    money1Text.setText("600(+" + (Money - 600) + ")" + "爱心");
                                                    money1Text.setTag(RMB);
                                                    globalmoney = Money;
                                                } else {
                                                    money1Text.setText(Money + "爱心");
                                                }
                                                break;
                                            case 2:
                                                if (Money > 1000) {
                                                    money2Text.setText("1000(+" + (Money - 1000) + ")" + "爱心");
                                                    money2Text.setTag(RMB);
                                                } else {
                                                    money2Text.setText(Money + "爱心");
                                                }
                                                break;
                                            case 3:
                                                if (Money > 5000) {
                                                    money3Text.setText("5000(+" + (Money - 5000) + ")" + "爱心");
                                                    money3Text.setTag(RMB);
                                                } else {
                                                    money3Text.setText(Money + "爱心");
                                                }
                                                break;
                                            case 4:
                                                if (Money > 10000) {
                                                    money4Text.setText("10000(+" + (Money - 10000) + ")" + "爱心");
                                                    money4Text.setTag(RMB);
                                                } else {
                                                    money4Text.setText(Money + "爱心");
                                                }
                                                break;
                                            case 5:
                                                if (Money > 50000) {
                                                    money5Text.setText("50000(+" + (Money - 50000) + ")" + "爱心");
                                                    money5Text.setTag(RMB);
                                                } else {
                                                    money5Text.setText(Money + "爱心");
                                                }
                                                break;
                                            case 6:
                                                if (Money > 100000) {
                                                    money6Text.setText("100000(+" + (Money - 100000) + ")" + "爱心");
                                                    money6Text.setTag(RMB);
                                                } else {
                                                    money6Text.setText(Money + "爱心");
                                                }
                                                break;
                                            case 7:
                                                if (Money > 500000) {
                                                    money7Text.setText("500000(+" + (Money - 500000) + ")" + "爱心");
                                                    money7Text.setTag(RMB);
                                                } else {
                                                    money7Text.setText(Money + "爱心");
                                                }
                                                break;
                                            case 8:
                                                if (Money > 1000000) {
                                                    money8Text.setText("1000000爱心(赠送" + (Money - 1000000) + "爱心");
                                                    money8Text.setTag(RMB);
                                                } else {
                                                    money8Text.setText(Money + "爱心");
                                                }
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void Error(Exception e) {
                }
            });
            money1Text.setOnClickListener(onClickListener);
            money1Text.setSelected(true);
            globalmoney = 6;
            moneyInfo.setText(Html
                    .fromHtml("应付金额:<font color=\"#1872e6\">￥</font><font color=\"#1872e6\"><big>"
                            + globalmoney + "</big></font>元"));
            money1Text.setTextColor(blueNormalColor);
            money2Text.setOnClickListener(onClickListener);
            money3Text.setOnClickListener(onClickListener);
            money4Text.setOnClickListener(onClickListener);
            money5Text.setOnClickListener(onClickListener);
            money6Text.setOnClickListener(onClickListener);
            money7Text.setOnClickListener(onClickListener);
            money8Text.setOnClickListener(onClickListener);
            otherEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
            userAccountInfoText.setText(userAccountInfo);

            RelativeLayout backBtn = (RelativeLayout) view
                    .findViewById(ResUtil.getViewId(mContext, "btn_back"));
            backBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            payBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (globalmoney > 0) {
                        if (ShareManager.getCanDiscount(mContext) && !ShareManager.isHadDiscountPercent(mContext)) {
                            Intent intent = new Intent(mContext, OrderCheckActivity.class);
                            intent.putExtra("extra_money", globalmoney * 1.0);
                            mContext.startActivity(intent);
                        } else {
                            NormalUtil.showCustomDialog(mContext, "提醒", "当前游戏不支持爱心支付，您确定要继续充值爱心吗？", "继续充值", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    Intent intent = new Intent(mContext, OrderCheckActivity.class);
                                    intent.putExtra("extra_money", globalmoney * 1.0);
                                    mContext.startActivity(intent);
                                }
                            }, "暂不充值", null, true, true, null, null);
                        }
                    } else {
                        NormalUtil.showToast(mContext, "请选择充值金额");
                    }
                }
            });
            dialog.setUseDefaultBackground(false);
            int width = ScreenUtil.getScreenWidth(mContext) * screenValue / 10;
            dialog.setWidth(width, false);
            dialog.show();
        }
    }


}
