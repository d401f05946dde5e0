package com.norvinor.sdk.presenter;

import core.text.util.StringUtil;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.norvinor.sdk.TimeUtils;
import com.norvinor.sdk.handler.WeakHandler;
import com.norvinor.sdk.http.HttpClient;
import com.norvinor.sdk.httplister.HttpResultLister;
import com.norvinor.sdk.httplister.LoginListener;
import com.norvinor.sdk.httplister.UserCenterLister;
import com.norvinor.sdk.init.ResUtil;
import com.norvinor.sdk.model.Constant;
import com.norvinor.sdk.model.UserInfoEntity;
import com.norvinor.sdk.view.BorderTextView;
import com.norvinor.sdk.view.ColorPressChangeButton;
import com.norvinor.sdk.view.shadow.ShadowHelper;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import org.json.JSONObject;

/***
 * 用户登录
 *
 */
public class LoginPresenter implements WeakHandler.HandlerCallback{

	private Activity mContext;

	private int autoLoginTime = 3;

    private ColorPressChangeButton autoLoginCheckButton;

    private Handler _handle;

	public class HandleInfo {
		boolean hasNotice;
		boolean isPhoneNumEmpty;
		String message;
		String success;
		String token;
		String AccountId;
		int successCode = 0;
		Exception ce;
        AlertDialog alertDialog;
	}

	private LoginListener loginLister = null;

	private AlertDialog alertDialog;

	private boolean isOutTimeDialogExit = false;

