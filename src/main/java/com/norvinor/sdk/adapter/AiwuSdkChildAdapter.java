/*
 * Lists a player's sub-accounts and lets each one be renamed through a dialog. getView binds the
 * account name for each row. Tapping a row's left area builds a dialog with one length-limited
 * text field, whose confirm logic checks the input and posts an EditSonAccount request to the
 * server. Validation errors and server outcomes are sent as Messages to _handle, and handleMessage
 * either shows a toast (what 1 or -1) or applies a successful rename (what 0) to the current list
 * and redraws it. setList swaps the backing list and redraws.
 */
package com.norvinor.sdk.adapter;

import android.text.TextUtils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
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

import com.norvinor.sdk.init.ResUtil;
import com.norvinor.sdk.handler.WeakHandler;
import com.norvinor.sdk.http.HttpClient;
import com.norvinor.sdk.httplister.HttpResultLister;
import com.norvinor.sdk.model.ChildEntity;
import com.norvinor.sdk.model.Constant;
import com.norvinor.sdk.presenter.LoginPresenter;
import com.norvinor.sdk.presenter.NormalUtil;
import com.norvinor.sdk.presenter.ShareManager;
import com.norvinor.sdk.view.ColorPressChangeButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements WeakHandler.HandlerCallback so that messages sent to _handle arrive in handleMessage.
 */
public class AiwuSdkChildAdapter extends BaseAdapter implements WeakHandler.HandlerCallback {
    private LayoutInflater layoutInflater;
    private Activity Context;
    private List<ChildEntity> list = new ArrayList<ChildEntity>();

    /**
     * Carries toast texts and rename results from click handlers and network callbacks to
     * handleMessage.
     */
    private Handler _handle;

    public AiwuSdkChildAdapter(Activity Context) {
        this.Context = Context;
        layoutInflater = (LayoutInflater) Context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        _handle = new WeakHandler<>(this);
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // Returns null for a null or empty list; on a non-empty list an index past the end still
        // throws from List.get.
        return list != null && list.size() > 0 ? list.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        // Inflates only when there is no recycled view, so the id lookups run once per row view
        // and the holder then travels as the view's tag.
        if (view == null) {
            holder = new ViewHolder();
            view = layoutInflater.inflate(ResUtil.getLayoutId(Context, "aiwu_sdk_child_account_item"), null);
            holder.leftArea = (RelativeLayout) view.findViewById(ResUtil.getViewId(Context, "left_area"));
            holder.childTitle = (TextView) view.findViewById(ResUtil.getViewId(Context, "child_title"));
            holder.intoGame = (TextView) view.findViewById(ResUtil.getViewId(Context, "into_game"));
            holder.splitLine = view.findViewById(ResUtil.getViewId(Context, "splitLine"));
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Only the last row hides its divider. Visibility is set on every bind because a recycled
        // view may come from any position.
        if (i == getCount() - 1) {
            holder.splitLine.setVisibility(View.GONE);
        } else {
            holder.splitLine.setVisibility(View.VISIBLE);
        }
        final ChildEntity childEntity = list.get(i);

        holder.childTitle.setText(childEntity.getAccountName());

        // A new listener is attached on each bind and captures this row's entity and position, so
        // a recycled view always opens the dialog for the account it currently shows.
        holder.leftArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap inflates a new dialog layout. It holds more areas than a rename needs,
                // so the second and third areas and the notice tip are hidden below to leave a
                // single field.
                final View contentView = layoutInflater.inflate(ResUtil.getLayoutId(Context, "aiwu_sdk_dialog_content"), null);
                TextView dialogTitle = (TextView) contentView.findViewById(ResUtil.getViewId(Context, "dialog_title"));
                RelativeLayout secondArea = (RelativeLayout) contentView.findViewById(ResUtil.getViewId(Context, "second_area"));
                RelativeLayout third_area = (RelativeLayout) contentView.findViewById(ResUtil.getViewId(Context, "third_area"));
                final EditText editview = (EditText) contentView.findViewById(ResUtil.getViewId(Context, "first_editview"));
                TextView noticeTip = (TextView) contentView.findViewById(ResUtil.getViewId(Context, "noticeTip"));
                LinearLayout button_area = (LinearLayout) contentView.findViewById(ResUtil.getViewId(Context, "button_area"));

                dialogTitle.setText("修改小号名称");
                editview.setText(childEntity.getAccountName());
                editview.requestFocus();
                // Moving the cursor is posted so it runs after the field is laid out, and places
                // it after the current name; when NormalUtil.isEmpty reports the name empty,
                // position 0 is used.
                editview.post(new Runnable() {
                    @Override
                    public void run() {
                        int length = 0;
                        if (!NormalUtil.isEmpty(childEntity.getAccountName())) {
                            length = childEntity.getAccountName().length();
                        }
                        editview.setSelection(length);
                    }
                });
                noticeTip.setVisibility(View.GONE);
                editview.setHint("修改小号名称");
                editview.setInputType(InputType.TYPE_CLASS_TEXT);

                //设置小号昵称长度最大支持10字符
                editview.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});

