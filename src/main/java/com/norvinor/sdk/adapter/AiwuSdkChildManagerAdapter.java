/*
 * Backs the sub-account list screen. Each row shows a sub-account name, opens a rename dialog when
 * its left area is tapped, and shows sell or recycle entries depending on flags in the entity. The
 * rows come from the single list field: setList replaces it and addList puts an entry at the
 * front, and both redraw through notifyDataSetChanged. The rename dialog posts the new name to the
 * server through HttpClient. Its callbacks never change the list themselves; they send Messages to
 * a WeakHandler, and handleMessage here shows toasts and applies a successful rename. Tapping a
 * row's shadow area passes its entity to the ItemClickListener, but only on rows bound while a
 * listener was set.
 */
package com.norvinor.sdk.adapter;

import android.text.TextUtils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvinor.sdk.BitmapEncoder;
import com.norvinor.sdk.handler.WeakHandler;
import com.norvinor.sdk.http.HttpClient;
import com.norvinor.sdk.httplister.HttpResultLister;
import com.norvinor.sdk.init.ResUtil;
import com.norvinor.sdk.model.ChildEntity;
import com.norvinor.sdk.model.Constant;
import com.norvinor.sdk.presenter.LoginPresenter;
import com.norvinor.sdk.presenter.NormalUtil;
import com.norvinor.sdk.presenter.ShareManager;
import com.norvinor.sdk.view.ColorPressChangeButton;
import com.norvinor.sdk.view.shadow.ShadowHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 小号管理页面动态填充数据布局
 */
public class AiwuSdkChildManagerAdapter extends BaseAdapter implements WeakHandler.HandlerCallback {
    /**
     * Starts empty, but setList can replace it with any list, including null; getCount, getItem
     * and addList guard against null for that reason.
     */
    private List<ChildEntity> list = new ArrayList<>();
    /**
     * Kept as an Activity because the rename dialog is built on it; it is also used for the
     * ResUtil resource lookups, toasts and meta-data reads.
     */
    private Activity context;
    private LayoutInflater layoutInflater;
    /**
     * A WeakHandler that calls back into this adapter's handleMessage. The HTTP callbacks send
     * their results here instead of touching views. Message what 0 carries a renamed ChildEntity,
     * and what 1 carries text to show as a toast.
     */
    private Handler handler;
    /**
     * Stays null until setItemClickListener is called; getView checks it before wiring the row
     * click.
     */
    private ItemClickListener itemClickListener;// 切换小号item的点击监听

    /**
     * The inflater comes from the activity's system service. The handler reaches this adapter only
     * through the WeakHandler wrapper, so create the adapter before any rename can start.
     */
    public AiwuSdkChildManagerAdapter(Activity context) {
        this.context = context;
        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.handler = new WeakHandler<>(this);
    }

    /**
     * Returns the live field, not a copy, so a caller that edits it must call notifyDataSetChanged
     * to see the change.
     */
    public List<ChildEntity> GetList() {
        return list;
    }

