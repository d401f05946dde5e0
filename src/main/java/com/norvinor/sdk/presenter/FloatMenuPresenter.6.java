package com.norvinor.sdk.presenter;

import lib.util.text.StringUtil;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.norvinor.sdk.BitmapEncoder;
import com.norvinor.sdk.ScreenUtil;
import com.norvinor.sdk.adapter.AiwuSdkMoneyRecordAdapter;
import com.norvinor.sdk.adapter.AiwuSdkVoucherAdapter;
import com.norvinor.sdk.handler.WeakHandler;
import com.norvinor.sdk.dialog.GravityDialogHelper;
import com.norvinor.sdk.http.HttpClient;
import com.norvinor.sdk.httplister.HttpResultLister;
import com.norvinor.sdk.init.ResUtil;
import com.norvinor.sdk.model.Constant;
import com.norvinor.sdk.model.MoneyLogEntity;
import com.norvinor.sdk.model.MoneyLogList;
import com.norvinor.sdk.model.UserInfoEntity;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 浮内部的各种对话框的处理器 */
public class FloatMenuPresenter implements WeakHandler.HandlerCallback {
  private Activity mContext;
  private GravityDialogHelper popupLayout;
  private SplashPresenter splashPresenter;
  private ListView rechargeListView;
  private AiwuSdkMoneyRecordAdapter aiwuRecrdAdapter;
  RelativeLayout mobileBindArea, QQBindArea, weixinBindArea;
  ImageView mobileIcon, bindQQIcon, bindWeiXinIcon;
  private int screenValue = 6;// 屏幕的占比：6/10
  private UserInfoEntity userInfoEntity;// 用户信息
  private MoneyLogList moneyLogList = new MoneyLogList();
  private boolean mRequestingMoneyLog;
  private AiwuSdkVoucherAdapter aiwuSdkVoucherAdapter;
  private LinearLayout tvEmpty;
  private int GameId = 0;

  /** 处理器 */
  public Handler _handle;
  private static FloatMenuPresenter _instance;

  public static FloatMenuPresenter getInstance() {
    if (_instance == null) _instance = new FloatMenuPresenter();
    return _instance;
  }