                secondArea.setVisibility(View.GONE);
                third_area.setVisibility(View.GONE);

                // Created here but shown only at the end; the success branch and the cancel button
                // below refer to it to close it.
                final AlertDialog alertDialog = new AlertDialog.Builder(Context, ResUtil.getStyleId(Context, "aiwu_sdk_myCorDialog1")).create();

                ColorPressChangeButton confirm = (ColorPressChangeButton) contentView.findViewById(ResUtil.getViewId(Context, "btn_check"));
                // Rejects empty input and an unchanged name with a toast and returns before any
                // network call; otherwise it builds and sends the rename request.
                View.OnClickListener changeListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (editview.getText() == null || NormalUtil.isEmpty(editview.getText().toString())) {
                            Message message = new Message();
                            message.what = 1;
                            message.obj = "请填写小号名称";
                            _handle.sendMessage(message);
                            return;
                        }
                        String value = editview.getText().toString();
                        if (value.equals(childEntity.getAccountName())) {
                            Message message = new Message();
                            message.what = 1;
                            message.obj = "小号名称未修改";
                            _handle.sendMessage(message);
                            return;
                        }

                        // Sends the temporary token from ShareManager, the account id, the new
                        // name, a device serial, and the game id and channel read as ints from the
                        // app's manifest meta-data; a missing meta-data key reads as 0.
                        final Map<String, String> map = new HashMap<String, String>();
                        ApplicationInfo applicationInfo = NormalUtil.getAppInfo(Context);

                        map.put("Action", "EditSonAccount");
                        map.put("TokenTemp", ShareManager.getTokenTemp(Context));
                        map.put("AccountId", childEntity.getAccountId() + "");
                        map.put("AccountName", value);
                        map.put("Serial", NormalUtil.getUniquePsuedo());
                        map.put("GameId", applicationInfo.metaData.getInt("aiwu.GameId") + "");
                        map.put("Channel", applicationInfo.metaData.getInt("aiwu.Channel") + "");

                        StringBuilder urlPost = new StringBuilder();

                        for (Map.Entry<String, String> urlMap : map.entrySet()) {
                            urlPost.append("&").append(urlMap.getKey()).append("=").append(urlMap.getValue());
                        }

