/*
 * Binds voucher entities to list rows and lets the user claim unclaimed ones. A voucher counts as
 * claimed when its code is non-empty: claimed rows are grey with no click action, and unclaimed
 * rows are blue and clickable. Tapping an openable voucher posts a getVoucherCode action to the
 * home URL. The network callback reports back through the weak handler, and handleMessage either
 * marks the voucher claimed or shows the server message. A voucher that is not open shows a dialog
 * leading to the customer service page instead, and mRequestingFlag allows only one claim at a
 * time.
 */
package com.norvinor.sdk.adapter;

import android.text.TextUtils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvinor.sdk.activity.WebActivity;
import com.norvinor.sdk.handler.WeakHandler;
import com.norvinor.sdk.http.HttpClient;
import com.norvinor.sdk.httplister.HttpResultLister;
import com.norvinor.sdk.init.ResUtil;
import com.norvinor.sdk.model.Constant;
import com.norvinor.sdk.model.VoucherEntity;
import com.norvinor.sdk.presenter.NormalUtil;
import com.norvinor.sdk.presenter.ServerAddressPresenter;
import com.norvinor.sdk.presenter.ShareManager;
import com.norvinor.sdk.view.ColorRelativeLayout;
import com.norvinor.sdk.view.shadow.ShadowHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AiwuSdkVoucherAdapter extends BaseAdapter implements
        WeakHandler.HandlerCallback {

	/**
	 * Filled by the constructor; claim requests read the token again at tap time.
	 */
	private String token = "", gameId = "";
	private Handler _handler = null;
	private LayoutInflater layoutInflater;
	private List<VoucherEntity> voucherList = new ArrayList<VoucherEntity>();
	private Activity Context;
	/**
	 * Set when a claim starts. It is cleared on each shown completion path: the success callback,
	 * the error callback, an empty home URL, and the dialog branch.
	 */
	private boolean mRequestingFlag = false;

	/**
	 * The game id comes from the integer meta-data key "aiwu.GameId", kept as a string, and stays
	 * empty when no app info is found. The handler wraps this adapter so that sent messages reach
	 * handleMessage.
	 */
	public AiwuSdkVoucherAdapter(Activity _context) {
		super();
		this.Context = _context;
		ApplicationInfo appInfo = NormalUtil.getAppInfo(Context);
		if (appInfo != null) {
			gameId = appInfo.metaData.getInt("aiwu.GameId") + "";
		}
		this._handler = new WeakHandler<>(this);
		token = ShareManager.getToken(Context);
		layoutInflater = (LayoutInflater) _context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getCount() {
		// No null check is needed in practice: the field starts as an empty list and
		// setVoucherList ignores null, so it stays non-null.
		return voucherList.size();
	}

	@Override
	public Object getItem(int position) {
		return voucherList != null ? voucherList.get(position) : null;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder = null;
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = layoutInflater.inflate(ResUtil.getLayoutId(Context,"aiwu_sdk_item_voucher"), null);
			viewholder.parentView = (RelativeLayout) convertView.findViewById(ResUtil.getViewId(Context,"parent_view"));
			viewholder.moneyView = (TextView) convertView.findViewById(ResUtil.getViewId(Context,"tv_voucher_money"));
			viewholder.hintView = (TextView) convertView.findViewById(ResUtil.getViewId(Context,"tv_voucher_hint"));
			viewholder.nameView = (TextView) convertView.findViewById(ResUtil.getViewId(Context,"tv_voucher_name"));
			viewholder.timeView = (TextView) convertView.findViewById(ResUtil.getViewId(Context,"tv_voucher_time"));
			viewholder.receiveView = (TextView) convertView.findViewById(ResUtil.getViewId(Context,"receive_view"));
			viewholder.receiveParentView = (ColorRelativeLayout) convertView.findViewById(ResUtil.getViewId(Context,"crl"));
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}

		final VoucherEntity voucherEntity = voucherList.get(position);
		int shadowColor = Color.parseColor("#63DDDDDD");// 阴影颜色
		ShadowHelper.setShadow(viewholder.parentView, Color.WHITE, NormalUtil.dip2px(Context,5), shadowColor, NormalUtil.dip2px(Context,5), 0,NormalUtil.dip2px(Context,5) );// 设置阴影
		viewholder.moneyView.setText(voucherEntity.getVoucherMoneyString());
		viewholder.hintView.setText(voucherEntity.getVoucherHintString());
		viewholder.nameView.setText(voucherEntity.getVoucherNameString());
		
		
		// A non-empty code is the claimed marker, and getVoucherTimeString receives true for
		// claimed and false for unclaimed vouchers. Each branch sets color, text and listener, so
		// a recycled row never keeps the previous voucher's state.
		if(!TextUtils.isEmpty(voucherEntity.getCode())){
			//已领取
			viewholder.receiveParentView.setColor(Color.parseColor("#DDDDDD"));
			viewholder.receiveView.setText("已领取");
			viewholder.timeView.setText(voucherEntity.getVoucherTimeString(true));
			viewholder.receiveParentView.setOnClickListener(null);
		}else{
			//未领取
			viewholder.timeView.setText(voucherEntity.getVoucherTimeString(false));
			viewholder.receiveParentView.setColor(Color.parseColor("#1872e6"));
			viewholder.receiveView.setText("领取");
			viewholder.receiveParentView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Taps while a claim is in flight are dropped. The flag is shared by all rows,
					// so a pending claim on one voucher also blocks taps on the others.
					if(!mRequestingFlag){
						mRequestingFlag = true;
						if(voucherEntity.isOpen()){
							// HomeUrl receives the handler; when it returns an empty string, no
							// request is sent and the flag is cleared so the user can tap again.
							String mainUrl = Constant.getInstance().HomeUrl(
									_handler);
							if (!TextUtils.isEmpty(mainUrl)) {
								// The request carries the action name, the voucher's own game id,
								// a device serial from getUniquePsuedo, the current token and the
								// voucher id, and is posted to Post.aspx under the home URL.
								Map<String, String> map = new HashMap<String, String>();
								map.put("Action", "getVoucherCode");
								map.put("GameId", "" + voucherEntity.getGameId());
								map.put("Serial",
										NormalUtil.getUniquePsuedo());
								map.put("Token", ShareManager.getToken(Context));
								map.put("VoucherId", "" + voucherEntity.getId());
								HttpClient.getInstance().post(mainUrl + "Post.aspx",
										map, new HttpResultLister() {
											
											@Override
											public void Success(int statusCode,
													String result) {
												// Cleared first, before any parsing, so a non-200
												// status, malformed JSON or error code still frees
												// the next tap.
												mRequestingFlag = false;
												try {
													if (statusCode != 200) {
														return;
													}
													JSONObject object = new JSONObject(
															result);
													// A missing Code key leaves -1 and is handled as a
													// server error. A message is sent only when a
													// Message key exists, so a reply such as {"Code":3}
													// produces no toast.
													int errCode = -1;
													if (object.has("Code"))
														errCode = object.getInt("Code");
													// 判断返回的错误码，一切正常的情况为0
													if (errCode == 0) {
														// The row position travels in msg.obj, and
														// handleMessage turns it back into a list index to
														// update the entity.
														Message msg = new Message();
														msg.what = 1;
														msg.obj = position;
														_handler.sendMessage(msg);
													} else {
														if (object.has("Message")) {
															Message msg = new Message();
															msg.what = -1;
															msg.obj = object.getString("Message");
															_handler.sendMessage(msg);
														}
													}
												} catch (Exception e) {

												}
											}
											
											@Override
											public void Error(Exception exception) {
												mRequestingFlag = false;
											}
										});
							} else {
								mRequestingFlag = false;
							}
						}else{
							// Vouchers not marked open cannot be claimed here. The dialog's
							// confirm button opens WebActivity on the customer service page, and
							// the flag is cleared right after the dialog is shown, not when it
							// closes.
							NormalUtil.showCustomDialog(Context, "温馨提示", "此代金券比较特殊，请联系客服领取", "联系客服", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent in = new Intent(Context, WebActivity.class);
									in.putExtra("extra_title", "客服中心");
									String mainUrl = Constant.getInstance().HomeUrl(
											_handler);
									if (!TextUtils.isEmpty(mainUrl)) {
										// The support page URL is the home URL with the server
										// version name removed and "kefu/kefu.html" appended;
										// nothing opens if the home URL is empty.
										mainUrl = mainUrl.replace(ServerAddressPresenter.getInstance().getVersionName(), "");
										in.putExtra("extra_url",
												mainUrl + "kefu/kefu.html");
										Context.startActivity(in);
									}
								}
							}, "取消", null, true, true, null, null);
							
							mRequestingFlag = false;
						}
					
					}
				}
			});
		}
		return convertView;
	}

	@Override
	public void handleMessage(Message message) {
		 switch (message.what) {
         case 1:
             // For what 1, msg.obj holds the boxed position. Setting any non-empty code makes
             // getView draw the voucher as claimed on the redraw that follows.
             int index = Integer.valueOf(message.obj.toString());
             VoucherEntity voucherEntity = voucherList.get(index);
             voucherEntity.setCode("ssss");
             notifyDataSetChanged();
             NormalUtil.showToast(Context, "领取成功");
             break;

         case -1:
             // For what -1, msg.obj carries the server's Message text, shown as a toast unchanged.
             NormalUtil.showToast(Context, message.obj.toString());
             break;
     }
	}

	/**
	 * A null argument is ignored and the current list kept; otherwise the reference is stored, not
	 * copied.
	 */
	public void setVoucherList(List<VoucherEntity> voucherList) {
		if (voucherList != null) {
			this.voucherList = voucherList;
			notifyDataSetChanged();
		}
	}

	static class ViewHolder {
		RelativeLayout parentView;//整个item的布局
		ColorRelativeLayout receiveParentView;//领取部分的布局
		TextView receiveView;//"领取"字样
		TextView nameView;//礼券名称
		TextView timeView;//持续时间
		TextView moneyView;//金额
		TextView hintView;//说明
	}

}
