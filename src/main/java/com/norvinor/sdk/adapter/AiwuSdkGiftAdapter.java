/*
 * Backs a list of gift packs: each row shows either a claim button with a stock bar or a claimed
 * code with a copy button, and tapping a row's detail area opens a dialog that can claim or copy
 * the code. Every claim posts Token, Action, Serial, GameId and GiftId to Get.aspx under
 * Constant's home URL, guarded by the shared mRequestingGiftCode flag. Response callbacks write
 * the code into the GiftEntity, then post Messages to _handler so handleMessage refreshes rows,
 * copies the code, closes the dialog or shows a toast. Rows stay empty until setGiftList supplies
 * data.
 */
package com.norvinor.sdk.adapter;

import android.text.TextUtils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.pm.ApplicationInfo;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvinor.sdk.handler.WeakHandler;
import com.norvinor.sdk.http.HttpClient;
import com.norvinor.sdk.httplister.HttpResultLister;
import com.norvinor.sdk.init.ResUtil;
import com.norvinor.sdk.model.Constant;
import com.norvinor.sdk.model.GiftEntity;
import com.norvinor.sdk.presenter.LoginPresenter;
import com.norvinor.sdk.presenter.NormalUtil;
import com.norvinor.sdk.presenter.ShareManager;
import com.norvinor.sdk.view.ColorPressChangeButton;
import com.norvinor.sdk.view.CustomProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements WeakHandler.HandlerCallback so the handler built in the constructor delivers its
 * messages to handleMessage below.
 */
public class AiwuSdkGiftAdapter extends BaseAdapter implements WeakHandler.HandlerCallback {

    /**
     * Read once in the constructor and sent by requestGift, whereas the detail dialog reads the
     * token afresh and takes the game id from the entity.
     */
    private String token = "";
    private String gameId = "";

    private Handler _handler = null;
    /**
     * One flag for every row and the dialog: set before a claim post and cleared when the
     * response, an error or an empty base URL ends it, so taps in between are ignored.
     */
    private boolean mRequestingGiftCode = false;
    /**
     * Starts empty so getCount is 0 before setGiftList supplies data.
     */
    private List<GiftEntity> giftList = new ArrayList<>();
    private Activity Context;
    private LayoutInflater layoutInflater;
    /**
     * Holds the most recently opened detail dialog so handleMessage case 2 can close it after a
     * successful claim.
     */
    private AlertDialog alertDialog;

