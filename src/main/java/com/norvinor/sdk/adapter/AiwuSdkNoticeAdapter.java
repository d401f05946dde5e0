/*
 * Binds a list of notice entities to recycled list rows. Each row shows the sender name, an
 * optional user id, the content, a formatted post date and an avatar fetched over HTTP. Rows whose
 * notice type is not -1 show a detail area, and tapping them passes a map of game and login values
 * to NormalUtil.goBtApp. Callers supply data through setNoticeList, which swaps the list reference
 * and redraws. Avatar callbacks are posted back with runOnUiThread and checked against the row's
 * current tag before the image is changed.
 */
package com.norvinor.sdk.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvinor.sdk.BitmapEncoder;
import com.norvinor.sdk.handler.WeakHandler;
import com.norvinor.sdk.http.HttpClient;
import com.norvinor.sdk.httplister.HttpBitmapLister;
import com.norvinor.sdk.init.ResUtil;
import com.norvinor.sdk.model.Constant;
import com.norvinor.sdk.model.NoticeEntity;
import com.norvinor.sdk.presenter.NormalUtil;
import com.norvinor.sdk.presenter.ShareManager;
import com.norvinor.sdk.view.CustomImageView;
import com.norvinor.sdk.view.shadow.ShadowHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AiwuSdkNoticeAdapter extends BaseAdapter implements
		WeakHandler.HandlerCallback{

	private Activity Context;
	private LayoutInflater layoutInflater;
	private String token = "", gameId = "";
	private Handler _handler = null;
	private boolean mRequestingMoneyLog = false;
	private List<NoticeEntity> noticeList = new ArrayList<NoticeEntity>();
	private AlertDialog alertDialog;

	/**
	 * Reads the integer meta-data key "aiwu.GameId" and keeps it as a string, so a value of 12
	 * becomes "12"; if no app info is found the game id stays empty. The token is read once here,
	 * not at bind time.
	 */
	public AiwuSdkNoticeAdapter(Activity _context) {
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
	public long getItemId(int arg0) {
		// Every row reports id 0, so row ids cannot tell notices apart.
		return 0;
	}

	@Override
	public int getCount() {
		return noticeList != null ? noticeList.size() : 0;
	}

	@Override
	public Object getItem(int arg0) {
		// With a null list this returns null; otherwise an out-of-range index throws from the list
		// itself.
		return noticeList != null ? noticeList.get(arg0) : null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// The entity is read before the holder branch, and the whole row is rebound below whether
		// the view is new or recycled.
		final NoticeEntity noticeEntity = noticeList.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(ResUtil.getLayoutId(this.Context,"aiwu_sdk_notice_item"), null);
			holder.noticeItem = (LinearLayout) convertView.findViewById(ResUtil.getViewId(this.Context,"notice_item"));
			holder.noticeAvatar = (CustomImageView) convertView.findViewById(ResUtil.getViewId(this.Context,"im_icon"));
			holder.tvName = (TextView) convertView.findViewById(ResUtil.getViewId(this.Context,"tv_name"));
			holder.tvUserId = (TextView) convertView.findViewById(ResUtil.getViewId(this.Context,"tv_userId"));
			holder.tvNoticeContext = (TextView) convertView.findViewById(ResUtil.getViewId(this.Context,"tv_noticeContent"));
			holder.tvTime = (TextView) convertView.findViewById(ResUtil.getViewId(this.Context,"tv_time"));
			holder.detailArea = (RelativeLayout) convertView.findViewById(ResUtil.getViewId(this.Context,"detail_area"));
			holder.rightArrow = (ImageView) convertView.findViewById(ResUtil.getViewId(this.Context,"notice_right_arrow"));
			convertView.setTag(holder);
		} else{
			holder = (ViewHolder) convertView.getTag();
		}
		// A notice type of -1 marks a notice without details: its detail area is hidden and its
		// click listener removed. Removing the listener matters because a recycled row may still
		// hold the listener of an earlier notice.
		if(noticeEntity.getNoticeType()!=-1){
			holder.detailArea.setVisibility(View.VISIBLE);
			holder.noticeItem.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A fresh map is built on each tap, reading the icon, game id, token, temp
					// token and user id at tap time rather than using the constructor's cached
					// fields; the entity's type and sender id tell the target what to open.
					HashMap<String, Object> object = new HashMap<>();
		        	object.put("loginType", Constant.TYPE_NOTICE);
		        	object.put("noticeType",noticeEntity.getNoticeType());
		        	object.put("GameIcon", BitmapEncoder.toBase64Thumbnail(NormalUtil.getAppIcon(Context)));
		        	object.put("GameId", NormalUtil.getAppInfo(Context).metaData.getInt("aiwu.GameId"));
		        	object.put("Token", ShareManager.getToken(Context));
		        	object.put("TokenTemp", ShareManager.getTokenTemp(Context));
					object.put("UserId", ShareManager.getUserId(Context));
		        	object.put("FromId",noticeEntity.getFromId());
		        	NormalUtil.goBtApp(Context, object, "查看通知");
				}
			});
		}else{
			holder.detailArea.setVisibility(View.GONE);
			holder.noticeItem.setOnClickListener(null);
		}
		// Shadow and arrow tint are reapplied on every bind even though neither depends on the
		// notice.
		int shadowColor = Color.parseColor("#85CCCCCC");// 阴影颜色
		ShadowHelper.setShadow(holder.noticeItem, Color.WHITE, NormalUtil.dip2px(Context,5), shadowColor, NormalUtil.dip2px(Context,5), 0, 10);//设置阴影
		holder.rightArrow.setColorFilter(Context.getResources().getColor(ResUtil.getColorId(Context,"aiwu_sdk_blue_normal")));
		//记下本行当前的通知，行被复用后迟到的头像不再设置；回调在工作线程，头像在主线程设置
		holder.noticeAvatar.setTag(noticeEntity);
		// An avatar fetch starts on every bind, including rebinds of the same row. The tag check
		// compares object identity, so a recycled row now showing another notice ignores a late
		// result for the old one.
		HttpClient.getInstance().loadBitmap(noticeEntity.getAvatar(), new HttpBitmapLister() {
			
			@Override
			public void Success(final Bitmap bitmap) {
				Context.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (holder.noticeAvatar.getTag() == noticeEntity) {
							holder.noticeAvatar.setImageBitmap(bitmap);
						}
					}
				});
			}
			
			@Override
			public void Error(Exception exception) {
				// On failure the row gets the empty-avatar drawable, under the same tag check as
				// success.
				Context.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (holder.noticeAvatar.getTag() == noticeEntity) {
							holder.noticeAvatar.setImageResource(ResUtil.getDrawableId(Context,"aiwu_sdk_ic_avatar_empty"));
						}
					}
				});
			}
		});
		holder.tvName.setText(noticeEntity.getNickName());
		// A user id of "0" hides the id view, and the else branch makes it visible again for
		// recycled rows that were hidden; getUserId must not return null here.
		if(noticeEntity.getUserId().equals("0")){
			holder.tvUserId.setVisibility(View.GONE);
		}else{
			holder.tvUserId.setVisibility(View.VISIBLE);
			holder.tvUserId.setText(noticeEntity.getUserId());
		}
		holder.tvNoticeContext.setText(noticeEntity.getContent());
		holder.tvTime.setText(NormalUtil.GetDateWithChinese(noticeEntity.getPostDate()));
		return convertView;
	}
	
	/**
	 * Stores the given list by reference, so later changes to it appear after the next
	 * notifyDataSetChanged; a null list makes getCount return 0.
	 */
	public void setNoticeList(List<NoticeEntity> data) {
		this.noticeList = data;
		notifyDataSetChanged();
	}

	static class ViewHolder{
		LinearLayout noticeItem;
		CustomImageView noticeAvatar;
		TextView tvName;
		TextView tvUserId;
		TextView tvNoticeContext;
		TextView tvTime;
		RelativeLayout detailArea;
		ImageView rightArrow;
	}

	@Override
	public void handleMessage(Message msg) {
		
	}

}