    /**
     * 在列表首位增加小号
     */
    public void addList(ChildEntity childItem) {
        // If setList was given null, the new child is dropped without error and nothing is
        // redrawn.
        if (list != null) {
            // 添加小号默认在集合的首位
            list.add(0, childItem);
            // Putting an item at the front shifts every existing position by one (the old item 0
            // becomes 1), so all rows must be rebound.
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the ListView never calls getView, and the unguarded
        // list.get there is never reached.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null or empty list. Otherwise it delegates to List.get, so a position
        // outside 0..size-1 throws IndexOutOfBoundsException.
        return list != null && list.size() > 0 ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart; the rename result is matched by
        // account id in handleMessage instead.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Standard view-holder reuse: the row layout is inflated once and its child views are
        // cached in a holder stored as the view's tag. Because rows are recycled, every per-row
        // visibility and listener below is set in both branches of its condition; otherwise a
        // reused row would keep the previous item's state.
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(ResUtil.getLayoutId(context, "aiwu_sdk_account_manager_item"), null);
            holder.leftArea = (RelativeLayout) convertView.findViewById(ResUtil.getViewId(context, "left_area"));
            holder.childTitle = (TextView) convertView.findViewById(ResUtil.getViewId(context, "child_title"));
            holder.changeAccountChild = (RelativeLayout) convertView.findViewById(ResUtil.getViewId(context, "changeAccountChild"));
            holder.sellAccount = (RelativeLayout) convertView.findViewById(ResUtil.getViewId(context, "sellAccount"));
            holder.recycleAccount = (RelativeLayout) convertView.findViewById(ResUtil.getViewId(context, "recycleAccount"));
            holder.sellAndRecycleArea = (LinearLayout) convertView.findViewById(ResUtil.getViewId(context, "sellAndRecycleArea"));
            holder.shadow = (RelativeLayout) convertView.findViewById(ResUtil.getViewId(context, "shadow"));
            holder.splitLine = convertView.findViewById(ResUtil.getViewId(context, "splitLine1"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ChildEntity childItem = list.get(position);
        // Only the last row hides its divider. The else branch brings it back when a view that
        // used to be last is reused for an earlier position.
        if (position == getCount() - 1) {
            holder.splitLine.setVisibility(View.GONE);
        } else {
            holder.splitLine.setVisibility(View.VISIBLE);
        }
        int shadowcolor = Color.parseColor("#951872e6");
        // Reapplied on every bind. The 5.0F values go through NormalUtil.dip2px, so they scale
        // with screen density.
        ShadowHelper.setShadow(holder.shadow, Color.TRANSPARENT, NormalUtil.dip2px(context, 5.0F), shadowcolor, NormalUtil.dip2px(context, 5.0F), 0, 10);
        holder.childTitle.setText(childItem.getAccountName());
        // The rename dialog reuses a generic dialog layout. The second and third input areas and
        // the notice tip are hidden below, so only one text field is shown.
        holder.leftArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final View view = AiwuSdkChildManagerAdapter.this.layoutInflater.inflate(ResUtil.getLayoutId(AiwuSdkChildManagerAdapter.this.context, "aiwu_sdk_dialog_content"), null);
                TextView dialogTitle = (TextView) view.findViewById(ResUtil.getViewId(AiwuSdkChildManagerAdapter.this.context, "dialog_title"));
                RelativeLayout secondArea = (RelativeLayout) view.findViewById(ResUtil.getViewId(AiwuSdkChildManagerAdapter.this.context, "second_area"));
                RelativeLayout thirdArea = (RelativeLayout) view.findViewById(ResUtil.getViewId(AiwuSdkChildManagerAdapter.this.context, "third_area"));
                final EditText firstEditView = (EditText) view.findViewById(ResUtil.getViewId(AiwuSdkChildManagerAdapter.this.context, "first_editview"));
                TextView noticeTip = (TextView) view.findViewById(ResUtil.getViewId(AiwuSdkChildManagerAdapter.this.context, "noticeTip"));
                LinearLayout buttonArea = (LinearLayout) view.findViewById(ResUtil.getViewId(AiwuSdkChildManagerAdapter.this.context, "button_area"));
                dialogTitle.setText("修改小号名称");
                firstEditView.setText(childItem.getAccountName());
                firstEditView.requestFocus();
                // Posted rather than called directly, so the cursor is placed on a later pass of
                // the view's queue, after the text set above. A four-character name puts the
                // cursor at offset 4; an empty or null name puts it at 0.
                firstEditView.post(new Runnable() {
                    @Override
                    public void run() {
                        firstEditView.setSelection(!NormalUtil.isEmpty(childItem.getAccountName()) ? childItem.getAccountName().length() : 0);
                    }
                });
                noticeTip.setVisibility(View.GONE);
                firstEditView.setHint("修改小号名称");
                firstEditView.setInputType(InputType.TYPE_CLASS_TEXT);
                // Filters added after setText do not shorten the name already shown. The
                // ten-character cap applies only to later edits.
                firstEditView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                secondArea.setVisibility(View.GONE);
                thirdArea.setVisibility(View.GONE);
                // Created but not shown yet, so the confirm and cancel handlers below can capture
                // it and close it.
                final AlertDialog alertDialog = new AlertDialog.Builder(AiwuSdkChildManagerAdapter.this.context, ResUtil.getStyleId(AiwuSdkChildManagerAdapter.this.context, "aiwu_sdk_myCorDialog1")).create();
                // The confirm handler has three outcomes. Empty text gives a prompt, an unchanged
                // name gives a toast, and any other name is sent to the server. Every result
                // reaches the user through a handler message.
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (firstEditView.getText() != null && !NormalUtil.isEmpty(firstEditView.getText().toString())) {
                            final String childName = firstEditView.getText().toString();
                            // Uses equals against the current name to skip a request when nothing
                            // changed. A null current name never equals the text, so that case
                            // goes to the server.
                            if (childName.equals(childItem.getAccountName())) {
                                Message message = new Message();
                                message.what = 1;
                                message.obj = "小号名称未修改";
                                handler.sendMessage(message);
                            } else {
                                // 提交修改信息到后台
                                Map<String, String> params = new HashMap<>();
                                ApplicationInfo appInfo = NormalUtil.getAppInfo(AiwuSdkChildManagerAdapter.this.context);
                                params.put("Action", "EditSonAccount");// 固定常量
                                params.put("TokenTemp", ShareManager.getTokenTemp(AiwuSdkChildManagerAdapter.this.context));
                                params.put("AccountId", childItem.getAccountId() + "");
                                params.put("AccountName", childName);
                                params.put("Serial", NormalUtil.getUniquePsuedo());// 设备id
                                params.put("GameId", appInfo.metaData.getInt("aiwu.GameId") + "");
                                params.put("Channel", appInfo.metaData.getInt("aiwu.Channel") + "");
                                StringBuilder paramsStr = new StringBuilder();
                                for (Map.Entry<String, String> entry : params.entrySet()) {
                                    paramsStr.append("&").append(entry.getKey()).append("=").append(entry.getValue());
                                }
                                // The base URL comes from Constant. When it is empty, no request
                                // is sent, no message is posted, and the dialog stays open.
                                String HomeUrl = Constant.getInstance().HomeUrl(handler);
                                if (!TextUtils.isEmpty(HomeUrl)) {
                                    HttpClient.getInstance().post(HomeUrl + "Post.aspx", params, new HttpResultLister() {
                                        @Override
                                        public void Success(int httpCode, String respose) {
                                            try {
                                                // A non-200 status gives the generic failure toast.
                                                // A 200 body without a "Message" key produces no
                                                // feedback at all. A missing "Code" stays -1 and
                                                // falls into the default branch.
                                                if (httpCode == 200) {
                                                    JSONObject jsonObject = new JSONObject(respose);
                                                    if (jsonObject.has("Message")) {
                                                        Object msg = null;
                                                        int Code = -1;
                                                        if (jsonObject.has("Code")) {
                                                            Code = jsonObject.getInt("Code");
                                                        }
                                                        switch (Code) {
                                                            // On success, childItem is not changed here. A fresh
                                                            // entity with the same id and the new name goes out
                                                            // as what 0, and handleMessage applies it. The
                                                            // dialog closes only in this branch, so after a
                                                            // failure the user can edit and retry.
                                                            case 0:
                                                                // 提交成功
                                                                msg = jsonObject.get("Message");
                                                                if (msg != null) {
                                                                    ChildEntity entity = new ChildEntity();
                                                                    entity.setAccountId(childItem.getAccountId());
                                                                    entity.setAccountName(childName);
                                                                    Message message = new Message();
                                                                    message.what = 0;
                                                                    message.obj = entity;
                                                                    message.arg1 = position;
                                                                    handler.sendMessage(message);
                                                                    if (alertDialog.isShowing()) {
                                                                        alertDialog.cancel();
                                                                    }
                                                                }
                                                                break;
                                                            // Shows the server's text, then calls
                                                            // LogoutForUserCenter. The dialog is not cancelled
                                                            // here.
                                                            case 110:
                                                                // 对应的回调为logout
                                                                msg = jsonObject.get("Message");
                                                                if (msg != null) {
                                                                    Message message = new Message();
                                                                    message.what = 1;
                                                                    message.obj = msg;
                                                                    handler.sendMessage(message);
                                                                }
                                                                LoginPresenter.getInstance().LogoutForUserCenter();
                                                                break;
                                                            default:
                                                                // 默认提交失败
                                                                msg = jsonObject.get("Message");
                                                                if (msg != null) {
                                                                    Message message = new Message();
                                                                    message.what = 1;
                                                                    message.obj = msg;
                                                                    handler.sendMessage(message);
                                                                }
                                                                break;
                                                        }
                                                    }
                                                } else {
                                                    Message message = new Message();
                                                    message.what = 1;
                                                    message.obj = "修改失败，请重新再试";
                                                    handler.sendMessage(message);
                                                }
                                            } catch (Exception e) {
                                                Message message = new Message();
                                                message.what = 1;
                                                message.obj = "修改失败，请重新再试";
                                                handler.sendMessage(message);
                                            }
                                        }

                                        @Override
                                        public void Error(Exception error) {
                                            Message message = new Message();
                                            message.what = 1;
                                            message.obj = "修改失败，请重新再试";
                                            handler.sendMessage(message);
                                        }
                                    });
                                }
                            }
                        } else {
                            // Reached when the text is null or empty, so a blank name never
                            // triggers a request.
                            Message message = new Message();
                            message.what = 1;
                            message.obj = "请填写小号名称";
                            handler.sendMessage(message);
                        }
                    }
                };
                ColorPressChangeButton btnCheck = (ColorPressChangeButton) view.findViewById(ResUtil.getViewId(AiwuSdkChildManagerAdapter.this.context, "btn_check"));
                List<EditText> editTextList = new ArrayList<>();
                editTextList.add(firstEditView);
                // The confirm listener is never set on btnCheck directly. This call is the only
                // place it is passed on, together with the one-field list, the button area and the
                // button.
                NormalUtil.setInputListener(AiwuSdkChildManagerAdapter.this.context, buttonArea, editTextList, btnCheck, listener);
                RelativeLayout btnCancel = (RelativeLayout) view.findViewById(ResUtil.getViewId(AiwuSdkChildManagerAdapter.this.context, "btn_cancel"));// 获得取消按钮
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (alertDialog != null && alertDialog.isShowing()) {
                            alertDialog.cancel();
                        }
                    }
                });
                // The keyboard request waits for onShow, so the field is already in a visible
                // window when showSoftInput runs.
                alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        InputMethodManager imm = (InputMethodManager) firstEditView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(firstEditView, InputMethodManager.SHOW_IMPLICIT);
                    }
                });
                // show() comes before setContentView because AlertDialog installs its own content
                // when it is first shown. Replacing the window content afterwards swaps in the
                // custom layout.
                alertDialog.show();
                alertDialog.setCanceledOnTouchOutside(true);//点击空白处开关
                Window window = alertDialog.getWindow();
                window.setContentView(view);
                window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);//可以使EditView在对话框中获取焦点，再弹起软键盘
                //设置padding为10px
                window.getDecorView().setPadding(10, 10, 10, 10);
            }
        });
        // The recycle entry appears only when getRecovery() is 0, getRecoveryMoney() is above 0
        // and getStatus() is 0. For example, a recovery money of 0 hides it. Its listener is
        // attached only while the entry is visible.
        boolean isRecoverable = false;
        if (childItem.getRecovery() == 0 && childItem.getRecoveryMoney() > 0 && childItem.getStatus() == 0) {
            isRecoverable = true;
            holder.recycleAccount.setVisibility(View.VISIBLE);
            holder.recycleAccount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, Object> data = new HashMap<String, Object>();
                    data.put("loginType", com.norvinor.sdk.model.Constant.TYPE_RECYCLE_ACCOUNT);
                    // The payload carries the app icon as a base64 thumbnail, the game id from
                    // meta-data, both tokens and the user id. loginType tells the target flow that
                    // this is a recycle request.
                    data.put("GameIcon", BitmapEncoder.toBase64Thumbnail(NormalUtil.getAppIcon(AiwuSdkChildManagerAdapter.this.context)));
                    ApplicationInfo appInfo = NormalUtil.getAppInfo(AiwuSdkChildManagerAdapter.this.context);
                    data.put("GameId", appInfo.metaData.getInt("aiwu.GameId"));
                    data.put("Token", ShareManager.getToken(AiwuSdkChildManagerAdapter.this.context));
                    data.put("TokenTemp", ShareManager.getTokenTemp(AiwuSdkChildManagerAdapter.this.context));
                    data.put("UserId", ShareManager.getUserId(AiwuSdkChildManagerAdapter.this.context));// 用户id
                    NormalUtil.goBtApp(context, data, "回收账号");
                }
            });
        } else {
            holder.recycleAccount.setVisibility(View.GONE);
        }
        boolean isSellable = false;
        // The sell entry appears only when getGameStatus() is 1, getAccountTotalPay() is above 0
        // and getStatus() is 0. So an account with status other than 0 shows neither entry.
        if (childItem.getGameStatus() == 1 && childItem.getAccountTotalPay() > 0 && childItem.getStatus() == 0) {
            isSellable = true;
            holder.sellAccount.setVisibility(View.VISIBLE);
            holder.sellAccount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, Object> data = new HashMap<String, Object>();
                    data.put("loginType", com.norvinor.sdk.model.Constant.TYPE_SELL_ACCOUNT);
                    data.put("GameIcon", BitmapEncoder.toBase64Thumbnail(NormalUtil.getAppIcon(AiwuSdkChildManagerAdapter.this.context)));
                    ApplicationInfo appInfo = NormalUtil.getAppInfo(AiwuSdkChildManagerAdapter.this.context);
                    data.put("GameId", appInfo.metaData.getInt("aiwu.GameId"));
                    data.put("Token", ShareManager.getToken(AiwuSdkChildManagerAdapter.this.context));
                    data.put("TokenTemp", ShareManager.getTokenTemp(AiwuSdkChildManagerAdapter.this.context));
                    data.put("UserId", ShareManager.getUserId(AiwuSdkChildManagerAdapter.this.context));// 用户id
                    // Unlike the recycle payload, the sell payload also names the specific
                    // sub-account by its id.
                    data.put("AccountId", childItem.getAccountId());
                    NormalUtil.goBtApp(context, data, "出售账号");
                }
            });
        } else {
            holder.sellAccount.setVisibility(View.GONE);
        }
        // The container is hidden when neither entry applies, so no empty bar is left in the row.
        if (!isRecoverable && !isSellable) {
            holder.sellAndRecycleArea.setVisibility(View.GONE);
        } else {
            holder.sellAndRecycleArea.setVisibility(View.VISIBLE);
        }
        // The listener is read at bind time. Rows bound before setItemClickListener is called get
        // no switch handler until they are rebound.
        if (itemClickListener != null) {
            holder.shadow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.ChangeAccount(childItem);
                }
            });
        }
        return convertView;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case -1:
            case 1:
                if (msg.obj != null) {
                    NormalUtil.showToast(context, msg.obj.toString());
                }
                break;
            case 0:
                ChildEntity childItem = (ChildEntity) msg.obj;
                NormalUtil.showToast(context, "修改成功");
                // 本地数据更新：请求期间列表可能已增减，按小号id找到修改的那条
                if (list != null && list.size() > 0) {
                    // The loop does not stop at the first match, so every entry with that account
                    // id gets the new name. The list is redrawn even when nothing matched, for
                    // example after setList replaced it during the request.
                    for (ChildEntity currChildItem : list) {
                        if (currChildItem.getAccountId() == childItem.getAccountId()) {
                            currChildItem.setAccountName(childItem.getAccountName());
                        }
                    }
                    notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Takes effect only for rows bound after this call, because getView reads the field while
     * binding.
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 小号列表切换的点击监听
     */
    public interface ItemClickListener {
        /**
         * Receives the entity of the row whose shadow area was tapped.
         */
        void ChangeAccount(ChildEntity childItem);
    }

    /**
     * Keeps the caller's list by reference rather than copying it. Passing null makes the adapter
     * report zero rows.
     */
    public void setList(List<ChildEntity> dataList) {
        this.list = dataList;
        notifyDataSetChanged();
    }

    /**
     * Caches the child views of one inflated row; it is stored as that row's tag and reused
     * whenever the view is recycled.
     */
    static class ViewHolder {
        RelativeLayout leftArea, changeAccountChild, sellAccount, recycleAccount, shadow;
        LinearLayout sellAndRecycleArea;
        TextView childTitle;
        View splitLine;
    }
}
