package com.norvinor.sdk.presenter;

import lib.core.text.StringUtil;
import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.norvinor.sdk.ScreenUtil;
import com.norvinor.sdk.activity.WebActivity;
import com.norvinor.sdk.handler.WeakHandler;
import com.norvinor.sdk.dialog.GravityDialogHelper;
import com.norvinor.sdk.http.HttpClient;
import com.norvinor.sdk.httplister.HttpResultLister;
import com.norvinor.sdk.init.ResUtil;
import com.norvinor.sdk.model.Constant;
import com.norvinor.sdk.model.UserInfoEntity;
import com.norvinor.sdk.model.VoucherEntity;
import com.norvinor.sdk.speed.FloatSpeedUpMenu;
import com.norvinor.sdk.view.shadow.ShadowHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FloatMenuPresenter implements WeakHandler.HandlerCallback {
    private UserInfoEntity userInfoEntity;
    private String voucherHint1;
    private String voucherHint2;
    private int GameId = 0;      
    private TextView money1Text, money2Text, money3Text, money4Text, money5Text,money6Text, money7Text, money8Text;

    private GravityDialogHelper popupLayout;
    public Handler _handle;
    private Activity mContext;
    private SplashPresenter splashPresenter;

    private int textTitleColor=0;
    private int screenValue = 6;
    private View vipArea;
    private LinearLayout ll_vipprice;//vip价格区域
    private  TableLayout vipTableLayout;//vip列表
    private RelativeLayout ll_fanli;//返利区域容器
    private  TextView tv_fanli;//返利区域

    private void requestVoucherList() {
        int LocalId = NormalUtil.getAppInfo(mContext).metaData.getInt("aiwu.GameId");

        Map<String, String> mapData = new HashMap<>();
        String HomeUrl = Constant.getInstance().HomeUrl(_handle);
        if (!StringUtil.isEmpty(HomeUrl)) {
            final String webUrl = HomeUrl + "Get.aspx";
            mapData.put("Action", "getGameVoucher");
            mapData.put("Serial", NormalUtil.getUniquePsuedo());
            mapData.put("Token", ShareManager.getToken(mContext));
            mapData.put("GameId", LocalId + "");

            HttpClient.getInstance().post(webUrl, mapData, new HttpResultLister() {
                @Override
                public void Success(int statusCode, String response) {
                    if (statusCode == 200) {
                        try {
                            if (NormalUtil.isEmpty(response)) {
                                Message message = new Message();
                                message.what = 6;
                                message.obj = "服务器异常，请稍后再试";
                                _handle.sendMessage(message);
                                return;
                            }

                            JSONObject object = new JSONObject(response);

                            int code = -1;
                            if (object.has("Code")) {
                                code = object.getInt("Code");
                            }

                            if (code != 0 && object.has("message")) {
                                Message message = new Message();
                                message.what = 6;
                                message.obj = object.get("message").toString();
                                _handle.sendMessage(message);
                                return;
                            }

                            String data = "";
                            if (object.has("Data")) {
                                data = object.getString("Data");
                            }

                            if (NormalUtil.isEmpty(data)) {
                                if (object.has("message")) {
                                    Message message = new Message();
                                    message.what = 6;
                                    message.obj = object.get("message").toString();
                                    _handle.sendMessage(message);
                                }
                                return;
                            }

                            JSONArray jsonArray = new JSONArray(data);
                            List<VoucherEntity> voucherList = new ArrayList<>();
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject subJsonObject = (JSONObject) jsonArray.get(i);
                                    VoucherEntity entity = new VoucherEntity();
                                    entity.setId(subJsonObject.getInt("Id"));
                                    entity.setGameId(subJsonObject.getInt("GameId"));
                                    entity.setGameName(subJsonObject.getString("GameName"));
                                    entity.setName(subJsonObject.getString("Name"));
                                    entity.setMoney(subJsonObject.getInt("Money"));
                                    entity.setMinPay(subJsonObject.getInt("MinPay"));
                                    entity.setStartDate(subJsonObject.getString("StartDate"));
                                    entity.setEndDate(subJsonObject.getString("EndDate"));
                                    entity.setCode(subJsonObject.getString("Code"));
                                    entity.setTerm(subJsonObject.getInt("Term"));
                                    entity.setOpen(subJsonObject.getBoolean("isOpen"));
                                    voucherList.add(entity);
                                }
                            }

                            Message message = new Message();
                            message.what = 20;
                            message.obj = voucherList;
                            _handle.sendMessage(message);
                        } catch (JSONException e) {
                            Message message = new Message();
                            message.what = -1;
                            message.obj = e.toString();
                            _handle.sendMessage(message);
                        }
                    }
                }

                @Override
                public void Error(Exception e) {
                    Message message = new Message();
                    message.what = -1;
                    message.obj = e.toString();
                    _handle.sendMessage(message);
                }
            });
        }
    }
    private void resetTextSelect() {
        money1Text.setSelected(false);
        money2Text.setSelected(false);
        money3Text.setSelected(false);
        money4Text.setSelected(false);
        money5Text.setSelected(false);
        money6Text.setSelected(false);
        money7Text.setSelected(false);
        money8Text.setSelected(false);
        money1Text.setTextColor(textTitleColor);
        money2Text.setTextColor(textTitleColor);
        money3Text.setTextColor(textTitleColor);
        money4Text.setTextColor(textTitleColor);
        money5Text.setTextColor(textTitleColor);
        money6Text.setTextColor(textTitleColor);
        money7Text.setTextColor(textTitleColor);
        money8Text.setTextColor(textTitleColor);
    }
    private void resetWebViewHeight(final WebView webView, long delayMillis) {
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                webView.measure(0, 0);
                int h = webView.getMeasuredHeight();
                if (h == 0) {
                    resetWebViewHeight(webView, 100);
                } else {
                    ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
                    layoutParams.height = h;
                    webView.setLayoutParams(layoutParams);
                }
            }
        }, delayMillis);
    }

    ImageView bindQQIcon, bindWeiXinIcon;

    private FloatSpeedUpMenu floatSpeedUpMenu;
    private WindowManager.LayoutParams floatMenuParams;
    private WindowManager manager;


    private class FanLiInfo {
        private String fanliInfo;
        private String vipInfo;
    }


    public int getScreenHeight() {
        WindowManager wm = mContext.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    public int getScreenWidth() {
        WindowManager wm = mContext.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }


    public UserInfoEntity getUserInfoEntity() {
        return userInfoEntity;
    }

    public String getVoucherHint1() {
        return voucherHint1;
    }

    public String getVoucherHint2() {
        return voucherHint2;
    }

    private int SpeedUp = 0;

    public int getSpeedUp() {
        return SpeedUp;
    }



    private void screenShotView(View cacheView) {
       
        checkPermission();
       
        Bitmap bitmap = Bitmap.createBitmap(cacheView.getWidth(), cacheView.getHeight(), Bitmap.Config.ARGB_8888);
       
        Canvas canvas = new Canvas(bitmap);
        cacheView.draw(canvas);
      
        File rootFile = new File(Environment.getExternalStorageDirectory().getPath() + "/aiwuGame/");
        if (!rootFile.exists()) {
            rootFile.mkdirs();
        }
        File file = new File(rootFile, "view_aiwu.png");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            Toast.makeText(mContext, "二维码保存成功,请在相册目录下(" + rootFile +"/view_aiwu.png"+")查看", Toast.LENGTH_LONG).show();
            Uri uri = Uri.fromFile(file);
            mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        } catch (Exception e) {
        }
    }

    private void showSpeedMenuView() {
        try {
            if (floatSpeedUpMenu == null) {
                floatSpeedUpMenu = new FloatSpeedUpMenu(mContext, getSpeedUp());
            }
            if (floatMenuParams == null) {
                floatMenuParams = new WindowManager.LayoutParams();
                floatMenuParams.width = getScreenWidth();
                floatMenuParams.height = getScreenHeight();
                floatMenuParams.gravity = Gravity.BOTTOM;
                floatMenuParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
                floatMenuParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                floatMenuParams.format = PixelFormat.RGBA_8888;
            } else {
                floatMenuParams.width = getScreenWidth();
                floatMenuParams.height = getScreenHeight();
            }

            manager = mContext.getWindowManager();
            manager.addView(floatSpeedUpMenu, floatMenuParams);

            floatSpeedUpMenu.show();
        } catch (Exception ex) {
            try {
                hideSpeed();
            } catch (Exception e) {
            }
            NormalUtil.showToast(mContext, "加速异常，请重新再试!" + ex.toString());
        }
    }
    ImageView qqicon, weixinicon;

    private TextView gift_title;

    public void changeBindIcon(int type) {
        int qqiconcolor = Color.parseColor("#1296db");
        int wxiconcolor = Color.parseColor("#62b900");
        switch (type) {
            case 1:
                bindQQIcon.setColorFilter(qqiconcolor);
                qqicon.setColorFilter(qqiconcolor);
                userInfoEntity.setQQStatus(true);
                break;
            case 2:
                bindWeiXinIcon.setColorFilter(wxiconcolor);
                weixinicon.setColorFilter(wxiconcolor);
                userInfoEntity.setWeixinStatus(true);
                break;
        }
    }

    private void showVIPDialog(){
        if (popupLayout != null) {
            popupLayout.dismiss();
        }
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(ResUtil.getLayoutId(mContext, "aiwu_sdk_vip_dialog"), null);
        splashPresenter = new SplashPresenter(mContext);
        splashPresenter.initSplash(dialogView);
        splashPresenter.setLoadColor(Color.WHITE);
        splashPresenter.hiddenLoading(false);

        RelativeLayout my_menuhead = dialogView.findViewById(ResUtil.getViewId(mContext, "backLogin_area"));

        vipArea = dialogView.findViewById(ResUtil.getViewId(mContext, "vipArea"));
        vipArea.setVisibility(View.GONE);

        gift_title = dialogView.findViewById(ResUtil.getViewId(mContext, "gift_title"));
        gift_title.setVisibility(View.GONE);
        ll_vipprice = dialogView.findViewById(ResUtil.getViewId(mContext, "ll_vipprice"));
        vipTableLayout=dialogView.findViewById(ResUtil.getViewId(mContext, "tb_vipPrice"));
        ll_fanli = dialogView.findViewById(ResUtil.getViewId(mContext, "ll_fanli"));
        ll_fanli.setVisibility(View.GONE);
        tv_fanli=dialogView.findViewById(ResUtil.getViewId(mContext, "tv_fanli"));//返利面板
        int adHintTextColor = Color.parseColor("#951872e6");
        RelativeLayout applyFanLiShadowView = dialogView.findViewById(ResUtil.getViewId(mContext, "applyFanliShadow"));

        ShadowHelper.apply(applyFanLiShadowView, 0, NormalUtil.dip2px(mContext, 5), adHintTextColor, NormalUtil.dip2px(mContext, 5), 0,10);
        applyFanLiShadowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NormalUtil.isAppInstalled(mContext, "com.norvinor.market") >= 2310) {
                    String schemeUrl = "25scheme://com.norvinor.market/detail?userId=" + ShareManager.getUserId(mContext);
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(schemeUrl));
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, WebActivity.class);
                    intent.putExtra("extra_title", "在线客服");
                    intent.putExtra("extra_url", "https://data.service.example/kefu.aspx");
                    mContext.startActivity(intent);
                }
            }
        });

        Map<String, String> mapData = new HashMap<>();
        String HomeUrl = Constant.getInstance().HomeUrl(_handle);
        if (!StringUtil.isEmpty(HomeUrl)) {
            final String webUrl = HomeUrl + "Get.aspx";
            mapData.put("Action", "getFanLiInfo");
            mapData.put("GameId", GameId + "");

            HttpClient.getInstance().post(webUrl, mapData, new HttpResultLister() {
                @Override
                public void Success(int statusCode, String response) {

                    if (statusCode == 200) {
                        try {
                            JSONObject object = new JSONObject(response);
                            int code = object.getInt("Code");
                            if (code == 0) {
                                FanLiInfo fanLiInfo = new FanLiInfo();
                                if (object.has("FanliInfo")) {
                                    fanLiInfo.fanliInfo = object.getString("FanliInfo");
                                }
                                if (object.has("VipPrice")) {
                                       fanLiInfo.vipInfo = object.getString("VipPrice");
                                }
                                Message m = new Message();
                                m.what = 0;
                                m.obj = fanLiInfo;
                                _handle.sendMessage(m);
                            }
                        } catch (Exception ex) {

                        }

                    }

                }

                @Override
                public void Error(Exception e) {

                }
            });
            GravityDialogHelper popupLayout1 = GravityDialogHelper.create(mContext, dialogView);
            popupLayout1.setDismissListener(new GravityDialogHelper.DismissListener() {

                @Override
                public void onDismiss() {
                    if (popupLayout != null) {
                        popupLayout.show();
                    }
                }
            });
            my_menuhead.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                   popupLayout1.dismiss();
                }

            });

            popupLayout1.setUseDefaultBackground(false);
            popupLayout1.setWidth((ScreenUtil.getScreenWidth(mContext) * screenValue) / 10, false);
            popupLayout1.show();
        }

    }
}