                        // The base URL comes from Constant, which is given _handle. If it returns
                        // an empty value, no request is sent and no message is posted from here.
                        String homeUrl = Constant.getInstance().HomeUrl(_handle);
                        if (!TextUtils.isEmpty(homeUrl)) {
                            HttpClient.getInstance().post(homeUrl + ("Post.aspx"), map, new HttpResultLister() {

                                // Only an HTTP 200 response whose JSON has a Message field is read
                                // in detail. Code defaults to -1 when absent and so falls into the
                                // default toast. Any other status, a body without Message, or any
                                // exception while parsing leads to the generic failure toast.
                                @Override
                                public void Success(int code, String result) {
                                    Message message = new Message();
                                    try {
                                        if (code == 200) {
                                            JSONObject json = new JSONObject(result);
                                            if (json.has("Message")) {
                                                int Code = -1;
                                                if (json.has("Code")) {
                                                    Code = json.getInt("Code");
                                                }
                                                switch (Code) {
                                                    // On success a new ChildEntity with the account id
                                                    // and the new name goes to handleMessage, which
                                                    // updates the list. The dialog closes only here, so
                                                    // after any failure it stays open for another try.
                                                    case 0:
                                                        Object mess = json.get("Message");
                                                        if (mess != null) {
                                                            ChildEntity entity = new ChildEntity();
                                                            entity.setAccountId(childEntity.getAccountId());
                                                            entity.setAccountName(value);
                                                            Message renamedMessage = new Message();
                                                            renamedMessage.what = 0;
                                                            renamedMessage.obj = entity;
                                                            renamedMessage.arg1 = i;
                                                            _handle.sendMessage(renamedMessage);

                                                            if (alertDialog.isShowing()) {
                                                                alertDialog.cancel();
                                                            }
                                                        }
                                                        break;
                                                    // Code 110 shows the server's message and then logs
                                                    // the user out through LoginPresenter.
                                                    case 110:
                                                        Object mess110 = json.get("Message");
                                                        if (mess110 != null) {
                                                            Message toastMessage = new Message();
                                                            toastMessage.what = 1;
                                                            toastMessage.obj = mess110;
                                                            _handle.sendMessage(toastMessage);
                                                        }
                                                        LoginPresenter.getInstance().LogoutForUserCenter();
                                                        break;
                                                    default:
                                                        Object failMess = json.get("Message");
                                                        if (failMess != null) {
                                                            Message toastMessage = new Message();
                                                            toastMessage.what = 1;
                                                            toastMessage.obj = failMess;
                                                            _handle.sendMessage(toastMessage);
                                                        }
                                                        break;
                                                }
                                            }
                                            // Returning here stops a response that had a Message
                                            // field from also getting the generic failure toast
                                            // below.
                                            return;
                                        }
                                        message.what = 1;
                                        message.obj = "修改失败，请重新再试";
                                        _handle.sendMessage(message);
                                    } catch (Exception ex) {
                                        Message toastMessage = new Message();
                                        toastMessage.what = 1;
                                        toastMessage.obj = "修改失败，请重新再试";
                                        _handle.sendMessage(toastMessage);
                                    }
                                }

                                // A failed request gets the same generic text as an unreadable
                                // response.
                                @Override
                                public void Error(Exception ex) {
                                    Message message = new Message();
                                    message.what = 1;
                                    message.obj = "修改失败，请重新再试";
                                    _handle.sendMessage(message);
                                }
                            });
                        }
                    }
                };

                List<EditText> editTexts = new ArrayList<EditText>();
                editTexts.add(editview);

                // The field list, the confirm button and changeListener go to
                // NormalUtil.setInputListener together. That call is the only place changeListener
                // is handed over, so it decides when confirm runs the rename logic.
                NormalUtil.setInputListener(Context, button_area, editTexts, confirm, changeListener);

                RelativeLayout cancel = (RelativeLayout) contentView.findViewById(ResUtil.getViewId(Context, "btn_cancel"));
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (alertDialog != null) {
                            if (alertDialog.isShowing()) {
                                alertDialog.cancel();
                            }
                        }
                    }
                });

                // Asks for the soft keyboard once the dialog is visible, since the field already
                // requested focus.
                alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        InputMethodManager imm = (InputMethodManager) editview.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(editview, InputMethodManager.SHOW_IMPLICIT);
                    }
                });

                //显示
                alertDialog.show();
                // The inflated layout is set on the window only after show(), and it replaces the
                // window's content. Touching outside the dialog closes it.
                alertDialog.setCanceledOnTouchOutside(true);
                Window window = alertDialog.getWindow();
                window.setContentView(contentView);
                // 允许对话框中的输入框弹出软键盘
                window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                // Pads the decor view by 10 raw pixels on every side, not 10dp.
                window.getDecorView().setPadding(10, 10, 10, 10);
            }
        });

        return view;
    }

    static class ViewHolder {
        RelativeLayout leftArea;
        TextView childTitle;
        TextView intoGame;
        View splitLine;
    }

    /**
     * Keeps the caller's list object rather than a copy; a null list is handled by getCount and
     * handleMessage.
     */
    public void setList(List<ChildEntity> childEntities) {
        this.list = childEntities;
        notifyDataSetChanged();
    }

    @Override
    public void handleMessage(Message msg) {
        // what -1 and what 1 both mean "show the text in obj as a toast"; a null obj shows
        // nothing.
        switch (msg.what) {
            case -1:
            case 1:
                Object obj = msg.obj;
                if (obj != null) {
                    NormalUtil.showToast(Context, obj.toString());
                }
                break;
            // what 0 carries the renamed ChildEntity. Every entry with the same account id takes
            // the new name and the list redraws; with a null or empty list, only the toast
            // appears.
            case 0:
                ChildEntity changed = (ChildEntity) msg.obj;
                NormalUtil.showToast(Context, "修改成功");
                // 请求期间列表可能已换过，按小号id找到修改的那条
                if (list != null && list.size() > 0) {
                    for (ChildEntity entity : list) {
                        if (entity.getAccountId() == changed.getAccountId()) {
                            entity.setAccountName(changed.getAccountName());
                        }
                    }
                    notifyDataSetChanged();
                }
                break;
        }
    }
}