	/**
	 * 获取手机验证码
	 *
	 */
	private void showMobileVCodeDialog(final LoginListener regLister, final String mobileNum, final String vCodeType) {
		// 创建自定义样式dialog
		final AlertDialog alertDialog1 = new AlertDialog.Builder(mContext,
				ResUtil.getStyleId(mContext, "aiwu_sdk_myCorDialog1")).create();
		if (mContext != null) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(ResUtil.getLayoutId(mContext, "aiwu_sdk_user_mobile_vcode_register"),
					null);
			final EditText tvVCode = (EditText) layout.findViewById(ResUtil.getViewId(mContext, "et_vcode"));
			final ImageView vCodeImageView = (ImageView) layout.findViewById(ResUtil.getViewId(mContext, "img_vcode"));
			final BorderTextView preLoad = (BorderTextView) layout.findViewById(ResUtil
					.getViewId(mContext, "pre_vCode_load"));
			preLoad.setBorderColor(Color.parseColor("#ababab"));
			// 设置验证码图片
			setImageBitMap(vCodeImageView, preLoad, mobileNum, regLister);
			vCodeImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					setImageBitMap(vCodeImageView, preLoad, mobileNum, regLister);
				}
			});
			Button button = (Button) layout.findViewById(ResUtil.getViewId(mContext, "btn_check"));
			Button button1 = (ColorPressChangeButton) layout.findViewById(ResUtil.getViewId(mContext, "btn_cancel"));
			// 确定发送验证码
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Editable eCode = tvVCode.getText();
					if (NormalUtil.isEmpty(mobileNum)) {
						NormalUtil.showToast(mContext, "手机号不能为空");
					} else {
						if (NormalUtil.isEmpty(eCode.toString())) {
							NormalUtil.showToast(mContext, "验证码不能为空");
						} else {
							// 获取发送请求的URL
							String homeUrl = Constant.getInstance().HomeUrl(_handle);
							if (!StringUtil.isEmpty(homeUrl)) {
								// 拼接请求接口
								String URl = homeUrl + "Post.aspx";
								// 传递请求参数
								Map<String, String> params = new HashMap<String, String>();
								params.put("Action", "SendSmsCode");
								params.put("PhoneNumber", mobileNum);
								params.put("Serial", NormalUtil.getUniquePsuedo());
								params.put("ImageVerifyCode", eCode.toString());
								params.put("CheckExists", vCodeType);
								HttpClient.getInstance().post(URl, params, new HttpResultLister() {
									@Override
									public void Error(Exception error) {
										if (loginLister != null) {
											Message msg = new Message();
											msg.what = 3;
											HandleInfo bean = new HandleInfo();
											bean.ce = error;
											msg.obj = bean;
											_handle.sendMessage(msg);
										}

									}

									@Override
									public void Success(int requestcode, String data) {
										try {
											if (requestcode == 200) {
												JSONObject json = new JSONObject(data);
												// 判断是否返回提示信息
												if (json.has("Message")) {
													Object mes = json.get("Message");
													if (mes != null) {
														Message msg = new Message();
														msg.what = 0;
														msg.obj = mes;
														_handle.sendMessage(msg);
														// 判断验证码是否发送成功
														if (mes.toString().contains("发送成功")) {
															_handle.sendEmptyMessage(1);
														}
													}
												}
											} else {
												Message msg = new Message();
												msg.what = 3;
												HandleInfo bean = new HandleInfo();
												bean.message = "发送失败";
												msg.obj = bean;
												_handle.sendMessage(msg);
											}
										} catch (Exception e) {
											if (loginLister != null) {
												Message msg = new Message();
												msg.what = 3;
												HandleInfo bean = new HandleInfo();
												bean.ce = e;
												msg.obj = bean;
												_handle.sendMessage(msg);
											}
										}

									}
								});
								if (alertDialog1 != null) {
									alertDialog1.cancel();
								}
							}
						}
					}
				}
			});
			// 取消
			button1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (alertDialog1 != null) {
						alertDialog1.cancel();
					}
				}
			});
			alertDialog1.setOnShowListener(new DialogInterface.OnShowListener() {
				@Override
				public void onShow(DialogInterface dialog) {
					InputMethodManager imm = (InputMethodManager) mContext
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(tvVCode, 1);
				}
			});
			alertDialog1.show();
			Window window = alertDialog1.getWindow();
			window.setContentView(layout);
			window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			window.getDecorView().setPadding(10, 10, 10, 10);
		} else {
			if (regLister != null) {
				regLister.Failure("未初始化");
			}
		}

	}

	/**
	 * 玩家实名认证提示，游戏时间超过一个小时（3600秒）时提示实名认证或退出游戏，只提示一次
	 */
	private void showNoRealNamePlayTimeDialog(int time) {
		if (!isOutTimeDialogExit && 3600 <= time) {
			isOutTimeDialogExit = true;
			NormalUtil
					.showCustomDialog(
							mContext,
							"健康系统温馨提示",
							"您当前暂未实名认证！今日累计游戏时间已经超过1个小时，根据健康系统规则，您今日将无法继续游戏。请先实名认证后继续游戏！",
							"实名认证", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(final DialogInterface dialog, int which) {
									UserCenterPresenter.getInstance(mContext).showRealNameDialog(mContext,
											new UserCenterLister() {

												@Override
												public void RefreshRealName() {
													dialog.dismiss();
													ShareManager.setNoticeIsRealName(mContext, true);
												}
											}, false, false);
								}
							}, "退出游戏", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									ShareManager.setUserId(mContext, "");
									ShareManager.setToken(mContext, "");
									ShareManager.setNeedRemeber(mContext, false);
									System.exit(0);
								}
							}, false, false, null, null);

		}
	}

    /**
	 * 免注册登录实现
	 *
	 */
    private void showNoRegPlayDialog(LoginListener listener) {
		// 获取当前设备的唯一标识
		String Serial = NormalUtil.getUniquePsuedo();
		String result = "";
		String data = "";
		try {
			mContext.getWindow().getDecorView().setDrawingCacheEnabled(true);
			mContext.getWindow().getDecorView().buildDrawingCache();
		} catch (Exception e) {
			if (listener != null) {
				listener.Error(e);
			}
		}
		ApplicationInfo appInfo = NormalUtil.getAppInfo(mContext);
		// 获取游戏首页地址
		String homeUrl = Constant.getInstance().HomeUrl(_handle);
		if (!StringUtil.isEmpty(homeUrl)) {
			// 拼接请求接口
			String URl = homeUrl + "get.aspx";
			// 传递请求参数
			Map<String, String> params = new HashMap<String, String>();
			params.put("Action", "FastAccount");
			params.put("Serial", Serial);
			params.put("GameId", appInfo.metaData.getInt("aiwu.GameId") + "");
			params.put("Channel", appInfo.metaData.getInt("aiwu.Channel") + "");
			Set<String> keyset = params.keySet();
			String[] keys = (String[]) keyset.toArray(new String[keyset.size()]);
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < keys.length; i++) {
				String key = keys[i];
				String pamam = params.get(key);
				sb.append(key).append("=").append(pamam);
				if (i != keys.length - 1) {
					sb.append("&");
				}
			}
			HttpClient.getInstance().post(URl, params, new HttpResultLister() {
				@Override
				public void Error(Exception error) {
					_handle.sendEmptyMessage(19);
					if (loginLister != null) {
						Message msg = new Message();
						msg.what = 3;
						HandleInfo bean = new HandleInfo();
						bean.ce = error;
						msg.obj = bean;
						_handle.sendMessage(msg);
					}
				}

				@Override
				public void Success(int requestcode, String data) {
					try {
						if (requestcode == 200 && !NormalUtil.isEmpty(data)) {
							String aAccount = "";
							String aAccounts = "";
							String token = "";
							boolean isDefaultPassWord = false;
							boolean isRealNameT = false;
							String phoneNumber = "";
							JSONObject json = new JSONObject(data);
							if (json.has("Code")) {
								int jsonCode = json.getInt("Code");
								switch (jsonCode) {
									case 0:
									case 1:
										if (json.has("TokenTemp")) {
											token = json.getString("TokenTemp");
										}
										if (json.has("Account")) {
											aAccount = json.getString("Account");
										}
										if (json.has("Accounts")) {
											aAccounts = json.getString("Accounts");
										}
										if (json.has("isRealName")) {
											isRealNameT = json.getBoolean("isRealName");
											ShareManager.setNoticeIsRealName(mContext, isRealNameT);
										}
										if (json.has("PhoneNumber")) {
											phoneNumber = json.getString("PhoneNumber");
										} else {
											phoneNumber = "";
										}
										if (json.has("IdCard")) {
											ShareManager
													.setUserYear(mContext, TimeUtils.getAge(json.getString("IdCard")));
										}
										if (json.has("isDefaultPassWord")) {
											isDefaultPassWord = json.getBoolean("isDefaultPassWord");
										}
										final boolean isDefaultPW = isDefaultPassWord;
										// 免注册账户
										if (!NormalUtil.isEmpty(token)) {
											alertDialog.cancel();
											UserInfoEntity entry = new UserInfoEntity();
											entry.setAccount(aAccount);
											entry.setToken(token);
											entry.setAccounts(aAccounts);
											entry.setRealName(isRealNameT);
											entry.setPhoneNum(phoneNumber);
											if (isDefaultPW) {
												entry.setPassword("12345678");
											}
											Message msg = new Message();
											msg.obj = entry;
											msg.what = 11;
											_handle.sendMessage(msg);
										} else {
											// 未设置免注册账号提示
											Message msg = new Message();
											msg.what = 2;
											msg.obj = aAccount + "|" + jsonCode;
											_handle.sendMessage(msg);
										}
										break;
									default:
										// 服务器返回的错误提示
										if (json.has("Message")) {
											String message = json.getString("Message");
											Message msg = new Message();
											msg.what = 3;
											HandleInfo bean = new HandleInfo();
											bean.message = message;
											msg.obj = bean;
											_handle.sendMessage(msg);
										}
										break;
								}
							}
						}
					} catch (Exception e) {
						if (loginLister != null) {
							Message msg = new Message();
							msg.what = 3;
							HandleInfo bean = new HandleInfo();
							bean.ce = e;
							msg.obj = bean;
							_handle.sendMessage(msg);
						}
					}

				}
			});
		}
	}

	/**
	 * 显示免注册登录提示框
	 *
	 * @param entity
	 */
	private void showNoRegPlayLoginDialog(UserInfoEntity entity) {
		if (NormalUtil.getAppInfo(mContext) == null) {
			loginLister.Failure("未配置Application");
		} else {
			if (mContext != null) {
				Message msg = new Message();
				msg.what = 10;
				msg.obj = entity;
				_handle.sendMessage(msg);
				LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View layout = inflater.inflate(ResUtil.getLayoutId(mContext, "aiwu_sdk_user_auto_login"), null);
				TextView _autoLoginAccount = (TextView) layout.findViewById(ResUtil.getViewId(mContext,
						"autologin_Account"));
				_autoLoginAccount.setText("账号:" + entity.getAccount() + "登录中...");
				autoLoginCheckButton = (ColorPressChangeButton) layout
						.findViewById(ResUtil.getViewId(mContext, "btn_check"));
				RelativeLayout autoLoginLayout = (RelativeLayout) layout.findViewById(ResUtil.getViewId(mContext,
						"bottom_area"));
				ShadowHelper.setShadow(autoLoginLayout, 0, NormalUtil.dip2px(mContext, 5), Color.parseColor(Constant.SHADOW_COLOR), NormalUtil.dip2px(mContext, 5), 0, 10);
				alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						boolean isConsume = false;
						if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
							autoLoginTime = 3;
							_handle.removeMessages(4);
							_handle.removeMessages(10);
						} else if (keyCode != KeyEvent.KEYCODE_BACK) {
							isConsume = true;
						}
						return isConsume;
					}
				});
				// 取消自动登录，显示登录主界面
				autoLoginCheckButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						autoLoginTime = 3;
						_handle.removeMessages(4);
						_handle.removeMessages(10);
						alertDialog.cancel();
						showMainLoginDialog(loginLister);
					}
				});
				alertDialog = new AlertDialog.Builder(mContext, ResUtil.getStyleId(mContext, "aiwu_sdk_myCorDialog"))
						.create();
				alertDialog.setCanceledOnTouchOutside(false);
				alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {

					}
				});
				alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						boolean isConsume = false;
						if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
							// 取消所有倒计时事件
							_handle.removeMessages(4);
							_handle.removeMessages(10);
						} else if (keyCode != KeyEvent.KEYCODE_BACK) {
							isConsume = true;
						}
						return isConsume;

					}
				});
				alertDialog.show();
				Window window = alertDialog.getWindow();
				window.setContentView(layout);
				window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
				window.getDecorView().setPadding(10, 10, 10, 10);
			}
		}

	}

}