    @Override
    public int getCount() {
        return giftList != null ? giftList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return giftList != null ? giftList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public AiwuSdkGiftAdapter(Activity activity) {
        Context = activity;
        // With app info available, the integer meta-data value aiwu.GameId is stored as text, e.g.
        // 1234 becomes "1234"; otherwise gameId stays empty and requestGift gives rows no claim
        // listener.
        ApplicationInfo appInfo = NormalUtil.getAppInfo(Context);
        if (appInfo != null) {
            gameId = "" + appInfo.metaData.getInt("aiwu.GameId");
        }
        // HTTP callbacks post Messages here and handleMessage acts on them, rather than touching
        // views inside the callbacks.
        _handler = new WeakHandler<>(this);
        token = ShareManager.getToken(Context);
        layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Recycled views reuse the holder kept in their tag, so the id lookups below run once per
        // inflated row.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(ResUtil.getLayoutId(Context, "aiwu_sdk_gift_item"),
                    null);

            holder.giftTile = (TextView) convertView.findViewById(ResUtil.getViewId(Context, "gift_title"));
            holder.middleContent = (TextView) convertView.findViewById(ResUtil.getViewId(Context, "middle_content"));
            holder.bottomContent = (TextView) convertView.findViewById(ResUtil.getViewId(Context, "bottom_content"));
            holder.progressBar = (CustomProgressBar) convertView.findViewById(ResUtil.getViewId(Context, "cpbar"));
            holder.giftTake = (TextView) convertView.findViewById(ResUtil.getViewId(Context, "gift_take"));
            holder.rlList = (LinearLayout) convertView.findViewById(ResUtil.getViewId(Context, "ll_detail"));
            holder.rightContent = (TextView) convertView.findViewById(ResUtil.getViewId(Context, "right_content"));
            holder.rechargeTagView = (TextView) convertView.findViewById(ResUtil.getViewId(Context, "tv_gift_recharge_tag"));

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Final so the dialog and listeners created for this position keep acting on this entity.
        final GiftEntity giftEntity = giftList.get(position);

        // Each bind installs a fresh listener, so a recycled row opens the dialog for its current
        // entity, not the one it showed before.
        holder.rlList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View alterDialogview = layoutInflater.inflate(ResUtil.getLayoutId(Context,
                        "aiwu_sdk_gift_detail"), null);
                alertDialog = new AlertDialog.Builder(
                        Context, ResUtil.getStyleId(Context, "aiwu_sdk_myCorDialog1"))
                        .create();
                // The custom view is placed into the window after show(), replacing the content
                // the dialog set up there.
                alertDialog.show();
                Window window = alertDialog.getWindow();
                alertDialog.setCanceledOnTouchOutside(true);
                if (window != null) {
                    window.setContentView(alterDialogview);
                    window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                    // 10 pixels of padding on each side of the decor view keep the content off the
                    // window edge.
                    final int padding = 10;
                    View decorView = window.getDecorView();
                    decorView.setPadding(padding,padding,padding,padding);
                }

                TextView title = (TextView) alterDialogview.findViewById(ResUtil.getViewId(Context, "gift_title"));
                TextView giftContent = (TextView) alterDialogview.findViewById(ResUtil.getViewId(Context, "tv_giftcontent"));
                TextView giftvaliddate = (TextView) alterDialogview.findViewById(ResUtil.getViewId(Context, "giftvaliddate"));
                TextView giftmanuals = (TextView) alterDialogview.findViewById(ResUtil.getViewId(Context, "tv_giftmanuals"));
                final Button getGiftCodeBtn = (ColorPressChangeButton) alterDialogview.findViewById(ResUtil.getViewId(Context, "btn_gift_take"));

                View llRecharge = alterDialogview.findViewById(ResUtil.getViewId(Context, "ll_recharge"));
                TextView moneyText = (TextView) alterDialogview.findViewById(ResUtil.getViewId(Context, "recharge_money"));
                TextView giftvaliddate1 = (TextView) alterDialogview.findViewById(ResUtil.getViewId(Context, "giftvaliddate1"));
                TextView dateText = (TextView) alterDialogview.findViewById(ResUtil.getViewId(Context, "recharge_start_date"));
                TextView endDateText = (TextView) alterDialogview.findViewById(ResUtil.getViewId(Context, "recharge_end_date"));

                View tvVaildDateLayout = alterDialogview.findViewById(ResUtil.getViewId(Context, "vaild_date"));

                if (giftEntity != null) {
                    // Built when the dialog opens, so the token is read at that moment and the
                    // game id comes from the entity rather than the manifest value requestGift
                    // uses.
                    final Map<String, String> map = new HashMap<>();
                    map.put("Token", ShareManager.getToken(Context));
                    map.put("Action", "getGiftCode");
                    map.put("Serial", NormalUtil.getUniquePsuedo());
                    map.put("GameId", "" + giftEntity.getGameId());
                    map.put("GiftId", "" + giftEntity.getGiftId());


                    title.setText(giftEntity.getName());
                    giftContent.setText(giftEntity.getvContent());

                    // A positive needMoney marks a recharge gift: the recharge block with amount
                    // and pay window is shown and the plain validity row hidden; otherwise the
                    // reverse.
                    if (giftEntity.getNeedMoney() > 0) {
                        llRecharge.setVisibility(View.VISIBLE);
                        tvVaildDateLayout.setVisibility(View.GONE);

                        // The stored amount is divided by 100 before 元 is appended.
                        moneyText.setText(giftEntity.getNeedMoney() / 100 + "元");
                        giftvaliddate1.setText(giftEntity.getValidDate());
                        dateText.setText(giftEntity.getPayStartDate());
                        endDateText.setText(giftEntity.getPayEndDate());

                    } else {
                        llRecharge.setVisibility(View.GONE);
                        tvVaildDateLayout.setVisibility(View.VISIBLE);

                        giftvaliddate.setText(giftEntity.getValidDate());
                    }

                    // Runs in both branches, so the recharge block's validity text is filled even
                    // while that block is hidden.
                    giftvaliddate1.setText(giftEntity.getValidDate());

                    giftmanuals.setText(giftEntity.getManuals());

                    // An entity that already holds a code only offers copying; without one the
                    // button claims a code.
                    if (!NormalUtil.isEmpty(giftEntity.getGiftCode())) {
                        getGiftCodeBtn.setText("复制礼包码");
                        getGiftCodeBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Copies the code as plain text, with the code also used as the
                                // clip label, then confirms with a toast.
                                ClipboardManager cm = (ClipboardManager) Context.getSystemService(Context.CLIPBOARD_SERVICE);
                                ClipData clipData = ClipData.newPlainText(giftEntity.getGiftCode(), giftEntity.getGiftCode());
                                cm.setPrimaryClip(clipData);
                                NormalUtil.showToast(Context, "礼包码复制成功，祝您游戏愉快");
                            }
                        });
                    } else {

                        getGiftCodeBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Taps while any claim is in flight are dropped; the flag is reset
                                // before the early return so a missing base URL does not block
                                // later taps.
                                if (!mRequestingGiftCode) {
                                    mRequestingGiftCode = true;
                                    String url = Constant.getInstance().HomeUrl(_handler);
                                    if (TextUtils.isEmpty(url)) {
                                        mRequestingGiftCode = false;
                                        return;
                                    }
                                    url += "Get.aspx";
                                    // Posts the map captured when the dialog opened; Success and
                                    // Error below handle the outcome.
                                    HttpClient.getInstance().post(url, map, new HttpResultLister() {
                                        @Override
                                        public void Success(int responseCode, String responseString) {
                                            // Cleared first, so a non-200 status, a parse failure
                                            // or any branch below still frees the flag.
                                            mRequestingGiftCode = false;
                                            try {
                                                if (responseCode != 200) {
                                                    return;
                                                }

                                                // The body must be a JSON object; Code defaults to
                                                // -1 when absent, and nothing happens unless Message
                                                // is present, since every branch reads it.
                                                JSONObject jsonObject = new JSONObject(responseString);
                                                int code = -1;
                                                if (jsonObject.has("Code"))
                                                    code = jsonObject.getInt("Code");

                                                if (jsonObject.has("Message")) {
                                                    switch (code) {
                                                        // Message carries the gift code: the entity stores
                                                        // it and loses one from its surplus, and what 2
                                                        // makes handleMessage copy it, close the dialog and
                                                        // refresh the list.
                                                        case 0: //成功
                                                            if (giftEntity != null) {
                                                                Message msg = new Message();
                                                                msg.what = 2;//更新数据
                                                                giftEntity.setGiftCode(jsonObject.getString("Message"));
                                                                giftEntity.setSurplus(giftEntity.getSurplus() - 1);//每领取一个礼包码，剩余减1
                                                                msg.obj = giftEntity;
                                                                _handler.sendMessage(msg);
                                                            }
                                                            break;
                                                        // Code 110 shows the server message and then logs
                                                        // the user out through LoginPresenter.
                                                        case 110: {
                                                            if (jsonObject.has("Message")) {
                                                                Message msg = new Message();
                                                                msg.what = 0;
                                                                msg.obj = jsonObject.getString("Message");
                                                                _handler.sendMessage(msg);
                                                            }
                                                            //注销掉用户
                                                            LoginPresenter.getInstance().LogoutForUserCenter();
                                                            break;
                                                        }
                                                        // Any other code, including the -1 default for a
                                                        // missing Code, only shows the server message as a
                                                        // toast.
                                                        default: //其他返回码
                                                            if (jsonObject.has("Message")) {
                                                                Message msg = new Message();
                                                                msg.what = 0;
                                                                msg.obj = jsonObject.getString("Message");
                                                                _handler.sendMessage(msg);
                                                            }
                                                            break;
                                                    }
                                                }


                                            } catch (Exception e) {
                                            }
                                        }

                                        @Override
                                        public void Error(Exception exception) {
                                            // A failed request only frees the flag; no message is
                                            // shown.
                                            mRequestingGiftCode = false;
                                        }
                                    });
                                }
                            }
                        });
                    }
                }
            }
        });

        // The row shows name and content, then one of two states depending on whether a code has
        // been claimed.
        holder.giftTile.setText(giftEntity.getName());
        holder.bottomContent.setText(giftEntity.getvContent());

        if (NormalUtil.isEmpty(giftEntity.getGiftCode())) {
            holder.giftTake.setText("领取");
            holder.middleContent.setVisibility(View.GONE);
            // Percentage of stock left in integer arithmetic: surplus 37 of total 50 gives 3700 /
            // 50 = 74; a total of 0 leaves 0 instead of dividing by zero.
            int bai = 0;
            if (giftEntity.getTotal() != 0) {
                bai = (giftEntity.getSurplus() * 100) / giftEntity.getTotal();
            }
            holder.progressBar.setProgress(bai, 100);
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.rightContent.setText("剩余" + bai + "%");
            holder.rightContent.setVisibility(View.VISIBLE);

            // Attaches the claim listener to the take button; that path stores the code and sends
            // what 1, so the refresh redraws this row in its claimed state.
            requestGift(holder.giftTake, giftEntity.getGiftId(), giftEntity);
        } else {
            holder.middleContent.setVisibility(View.VISIBLE);
            // The code is wrapped in HTML so it renders on a new line in colour #5d9cec below the
            // 礼包码 label.
            holder.middleContent.setText(Html.fromHtml("礼包码<br /><font color=\"#5d9cec\">"
                    + giftEntity.getGiftCode() + "</font>"));
            holder.middleContent.setTypeface(Typeface.SERIF);

            holder.progressBar.setVisibility(View.GONE);
            holder.rightContent.setVisibility(View.GONE);
            holder.giftTake.setText("复制");
            // Replaces any claim listener a recycled view may carry, so tapping here copies
            // instead.
            holder.giftTake.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardManager cm = (ClipboardManager) Context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText(giftEntity.getGiftCode(), giftEntity.getGiftCode());
                    cm.setPrimaryClip(clipData);
                    NormalUtil.showToast(Context, "礼包码复制成功，祝您游戏愉快");
                }
            });
        }

        // Uses the same needMoney > 0 test as the dialog to show the recharge tag.
        if (giftEntity.getNeedMoney() > 0) {
            holder.rechargeTagView.setVisibility(View.VISIBLE);
        } else {
            holder.rechargeTagView.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Caches a row's child views so recycled rows skip the id lookups.
     */
    static class ViewHolder {
        TextView giftTile;
        TextView middleContent;
        TextView bottomContent;       //礼包内容
        CustomProgressBar progressBar;
        TextView giftTake;         //领取或复制
        TextView rightContent;
        TextView rechargeTagView;
        LinearLayout rlList;
    }

    @Override
    public void handleMessage(Message msg) {

        // Codes: 1 refreshes after a row claim, 2 finishes a dialog claim, 0 and -1 toast msg.obj
        // as text; other codes are ignored.
        switch (msg.what) {
            case 1:
                this.notifyDataSetChanged();
                break;
            case 2:
                try {
                    // msg.obj is the GiftEntity updated in the dialog's success path; any
                    // exception here is caught and ignored.
                    GiftEntity giftEntity = (GiftEntity) msg.obj;
                    ClipboardManager cm = (ClipboardManager) Context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText(giftEntity.getGiftCode(), giftEntity.getGiftCode());
                    cm.setPrimaryClip(clipData);
                    NormalUtil.showToast(Context, "礼包码复制成功，祝您游戏愉快");
                    // Only the last opened dialog is closed; the refresh then redraws rows with
                    // the new code and surplus.
                    if (alertDialog != null) {
                        alertDialog.cancel();
                    }
                    this.notifyDataSetChanged();
                } catch (Exception ex) {
                }
                break;
            case -1:
            case 0:
                if (msg.obj != null) {
                    NormalUtil.showToast(Context, msg.obj.toString());
                }
                break;
        }
    }

    /**
     * A null list is ignored and the current data kept; otherwise the given list is used as is and
     * rows are redrawn.
     */
    public void setGiftList(List<GiftEntity> giftList) {
        if (giftList != null) {
            this.giftList = giftList;
            this.notifyDataSetChanged();
        }
    }

    /**
     * Returns without setting a listener when gameId is empty. The request map is built now from
     * the constructor's token and game id and reused on every tap.
     */
    private void requestGift(final TextView getGiftCodeBtn, int GiftId, final GiftEntity giftEntity) {
        if (NormalUtil.isEmpty(gameId)) {
            return;
        }

        final Map<String, String> map = new HashMap<>();
        map.put("Token", token);
        map.put("Action", "getGiftCode");
        map.put("Serial", NormalUtil.getUniquePsuedo());
        map.put("GameId", gameId);
        map.put("GiftId", GiftId + "");

        getGiftCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mRequestingGiftCode) {
                    mRequestingGiftCode = true;
                    String url = Constant.getInstance().HomeUrl(_handler);
                    if (TextUtils.isEmpty(url)) {
                        mRequestingGiftCode = false;
                        return;
                    }
                    url += "Get.aspx";
                    // Same guarded post as the dialog's, but code 0 only stores the code and asks
                    // for a refresh, leaving surplus unchanged; every non-zero code, 110 included,
                    // just shows the message.
                    HttpClient.getInstance().post(url, map, new HttpResultLister() {
                        @Override
                        public void Success(int responseCode, String responseString) {
                            // Cleared before the status check, so non-200 responses and parse
                            // failures also free the flag.
                            mRequestingGiftCode = false;
                            try {
                                if (responseCode == 200) {
                                    JSONObject jsonObject = new JSONObject(responseString);
                                    int code = -1;
                                    if (jsonObject.has("Code")) {
                                        code = jsonObject.getInt("Code");
                                    }
                                    if (jsonObject.has("Message")) {
                                        if (code == 0) {
                                            if (giftEntity != null) {
                                                giftEntity.setGiftCode(jsonObject.getString("Message"));
                                                // what 1 only calls notifyDataSetChanged, which
                                                // redraws this row as claimed with the copy action.
                                                _handler.sendEmptyMessage(1);
                                            }
                                        } else {
                                            if (jsonObject.has("Message")) {
                                                Message msg = new Message();
                                                msg.what = 0;
                                                msg.obj = jsonObject.getString("Message");
                                                _handler.sendMessage(msg);
                                            }
                                        }
                                    }
                                }
                            } catch (Exception ex) {
                            }
                        }

                        @Override
                        public void Error(Exception exception) {
                            // Errors free the flag and show nothing.
                            mRequestingGiftCode = false;
                        }
                    });
                }
            }
        });
    }
}