  /**
   * 绑定账号
   */
  private void initBindAccount() {
    if (popupLayout != null) this.popupLayout.dismiss();
    LayoutInflater inflater =
        (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View view = inflater.inflate(ResUtil.getLayoutId(mContext, "aiwu_sdk_bind_list"), null);
    final GravityDialogHelper dialogLayout = GravityDialogHelper.create(mContext, view);
    dialogLayout.setDismissListener(
        new GravityDialogHelper.DismissListener() {
          @Override
          public void onDismiss() {
            if (popupLayout != null) popupLayout.show();
          }
        });
    RelativeLayout btnBack = (RelativeLayout) view.findViewById(ResUtil.getViewId(mContext, "btn_back"));
    btnBack.setOnClickListener(
        new View.OnClickListener() {
          public void onClick(View v) {
            dialogLayout.dismiss();
          }
        });

    mobileBindArea = (RelativeLayout) view.findViewById(ResUtil.getViewId(mContext, "mobileBindArea"));
    QQBindArea = (RelativeLayout) view.findViewById(ResUtil.getViewId(mContext, "QQBindArea"));
    weixinBindArea = (RelativeLayout) view.findViewById(ResUtil.getViewId(mContext, "weixinBindArea"));
    mobileIcon = (ImageView) view.findViewById(ResUtil.getViewId(mContext, "mobileicon"));
    bindQQIcon = (ImageView) view.findViewById(ResUtil.getViewId(mContext, "qqicon"));
    bindWeiXinIcon = (ImageView) view.findViewById(ResUtil.getViewId(mContext, "weixinicon"));
    if (!NormalUtil.isEmpty(userInfoEntity.getPhoneNum())) {
      mobileIcon.setColorFilter(Color.parseColor("#FF4040"));
      mobileBindArea.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          UserCenterPresenter.getInstance(mContext).showUnBindingMobileDialog(mContext, userInfoEntity.getPhoneNum(), bindLisenter);
        }
      });
    } else {
      mobileIcon.clearColorFilter();
      mobileBindArea.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          UserCenterPresenter.getInstance(mContext).showBindMobileDialog(mContext, bindLisenter);
        }
      });

    }
    if (userInfoEntity.getQQStatus()) {
      bindQQIcon.setColorFilter(Color.parseColor("#1296db"));
    } else {
      bindQQIcon.clearColorFilter();
    }
    QQBindArea.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        if (userInfoEntity.getQQStatus()) {
          NormalUtil.showCustomDialog(mContext, "提醒", "是否解绑QQ", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
              Map<String, String> params = new HashMap<String, String>();
              params.put("Action", "CancelBindQQ");
              params.put("UserId", ShareManager.getUserId(mContext));
              String url = Constant.getInstance().HomeUrl(_handle);
              if (!StringUtil.isEmpty(url)) {
                HttpClient.getInstance().post(url + "Post.aspx", params, new HttpResultLister() {
                  @Override
                  public void Success(int statusCode, String content) {
                    if (statusCode == 200) {
                      try {
                        JSONObject result = new JSONObject(content);
                        int code = -1;
                        if (result.has("Code")) {
                          code = result.getInt("Code");
                        }
                        if (code == 0) {
                          Message message = new Message();
                          message.obj = "解绑qq成功";
                          message.what = 6;
                          _handle.sendMessage(message);

                          Message updateLoginStatusMsg = new Message();
                          updateLoginStatusMsg.what = 17;
                          updateLoginStatusMsg.obj = 1;
                          _handle.sendMessage(updateLoginStatusMsg);

                        } else if (result.has("message")) {
                          Message message = new Message();
                          message.what = 6;
                          message.obj = result.get("message").toString();
                          _handle.sendMessage(message);
                        }

                      } catch (Exception ex) {
                        ex.printStackTrace();
                      }
                    }
                  }

                  @Override
                  public void Error(Exception ex) {
                  }
                });
              }
            }
          }, "我再想想", null, true, true, null, null);

        } else {

          HashMap<String, Object> bindMap = new HashMap<String, Object>();
          bindMap.put("loginType", Constant.TYPE_QQ_BIND);
          bindMap.put("GameId", GameId);
          bindMap.put("GameIcon", BitmapEncoder.toBase64Thumbnail(NormalUtil.getAppIcon(mContext)));
          bindMap.put("TokenTemp", ShareManager.getTokenTemp(mContext));
          bindMap.put("UserId", ShareManager.getUserId(mContext));

          NormalUtil.goBtApp(mContext, bindMap, "QQ绑定");
        }
      }
    });

    if (userInfoEntity.getWeixinStatus()) {
      bindWeiXinIcon.setColorFilter(Color.parseColor("#62b900"));
    } else {
      bindWeiXinIcon.clearColorFilter();
    }
    weixinBindArea.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {

        if (userInfoEntity.getWeixinStatus()) {
          NormalUtil.showCustomDialog(mContext, "提醒", "是否解绑微信", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
              Map<String, String> params = new HashMap<String, String>();
              params.put("Action", "CancelBindWX");
              params.put("UserId", ShareManager.getUserId(mContext));
              String url = Constant.getInstance().HomeUrl(_handle);
              if (!StringUtil.isEmpty(url)) {
                HttpClient.getInstance().post(url + "Post.aspx", params, new HttpResultLister() {

                  @Override
                  public void Success(int statusCode, String content) {
                    if (statusCode == 200) {
                      try {
                        JSONObject result = new JSONObject(content);
                        int code = -1;
                        if (result.has("Code")) {
                          code = result.getInt("Code");
                        }

                        if (code == 0) {
                          Message message = new Message();
                          message.obj = "解绑微信成功";
                          message.what = 6;
                          _handle.sendMessage(message);

                          Message updateLoginStatusMsg = new Message();
                          updateLoginStatusMsg.what = 17;
                          updateLoginStatusMsg.obj = 2;
                          _handle.sendMessage(updateLoginStatusMsg);

                        } else if (result.has("message")) {
                          Message message = new Message();
                          message.what = 6;
                          message.obj = result.get("message").toString();
                          _handle.sendMessage(message);
                        }

                      } catch (Exception ex) {
                        ex.printStackTrace();
                      }
                    }
                  }

                  @Override
                  public void Error(Exception ex) {
                    Log.e("aiwu_sdk", ex.toString());

                  }
                });
              }
            }
          }, "我再想想", null, true, true, null, null);
        } else {// 去绑定
          HashMap<String, Object> bindMap = new HashMap<String, Object>();
          bindMap.put("loginType", Constant.TYPE_WX_BIND);
          bindMap.put("GameId", GameId);
          bindMap.put("GameIcon", BitmapEncoder.toBase64Thumbnail(NormalUtil.getAppIcon(mContext)));
          bindMap.put("TokenTemp", ShareManager.getTokenTemp(mContext));
          bindMap.put("UserId", ShareManager.getUserId(mContext));

          NormalUtil.goBtApp(mContext, bindMap, "微信绑定");
        }

      }
    });

    dialogLayout.setUseDefaultBackground(false);
    dialogLayout.setWidth(ScreenUtil.getWidth(mContext) * screenValue / 10, false);
    dialogLayout.show();
  }

  /**
   * 初始化代金券
   */
  private void InitVoucherView() {
    if (popupLayout != null) this.popupLayout.dismiss();
    LayoutInflater inflater =
        (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View view = inflater.inflate(ResUtil.getLayoutId(mContext, "aiwu_sdk_voucher_list"), null);
    final GravityDialogHelper vouLayout = GravityDialogHelper.create(mContext, view);
    vouLayout.setDismissListener(
        new GravityDialogHelper.DismissListener() {
          @Override
          public void onDismiss() {
            if (popupLayout != null) popupLayout.show();
          }
        });
    RelativeLayout btnBack = (RelativeLayout) view.findViewById(ResUtil.getViewId(mContext, "btn_back"));
    ListView lv = (ListView) view.findViewById(ResUtil.getViewId(mContext, "voucher_list"));
    aiwuSdkVoucherAdapter = new AiwuSdkVoucherAdapter(mContext);
    lv.setAdapter(aiwuSdkVoucherAdapter);
    btnBack.setOnClickListener(
        new View.OnClickListener() {
          public void onClick(View v) {
            vouLayout.dismiss();
          }
        });
    vouLayout.setUseDefaultBackground(false);
    vouLayout.setWidth(ScreenUtil.getWidth(mContext) * screenValue / 10, false);
    vouLayout.show();
    splashPresenter = new SplashPresenter(mContext);
    splashPresenter.initSplash(view);
    splashPresenter.setLoadColor(Color.WHITE);
    splashPresenter.hiddenLoading(false);
    requestVoucherList();
  }

  private void checkPermission() {
    if (ActivityCompat.checkSelfPermission(mContext, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
      if (ActivityCompat.shouldShowRequestPermissionRationale(mContext, "android.permission.WRITE_EXTERNAL_STORAGE")) {
        NormalUtil.showToast(mContext, "请开通相关权限，否则无法正常使用本应用！");
      }
      ActivityCompat.requestPermissions(mContext, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 123);
    }
  }
  /**
   * 初始化充值明细
   */
  private void InitRechargeRecord() {
    if (popupLayout != null) this.popupLayout.dismiss();
    LayoutInflater inflater =
        (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View view = inflater.inflate(ResUtil.getLayoutId(mContext, "aiwu_sdk_money_record"), null);
    final RelativeLayout btnBack =
        (RelativeLayout) view.findViewById(ResUtil.getViewId(mContext, "btn_back"));
    rechargeListView = (ListView) view.findViewById(ResUtil.getViewId(mContext, "moneyLogList"));
    TextView tvTitle = (TextView) view.findViewById(ResUtil.getViewId(mContext, "title"));
    tvTitle.setText("充值明细");

    tvEmpty = (LinearLayout) view.findViewById(ResUtil.getViewId(mContext, "tv_empty"));
    aiwuRecrdAdapter = new AiwuSdkMoneyRecordAdapter(mContext, 0);
    rechargeListView.setAdapter(aiwuRecrdAdapter);
    final GravityDialogHelper moneyLogLayout = GravityDialogHelper.create(mContext, view);
    moneyLogLayout.setDismissListener(
        new GravityDialogHelper.DismissListener() {
          @Override
          public void onDismiss() {
            if (moneyLogList != null && moneyLogList.getMoneyList() != null)
              moneyLogList.getMoneyList().clear();
            aiwuRecrdAdapter = null;
            if (popupLayout != null) popupLayout.show();
          }
        });
    btnBack.setOnClickListener(
        new View.OnClickListener() {
          public void onClick(View v) {
            moneyLogLayout.dismiss();
          }
        });
    AbsListView.OnScrollListener onScrollListener =
        new AbsListView.OnScrollListener() {
          @Override
          public void onScrollStateChanged(AbsListView view, int scrollState) {}

          @Override
          public void onScroll(
              AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (firstVisibleItem + visibleItemCount == totalItemCount) {
              View lastItem =
                  rechargeListView.getChildAt(rechargeListView.getChildCount() - 1);
              if (lastItem != null
                  && lastItem.getBottom() == rechargeListView.getHeight()) { // 滚动到了底部
                if (moneyLogList.getmPageIndex() + 1 <= moneyLogList.getmTotalSize()) {
                  requestMoneyRecord(moneyLogList.getmPageIndex() + 1);
                }
              }
            }
          }
        };
    rechargeListView.setOnScrollListener(onScrollListener);
    moneyLogLayout.setUseDefaultBackground(false);
    moneyLogLayout.setWidth(ScreenUtil.getWidth(mContext) * screenValue / 10, false);
    moneyLogLayout.show();
    splashPresenter = new SplashPresenter(mContext);
    splashPresenter.initSplash(view);
    splashPresenter.setLoadColor(Color.WHITE);
    splashPresenter.hiddenLoading(false);
    requestMoneyRecord(1);
  }

  private  void requestAixinRecord(int pageIndex){
    if (!mRequestingMoneyLog) {
      mRequestingMoneyLog = true;
      String url = Constant.getInstance().HomeUrl(this._handle);
      if(!StringUtil.isEmpty(url)){
        url += "MoneyLog.aspx";
        Map<String, String> params = new HashMap<String,String>();
        params.put("Token",ShareManager.getToken(mContext));
        params.put("Serial",NormalUtil.getUniquePsuedo());
        params.put("GameId",GameId+"");
        params.put("Page",pageIndex+"");
        // load data
        HttpClient.getInstance().post(url, params, new HttpResultLister() {

          @Override
          public void Error(Exception ex) {
            _handle.sendEmptyMessage(13);
            mRequestingMoneyLog = false;
          }

          @Override
          public void Success(int statusCode, String content) {
            try {
              if (statusCode == 200) {
                mRequestingMoneyLog = false;
                if (!NormalUtil.isEmpty(content)) {
                  JSONObject json = new JSONObject(content);
                  int RowCount = 0;
                  if (json.has("RowCount")) {
                    RowCount = json.getInt("RowCount");
                  }

                  String dataStr = "";
                  if (json.has("Data")) {
                    dataStr = json.getString("Data");
                  }
                  if (!NormalUtil.isEmpty(dataStr) && RowCount > 0) {
                    JSONArray dataArr = new JSONArray(dataStr);
                    List<MoneyLogEntity> moneyLogs = new ArrayList<MoneyLogEntity>();
                    if (dataArr.length() > 0) {
                      for (int i = 0; i < dataArr.length(); i++) {
                        JSONObject data = (JSONObject) dataArr.get(i);
                        MoneyLogEntity moneyLog = new MoneyLogEntity();
                        moneyLog.setAmount(data.getDouble("Amount"));
                        moneyLog.setRecordName(data.getString("Explain"));
                        moneyLog.setTimeText(data.getString("PostDate"));
                        if (data.has("PayType")) {
                          moneyLog.setPayType(data.getString("PayType"));
                        }
                        moneyLogs.add(moneyLog);
                      }
                      if (pageIndex == 1) moneyLogList.setMoneyList(moneyLogs);
                      if (pageIndex > 1) moneyLogList.addMoneyList(moneyLogs);
                      moneyLogList.setmPageIndex(pageIndex);
                      moneyLogList.setmTotalSize(RowCount);
                    }
                  }

                  Message message = new Message();
                  message.what = 12;
                  message.obj = moneyLogList.getMoneyList();
                  _handle.sendMessage(message);
                }
              }

            } catch (JSONException e) {
              _handle.sendEmptyMessage(13);
              e.printStackTrace();
            }
          }
        });
      }
    }
  }
}
