package com.norvinor.sdk.presenter;

import base.common.util.StringUtil;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.RelativeLayout;
import com.norvinor.sdk.dialog.GravityDialogHelper;
import com.norvinor.sdk.handler.WeakHandler;
import com.norvinor.sdk.http.HttpClient;
import com.norvinor.sdk.httplister.HttpResultLister;
import com.norvinor.sdk.model.ArticleEntity;
import com.norvinor.sdk.model.ArticleListEntity;
import com.norvinor.sdk.model.ChildEntity;
import com.norvinor.sdk.model.Constant;
import com.norvinor.sdk.model.GiftEntity;
import com.norvinor.sdk.model.MoneyLogEntity;
import com.norvinor.sdk.model.MoneyLogList;
import com.norvinor.sdk.model.NoticeEntity;
import com.norvinor.sdk.model.NoticeListEntity;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FloatMenuPresenter implements WeakHandler.HandlerCallback {

    public Handler _handle;

    private NoticeListEntity noticeListEntity = new NoticeListEntity();
    private ArticleListEntity articleListEntity = new ArticleListEntity();
    private MoneyLogList moneyLogList = new MoneyLogList();
    private  com.norvinor.sdk.dialog.GravityDialogHelper popupLayout;
    private Activity mContext;

    private int GameId = 0;
    private boolean mRequestingNoticeList;
    private boolean mRequestingArticleList;
    private boolean mRequestingMoneyLog;

    private class MessageObj
    {
        GravityDialogHelper popupLayout;
        RelativeLayout recycleAccount;
        RelativeLayout sellAccount;
        JSONObject jsonObj;
    }

    private void requestNoticeList(final int PageIndex)
    {
        if(!mRequestingNoticeList) {
            mRequestingNoticeList = true;
            Map<String, String> params = new HashMap<>();
            params.put("Page", PageIndex + "");
            params.put("UserId", ShareManager.getUserId(mContext));
            HttpClient.getInstance().post("https://api.example/User/Notice.aspx", params, new HttpResultLister() {
                @Override
                public void Success(int Code, String Html) {
                    mRequestingNoticeList = false;
                    try {
                        if (Code == 200) {
                            if (NormalUtil.isEmpty(Html)) {
                                noticeListEntity.setNoticeList(null);
                                _handle.sendEmptyMessage(18);
                                return;
                            }

                            JSONObject object = new JSONObject(Html);

                            String jsonString = "";
                            if (object.has("Data")) {
                                jsonString = object.getString("Data");
                                noticeListEntity.setEnd(false);
                            }
                            else {
                                noticeListEntity.setEnd(true);
                            }
                            if (!NormalUtil.isEmpty(jsonString)) {

                                JSONArray array = new JSONArray(jsonString);
                                List<NoticeEntity> noticeList = new ArrayList<>();
                                if (array.length() > 0) {
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject noticeInfo = (JSONObject)array.get(i);
                                        NoticeEntity noticeEntity = new NoticeEntity();
                                        noticeEntity.setAvatar(noticeInfo.getString("Avatar"));
                                        noticeEntity.setContent(noticeInfo.getString("Content"));
                                        noticeEntity.setPostDate(noticeInfo.getString("PostDate"));
                                        noticeEntity.setUserId(noticeInfo.getString("UserId"));
                                        noticeEntity.setNoticeType(noticeInfo.getInt("NoticeType"));
                                        noticeEntity.setFromId(noticeInfo.getInt("FromId"));
                                        noticeEntity.setNickName(noticeInfo.getString("Nickname"));
                                        noticeList.add(noticeEntity);
                                    }

                                    if (PageIndex == 1) {
                                        noticeListEntity.setNoticeList(noticeList);
                                    }
                                    if (PageIndex > 1) {
                                        noticeListEntity.addNoticeList(noticeList);
                                    }
                                    noticeListEntity.setmPageIndex(PageIndex);
                                }
                                else {
                                    noticeListEntity.setNoticeList(null);
                                }
                            }
                            else {
                                noticeListEntity.setNoticeList(null);
                            }
                            _handle.sendEmptyMessage(18);
                        }
                    }
                    catch (JSONException ex) {
                        _handle.sendEmptyMessage(13);
                        ex.printStackTrace();
                    }
                }

                @Override
                public void Error(Exception ex) {
                    _handle.sendEmptyMessage(13);
                    mRequestingNoticeList = false;
                }
            });
        }
    }

    private void requestArticleList(final int PageIndex) {
        if (!mRequestingArticleList) {
            mRequestingArticleList = true;
            Map<String, String> params = new HashMap<>();
            params.put("Page", PageIndex + "");
            params.put("Sort", "New");
            params.put("Type", "0");
            params.put("GameId", "" + GameId);
            HttpClient.getInstance().post("https://api.example/Article.aspx", params, new HttpResultLister() {
                @Override
                public void Success(int Code, String Html) {
                    mRequestingArticleList = false;
                    try {
                        if (Code == 200) {
                            if (NormalUtil.isEmpty(Html)) {
                                articleListEntity.setArticleList(null);
                                _handle.sendEmptyMessage(19);
                                return;
                            }

                            JSONObject object = new JSONObject(Html);

                            int PageSize = -1;

                            String jsonString = "";
                            if (object.has("Data")) {
                                jsonString = object.getString("Data");
                                articleListEntity.setEnd(false);
                            }
                            else {
                                articleListEntity.setEnd(true);
                            }
                            if (object.has("PageSize"))
                                PageSize = object.getInt("PageSize");


                            if (!NormalUtil.isEmpty(jsonString)) {

                                JSONArray array = new JSONArray(jsonString);
                                List<ArticleEntity> articleList = new ArrayList<>();
                                if (array.length() > 0) {
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject articleInfo = (JSONObject)array.get(i);
                                        ArticleEntity articleEntity = new ArticleEntity();
                                        articleEntity.setArticleId(articleInfo.getInt("ArticleId"));
                                        articleEntity.setType(articleInfo.getInt("Type"));
                                        articleEntity.setTitle(articleInfo.getString("Title"));
                                        articleEntity.setCover(articleInfo.has("Cover") ? articleInfo.getString("Cover"):"");
                                        articleEntity.setContent(articleInfo.getString("Content"));
                                        articleEntity.setPostDate(articleInfo.getString("PostDate"));
                                        articleEntity.setUserId(articleInfo.getString("UserId"));
                                        articleEntity.setClicks(articleInfo.getInt("Hits"));
                                        articleEntity.setComments(articleInfo.getInt("ReCount"));
                                        articleEntity.setPostDate(articleInfo.getString("PostDate"));
                                        articleEntity.setStatus(articleInfo.getInt("Status"));
                                        articleEntity.setGameIds(articleInfo.getString("GameIds"));

                                        articleList.add(articleEntity);
                                    }

                                    // a short page means there is nothing more to load
                                    if ((PageSize != -1) && articleList.size() < PageSize) {
                                        articleListEntity.setEnd(true);
                                    }

                                    if (PageIndex == 1) {
                                        articleListEntity.setArticleList(articleList);
                                    }
                                    if (PageIndex > 1) {
                                        articleListEntity.addArticleList(articleList);
                                    }
                                    articleListEntity.setmPageIndex(PageIndex);
                                }
                                else {
                                    if (PageIndex == 1) {
                                        articleListEntity.setArticleList(null);
                                    }
                                }
                            }
                            else {
                                if (PageIndex == 1) {
                                    articleListEntity.setArticleList(null);
                                }
                            }
                            _handle.sendEmptyMessage(19);
                        }
                    }
                    catch (JSONException ex) {
                        _handle.sendEmptyMessage(13);
                        ex.printStackTrace();
                    }
                }

                @Override
                public void Error(Exception ex) {
                    _handle.sendEmptyMessage(13);
                    mRequestingArticleList = false;
                }
            });
        }
    }

    private void requestMoneyRecord(final int PageIndex)
    {
        if (!mRequestingMoneyLog) {
            mRequestingMoneyLog = true;
            String homeUrl = Constant.getInstance().HomeUrl(_handle);
            if (!StringUtil.isEmpty(homeUrl)) {
                String url = homeUrl + "PayLog.aspx";

                final Map<String, String> params = new HashMap<>();
                params.put("Token", ShareManager.getToken(mContext));
                params.put("Serial", NormalUtil.getUniquePsuedo());
                params.put("GameId", "" + GameId);
                params.put("Page", PageIndex + "");

                HttpClient.getInstance().post(url, params, new HttpResultLister() {
                    @Override
                    public void Success(int Code, final String body) {
                        try {
                            if ((Code == 200)) {
                                mRequestingMoneyLog = false;
                                if (NormalUtil.isEmpty(body)) {
                                    return;
                                }
                                JSONObject jsonObject = new JSONObject(body);

                                String jsonString = "";
                                int RowCount = 0;
                                if (jsonObject.has("RowCount")) {
                                    RowCount = jsonObject.getInt("RowCount");
                                }
                                if (jsonObject.has("Data")) {
                                    jsonString = jsonObject.getString("Data");
                                }
                                if (!NormalUtil.isEmpty(jsonString) && RowCount > 0) {
                                    JSONArray array = new JSONArray(jsonString);
                                    List<MoneyLogEntity> moneyList = new ArrayList<>();
                                    if (array.length() > 0) {
                                        for (int i = 0; i < array.length(); i++) {
                                            JSONObject moneyRecord = (JSONObject) array.get(i);
                                            MoneyLogEntity entity = new MoneyLogEntity();
                                            entity.setAmount(moneyRecord.getDouble("Amount"));
                                            entity.setRecordName(moneyRecord.getString("Explain"));
                                            entity.setTimeText(moneyRecord.getString("PostDate"));
                                            if (moneyRecord.has("PayType")) {
                                                entity.setPayType(moneyRecord.getString("PayType"));
                                            }
                                            moneyList.add(entity);
                                        }

                                        if (PageIndex == 1) {
                                            moneyLogList.setMoneyList(moneyList);
                                        }
                                        if (PageIndex > 1) {
                                            moneyLogList.addMoneyList(moneyList);
                                        }
                                        moneyLogList.setmPageIndex(PageIndex);
                                        moneyLogList.setmTotalSize(RowCount);
                                    }
                                }
                                Message msg = new Message();
                                msg.what = 12;
                                msg.obj = moneyLogList.getMoneyList();
                                _handle.sendMessage(msg);
                            }
                        } catch (JSONException ex) {
                            _handle.sendEmptyMessage(13);
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void Error(Exception ex) {
                        _handle.sendEmptyMessage(13);
                        mRequestingMoneyLog = false;
                    }
                });
            }
        }
    }

    private void requestChildAccount(final RelativeLayout recycleAccount,final RelativeLayout sellAccount, final  GravityDialogHelper popupLayout)
    {
        final String token = ShareManager.getToken(mContext);

        Map<String, String> params = new HashMap<>();
        params.put("Action", "getAccountByGameId");
        params.put("Token", token);
        params.put("Serial", NormalUtil.getUniquePsuedo());
        params.put("GameId", "" + GameId);
        String homeUrl = Constant.getInstance().HomeUrl(_handle);
        if (!StringUtil.isEmpty(homeUrl)) {
            HttpClient.getInstance().post(homeUrl + "Get.aspx", params, new HttpResultLister() {
                @Override
                public void Success(int Code, String Html) {
                    try {
                        if (Code == 200) {
                            JSONObject object = new JSONObject(Html);
                            int code = -1;
                            if (object.has("Code"))
                            {
                                code = object.getInt("Code");
                            }
                            if(code != 0)
                            {
                                if (object.has("message")) {
                                    Message msg = new Message();
                                    msg.what = 6;
                                    msg.obj = object.get("message").toString();
                                    _handle.sendMessage(msg);
                                }
                                return;
                            }
                            if (object.has("Data")) {
                                String jsonString = object.getString("Data");
                                if(!NormalUtil.isEmpty(jsonString))
                                {
                                    JSONArray jsonArray = new JSONArray(jsonString);
                                    List<ChildEntity> childList = new ArrayList<>();
                                    if(jsonArray.length() > 0)
                                    {
                                        long skipAccountId = ShareManager.getUserChildAccountId(mContext);
                                        for(int i = 0; i < jsonArray.length(); i++)
                                        {
                                            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                                            if (skipAccountId != jsonObject.getLong("AccountId"))
                                            {
                                                ChildEntity entity = new ChildEntity();
                                                entity.setAccountId(jsonObject.getLong("AccountId"));
                                                entity.setAccountName(jsonObject.getString("AccountName"));
                                                entity.setGameStatus(jsonObject.getInt("GameStatus"));
                                                entity.setAccountTotalPay(jsonObject.getInt("AccountTotalPay"));
                                                entity.setCreateTime(jsonObject.getString("CreateTime"));
                                                entity.setRecovery(jsonObject.getInt("Recovery"));
                                                entity.setRecoveryMoney(jsonObject.getInt("RecoveryMoney"));
                                                entity.setStatus(jsonObject.getInt("Status"));
                                                entity.setRedeemMoney(jsonObject.getInt("RedeemMoney"));
                                                entity.setMinSaleMoney(jsonObject.getInt("MinMoney"));

                                                childList.add(entity);
                                            }
                                            else
                                            {
                                                // the account currently in use is reported on its own
                                                MessageObj obj = new MessageObj();
                                                obj.recycleAccount = recycleAccount;
                                                obj.sellAccount = sellAccount;
                                                obj.popupLayout = popupLayout;
                                                obj.jsonObj = jsonObject;
                                                Message msg = new Message();
                                                msg.what = 10;
                                                msg.obj = obj;
                                                _handle.sendMessage(msg);
                                            }
                                        }
                                        Message msg = new Message();
                                        msg.what = 8;
                                        msg.obj = childList;
                                        _handle.sendMessage(msg);
                                    }
                                }
                            }
                        }
                    }
                    catch (Exception ex)
                    {
                        Log.e("game_sdk", ex.getMessage());
                    }
                }

                @Override
                public void Error(Exception ex) {
                    NormalUtil.showToast(mContext, ex.getMessage());
                }
            });
        }
    }

    private void requestGiftList()
    {
        String token = ShareManager.getToken(mContext);

        Map<String, String> params = new HashMap<>();
        params.put("Token", token);
        params.put("Serial", NormalUtil.getUniquePsuedo());
        params.put("GameId", "" + GameId);
        String homeUrl = Constant.getInstance().HomeUrl(_handle);
        if (!StringUtil.isEmpty(homeUrl)) {
            HttpClient.getInstance().post(homeUrl + "Gift/Gift.aspx", params, new HttpResultLister() {
                @Override
                public void Success(int Code, String Html) {
                    try {
                        if (Code == 200) {
                            JSONObject object = new JSONObject(Html);
                            int code = -1;
                            if (object.has("Code"))
                            {
                                code = object.getInt("Code");
                            }
                            if(code != 0)
                            {
                                if (object.has("message")) {
                                    Message msg = new Message();
                                    msg.what = 6;
                                    msg.obj = object.get("message").toString();
                                    _handle.sendMessage(msg);
                                }
                                return;
                            }

                            if (object.has("Data")) {
                                String jsonString = object.getString("Data");
                                if(!NormalUtil.isEmpty(jsonString))
                                {
                                    JSONArray jsonArray = new JSONArray(jsonString);
                                    List<GiftEntity> giftEntityList = new ArrayList<>();
                                    if(jsonArray.length() > 0)
                                    {
                                        for (int i = 0; i < jsonArray.length(); i++)
                                        {
                                            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                                            GiftEntity entity = new GiftEntity();
                                            entity.setTotal(jsonObject.getInt("Total"));
                                            entity.setGameId(jsonObject.getInt("GameId"));
                                            entity.setGiftId(jsonObject.getInt("GiftId"));
                                            entity.setName(jsonObject.getString("Name"));
                                            entity.setvContent(jsonObject.getString("vContent"));
                                            entity.setManuals(jsonObject.getString("Manuals"));
                                            entity.setSurplus(jsonObject.getInt("Surplus"));
                                            entity.setValidDate(jsonObject.getString("ValidDate"));
                                            if(jsonObject.has("GiftCode"))
                                                entity.setGiftCode(jsonObject.getString("GiftCode"));
                                            if(jsonObject.has("NeedMoney"))
                                            {
                                                entity.setNeedMoney(jsonObject.getInt("NeedMoney"));
                                            }
                                            if(jsonObject.has("PayStartDate"))
                                            {
                                                entity.setPayStartDate(jsonObject.getString("PayStartDate"));
                                            }
                                            if(jsonObject.has("PayEndDate"))
                                            {
                                                entity.setPayEndDate(jsonObject.getString("PayEndDate"));
                                            }

                                            giftEntityList.add(entity);
                                        }
                                        Message msg = new Message();
                                        msg.what = 7;
                                        msg.obj = giftEntityList;
                                        _handle.sendMessage(msg);
                                    }
                                }
                            }
                        }
                    }
                    catch (Exception ex)
                    {
                    }
                }

                @Override
                public void Error(Exception ex) {
                }
            });
        }
    }


}
