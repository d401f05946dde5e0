package com.norvinor.sdk.presenter;

import common.util.text.StringUtil;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.norvinor.sdk.ActivityUtil;
import com.norvinor.sdk.AutoDataStore;
import com.norvinor.sdk.CipherUtil;
import com.norvinor.sdk.TimeUtils;
import com.norvinor.sdk.adapter.AiwuSdkChildAdapter;
import com.norvinor.sdk.handler.WeakHandler;
import com.norvinor.sdk.http.HttpClient;
import com.norvinor.sdk.httplister.HttpBitmapLister;
import com.norvinor.sdk.httplister.HttpResultLister;
import com.norvinor.sdk.httplister.LoginListener;
import com.norvinor.sdk.model.ChildEntity;
import com.norvinor.sdk.model.Constant;
import com.norvinor.sdk.model.DialogEntity;
import com.norvinor.sdk.model.UserInfoEntity;
import com.norvinor.sdk.view.BorderTextView;
import com.norvinor.sdk.view.ColorPressChangeButton;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * Handles login flow messages: auto-login countdowns, verification code timing,
 * update prompts, play-time pulses and dialogs.
 */
public class LoginPresenter implements WeakHandler.HandlerCallback {
	
	private Handler _handle;
	private AlertDialog accountListDialog;
	private AiwuSdkChildAdapter aiwuSdkChildAdapter;
	private AlertDialog alertDialog;
	private ColorPressChangeButton autoLoginCheckButton;
	private Activity mContext;
	private Dialog mLoadingView;
	private int pluseTime;
	private TextView sendVCode;
	private ImageView spaceshipImage;
	private SplashPresenter splashPresenter;
	private int sendSMSTime = 60;
	private int autoLoginTime = 3;
	private boolean isColdTime = false;
	private LoginListener loginLister = null;
	private String key = "";
	private int packageCode = 0;
	
	private List<ChildEntity> childList = new ArrayList<ChildEntity>();
	private boolean isNoLogging = true;
	
	public class VCodeInfo{
		BorderTextView textView;
		ImageView imageView;
		Bitmap bitmap;
	}
	
	public class HandleInfo{
		int successCode = 0;
		boolean hasNotice;
		String message;
		String token;
		String success;
		String AccountId;
		Exception ce;
		boolean isPhoneNumEmpty;
		AlertDialog alertDialog;
	}
	
	public class ChildClass{
		List<ChildEntity> childEntities;
		LoginListener loginListener;
		String phoneNumber;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 180:
			showSpecialTimeHintDialog();
			break;
		case -2:
			ActivityUtil.finishActivity(mContext);
			break;
		case -1:
		case 0:
			NormalUtil.showToast(mContext, msg.obj.toString());
			break;
		case 1:		// verification code resend countdown
			if(sendVCode != null)
			{
				if(sendSMSTime > 0)
				{
					isColdTime = true;
					sendSMSTime -= 1;
					sendVCode.setText(""+ sendSMSTime +"");
					sendVCode.setEnabled(false);
					_handle.sendEmptyMessageDelayed(1, 1000);
				}
				if(sendSMSTime == 0)
				{
					isColdTime = false;
					sendSMSTime = 60;
					sendVCode.setEnabled(true);
					sendVCode.setText("");
					_handle.removeMessages(1);
				}
			}
			break;
		case 2: {
			String[] checkResult = msg.obj.toString().split("\\|");
			if(alertDialog != null && alertDialog.isShowing())
			{
				alertDialog.cancel();
			}
			showNoRegPlayRegisitDialog(checkResult[0], checkResult[1]);
			break;
		}
		case 3: {
			HandleInfo info = (HandleInfo) msg.obj;
			if(info != null)
			{
				if(!NormalUtil.isEmpty(info.success))
				{
					if(info.alertDialog!=null && info.alertDialog.isShowing())
					{
						info.alertDialog.cancel();
					}
					loginLister.Success(info.successCode, info.success);
				}
				if(!NormalUtil.isEmpty(info.message))
				{
					NormalUtil.showToast(mContext, info.message);
					loginLister.Failure(info.message);
				}
				if(info.ce != null)
				{
					loginLister.Error(info.ce);
				}
			}
			break;
		}
		case 4:		// auto-login countdown, then login with the remembered account
			if(autoLoginTime > 0)
			{
				if(autoLoginCheckButton !=null)
					autoLoginCheckButton.setText(""+autoLoginTime+")");
				autoLoginTime--;
				_handle.sendEmptyMessageDelayed(4, 1000);
				break;
			}
			autoLoginTime = 3;
			isNoLogging = true;
			boolean needRefresh = ShareManager.getNeedReRemeber(mContext);
			if(needRefresh)
			{
				String username = ShareManager.getUserName(mContext);
				String password = ShareManager.getUserPassword(mContext);
				String path = Constant.getInstance().HomeUrl(_handle);
				if (StringUtil.isEmpty(path))
					break;
				path += "Login.aspx";
				
				ApplicationInfo info = NormalUtil.getAppInfo(mContext);
				if(info != null)
				{
					Map<String, String> params = new HashMap<String, String>();
					params.put("Account", username);
					params.put("PassWord", CipherUtil.encrypt(password, key));
					params.put("Serial", NormalUtil.getUniquePsuedo());
					params.put("GameId", ""+info.metaData.getInt(""));
					params.put("Channel",
							"" + info.metaData.getInt("aiwu.Channel"));
					try {
						
						HttpClient.getInstance().post(path, params, new HttpResultLister() {
							
							@Override
							public void Success(int statusCode, String result) {
								try {
									
									if(statusCode == 200)
									{
										JSONObject jsonObject = new JSONObject(result);
										if(jsonObject.has("Code"))
										{
											int ceode = jsonObject.getInt("Code");
											switch (ceode) {
											case 0:
												String token = jsonObject.getString("TokenTemp");
												if(!NormalUtil.isEmpty(token))
												{
													String userId = jsonObject.getString("UserId");
													
													ShareManager.setUserId(mContext, userId);
													ShareManager.setNeedRemeber(mContext, true);
													ShareManager.setTokenTemp(mContext, token);
													
													boolean isRealName = jsonObject.getBoolean("isRealName");
													ShareManager.setNoticeIsRealName(mContext, isRealName);
													if(jsonObject.has("IdCard"))
													{
														String IdCard = jsonObject.getString("IdCard");
														ShareManager.setUserYear(mContext, TimeUtils.getAge(IdCard));
													}
													
													String phone = jsonObject.getString("PhoneNumber");
													String childAccount = jsonObject.getString("Accounts");
													
													JSONArray jsonArray = new JSONArray(childAccount);
													if(jsonArray.length() > 0 )
													{
														childList.clear();
														for(int i = 0; i <jsonArray.length(); i++)
														{
															String jsonString = jsonArray.getString(i);
															JSONObject childObject = new JSONObject(jsonString);
															
															ChildEntity entity = new ChildEntity();
															entity.setAccountId(childObject.getLong("AccountId"));
															entity.setAccountName(childObject.getString("AccountName"));
															
															childList.add(entity);
														}
													}
													
													ChildClass child = new ChildClass();
													child.childEntities = childList;
													child.loginListener = loginLister;
													child.phoneNumber = phone;
													
													Message message = new Message();
													message.what = 15;
													message.obj = child;
													_handle.sendMessage(message);
												}
												break;
											case 120:
												if(jsonObject.has("Message"))
												{
													Message message = new Message();
													message.what = 5;
													message.obj = jsonObject.getString("Message");
													_handle.sendMessage(message);
												}
												break;
											default:
												_handle.sendEmptyMessage(12);
												break;
											}
										}
									}else{
										_handle.sendEmptyMessage(12);
									}
									
								} catch (JSONException e) {
									_handle.sendEmptyMessage(12);
									e.printStackTrace();
								}
							}

							@Override
							public void Error(Exception e) {
								_handle.sendEmptyMessage(12);
							}
						});
						if(alertDialog != null) alertDialog.cancel();
					}catch(Exception ex)
					{
						showMainLoginDialog(loginLister);
					}
				}else{
					if(null != loginLister)
						loginLister.Failure("");
				}
			}
			_handle.removeMessages(4);
			break;
		case 5:
			if(alertDialog != null)
			{
				alertDialog.cancel();
			}
			NormalUtil.showToast(mContext, msg.obj.toString());
			
			if(loginLister != null) showLoginDialog(loginLister);
			break;
		case 6: {
			DialogEntity dialogEntity = (DialogEntity) msg.obj;
			showNoticeDialog(mContext,
					dialogEntity.getTitle(), dialogEntity.getContent(), 
					dialogEntity.getDialogImage(), dialogEntity.getPositivetext(), dialogEntity.getPositiveListener());
			break;
		}
		case 7: {	// load the notice image first if there is one
			final DialogEntity dialogEntity1 = (DialogEntity) msg.obj;
			if(!NormalUtil.isEmpty(dialogEntity1.getImageUrl()))
			{
				HttpClient.getInstance().loadBitmap(dialogEntity1.getImageUrl(), new HttpBitmapLister() {
					
					@Override
					public void Success(Bitmap bitmap) {
						dialogEntity1.setDialogImage(bitmap);
						Message message = new Message();
						message.obj = dialogEntity1;
						message.what = 6;
						_handle.sendMessage(message);
					}
					
					@Override
					public void Error(Exception e) {
						
					}
				});
			}else{
				dialogEntity1.setDialogImage(null);
				
				Message message = new Message();
				message.obj = dialogEntity1;
				message.what = 6;
				_handle.sendMessage(message);
			}
			break;
		}
		case 8: {	// update check, at most once a day
			String resultJson = msg.obj.toString();
			
			if (System.currentTimeMillis() - ShareManager.getAppUpdate(mContext) <= 24 * 60 * 60 * 1000) {
				break;
			} else {
				ShareManager.setAppUpdate(mContext);
			}
			
			int lastVersion = 0;
			String _appId = "", _versionName = "", _updateInfo = "";

			if (resultJson != null) {
				resultJson = resultJson.replace("\"", "");
				resultJson = resultJson.replace("{", "");
				resultJson = resultJson.replace("}", "");

				String[] arr = resultJson.split(",");
				if (resultJson.length() < 2)
					break;

				for (String aString : arr) {
					if (aString.toLowerCase().contains("versioncode")) {
						String[] item = aString.split(":");
						if (item.length == 2) {
							lastVersion = Integer.parseInt(item[1]);
						}
					} else if (aString.toLowerCase().contains("appid")) {
						String[] item = aString.split(":");
						if (item.length == 2) {
							_appId = item[1];
						}
					} else if (aString.toLowerCase().contains("versionname")) {
						String[] item = aString.split(":");
						if (item.length == 2) {
							_versionName = item[1];
						}
					} else if (aString.toLowerCase().contains("code")) {
						String[] item = aString.split(":");
						if (item.length == 2) {
							String code = item[1];
						}
					} else if (aString.toLowerCase().contains("updateinfo")) {
						String[] item = aString.split(":");
						if (item.length == 2) {
							_updateInfo = item[1];
						}
					}
				}
				
				if(lastVersion > packageCode && lastVersion !=0 && packageCode != 0)
				{
					String content = "";
					
					if(_updateInfo!=null&&_updateInfo.length()>0) content = _updateInfo;
					else content = "\u8bf7\u5230\u7231\u543e\u4e0b\u8f7d\u6700\u65b0\u7248\u3002";
					
					final String updateAppId = _appId;
					NormalUtil.showCustomDialog(mContext, "\u53d1\u73b0\u65b0\u7248\u672c\uff1a" + _versionName,content, "", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					}, "", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if(NormalUtil.isAppInstalled(mContext, "") > 5){
			                	Intent intent = new Intent("android.intent.action.MAIN");
			                	intent.addCategory(Intent.CATEGORY_LAUNCHER);
			                	ComponentName cn = new ComponentName("", "com.norvinor.market.ui.activity.SplashActivity");
			                	intent.setComponent(cn);
			                	
			                	intent.putExtra("extra_forappupdate", Integer.parseInt(updateAppId));
			                	mContext.startActivity(intent);
			                }else{
			                	Uri uri = Uri.parse("https://m.appstore.example/Android/View/" + updateAppId +"/");
								Intent intent=new Intent();
								intent.setAction("android.intent.action.VIEW");
								intent.addCategory(Intent.CATEGORY_BROWSABLE);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.setData(uri);
								mContext.startActivity(intent);
			                }
						}
					}, true, true, null, null);
				}
			}
			
			break;
		}
		case 9:		// registered: log in with the new account
			dismissLoadingView();
			if(loginLister != null){
				showLoadingView("\u6ce8\u518c\u6210\u529f\uff0c\u6b63\u5728\u767b\u5f55");
				
				final UserInfoEntity infoEntity = (UserInfoEntity) msg.obj;
				String path = Constant.getInstance().HomeUrl(_handle);
				if (StringUtil.isEmpty(path))
					break;
				path += "Login.aspx";
				
				ApplicationInfo info = NormalUtil.getAppInfo(mContext);
				if(info != null)
				{
					Map<String, String> params = new HashMap<String, String>();
					params.put("Account", infoEntity.getAccount());
					params.put("PassWord", infoEntity.getPassword());
					params.put("Serial", NormalUtil.getUniquePsuedo());
					params.put("GameId",
							""+info.metaData.getInt(""));
					params.put("Channel",
							"" + info.metaData.getInt("aiwu.Channel"));
					HttpClient.getInstance().post(path, params, new HttpResultLister() {
						
						@Override
						public void Success(int statusCode, String result) {
							try {
								if(statusCode == 200)
								{
									JSONObject jsonObject = new JSONObject(result);
									if(jsonObject.has("Code"))
									{
										int ceode = jsonObject.getInt("Code");
										switch (ceode) {
										case 0:
											String token = jsonObject.getString("TokenTemp");
											if(!NormalUtil.isEmpty(token))
											{
												String userId = jsonObject.getString("UserId");
												String password = CipherUtil.decrypt(infoEntity.getPassword(), key);
												ShareManager.setUserId(mContext, userId);
												ShareManager.setNeedRemeber(mContext, true);
												ShareManager.setTokenTemp(mContext, token);
												ShareManager.setUserName(mContext, infoEntity.getAccount());
												ShareManager.setUserPassword(mContext, password);
												AutoDataStore.getInstance();
												AutoDataStore.writeData(mContext, CipherUtil.decrypt(infoEntity.getAccount()+"AIWU_AUTO_ACOOUNT_PASSWORD"+password, key));
												boolean isRealName = jsonObject.getBoolean("isRealName");
												ShareManager.setNoticeIsRealName(mContext, isRealName);
												if(jsonObject.has("IdCard"))
												{
													String IdCard = jsonObject.getString("IdCard");
													ShareManager.setUserYear(mContext, TimeUtils.getAge(IdCard));
												}
												
												String phone = jsonObject.getString("PhoneNumber");
												String childAccount = jsonObject.getString("Accounts");
												
												JSONArray jsonArray = new JSONArray(childAccount);
												if(jsonArray.length() > 0 )
												{
													childList.clear();
													for(int i = 0; i <jsonArray.length(); i++)
													{
														String jsonString = jsonArray.getString(i);
														JSONObject childObject = new JSONObject(jsonString);
														
														ChildEntity entity = new ChildEntity();
														entity.setAccountId(childObject.getLong("AccountId"));
														entity.setAccountName(childObject.getString("AccountName"));
														
														childList.add(entity);
													}
												}
												
												ChildClass child = new ChildClass();
												child.childEntities = childList;
												child.loginListener = loginLister;
												child.phoneNumber = phone;
												
												Message message = new Message();
												message.what = 15;
												message.obj = child;
												_handle.sendMessage(message);
											}
											break;
										case 120:
											dismissLoadingView();
											if(jsonObject.has("Message"))
											{
												Message message = new Message();
												message.what = 0;
												message.obj = jsonObject.getString("Message");
												_handle.sendMessage(message);
											}
											break;
										default:
											dismissLoadingView();
											ShareManager.setNeedRemeber(mContext, false);
											ShareManager.setUserPassword(mContext, "");
											if(loginLister != null)
											{
												Message message = new Message();
												message.what = 3;
												HandleInfo info = new HandleInfo();
												if(jsonObject.has("Message"))
												{
													info.message = jsonObject.getString("Message");
												}else{
													info.message = "";
												}
												message.obj = info;
												_handle.sendMessage(message);
											}
											break;
										}
									}
								}else{
									dismissLoadingView();
									if(loginLister != null)
									{
										Message message = new Message();
										message.what = 3;
										HandleInfo info = new HandleInfo();
										info.message = "";
										message.obj = info;
										_handle.sendMessage(message);
									}
								}
							} catch (JSONException e) {
								dismissLoadingView();
								if(loginLister != null)
								{
									Message message = new Message();
									message.what = 3;
									HandleInfo info = new HandleInfo();
									info.ce = e;
									message.obj = info;
									_handle.sendMessage(message);
								}
								e.printStackTrace();
							}
						}
						
						@Override
						public void Error(Exception e) {
							dismissLoadingView();
							if(loginLister != null)
							{
								Message message = new Message();
								message.what = 3;
								HandleInfo info = new HandleInfo();
								info.ce = e;
								message.obj = info;
								_handle.sendMessage(message);
							}
						}
					});
				}else{
					dismissLoadingView();
					if(null != loginLister)
					{
						loginLister.Failure("");
					}
				}
			}
			break;
		case 10:	// countdown, then log in with the given account data
			if(autoLoginTime > 0)
			{
				if(autoLoginCheckButton!=null)
					autoLoginCheckButton.setText(""+autoLoginTime+")");
				autoLoginTime--;
				Message message = new Message();
				message.obj = msg.obj;
				message.what = msg.what;
				_handle.sendMessageDelayed(message, 1000);
			}else{
				autoLoginTime = 3;
				try {
					UserInfoEntity entity = (UserInfoEntity) msg.obj;
					ShareManager.setNeedRemeber(mContext, false);
					
					String username = ShareManager.getUserName(mContext);
					if(!TextUtils.isEmpty(username) )
					{
						if(!username.equals(entity.getAccount()))
						{
							ShareManager.setUserPassword(mContext, "");
						}
					}
					ShareManager.setUserName(mContext, entity.getAccount());
					if(!NormalUtil.isEmpty(entity.getPassword())){
						if(entity.getPassword().equals("12345678"))
						{
							ShareManager.setUserPassword(mContext, CipherUtil.decrypt(entity.getPassword(), key));
						}
					}
					ShareManager.setTokenTemp(mContext, entity.getToken());
					
					boolean isRealName = entity.isRealName();
					ShareManager.setNoticeIsRealName(mContext, isRealName);
					
					String phone = entity.getPhoneNum();
					String childAccount = entity.getAccounts();
					
					JSONArray jsonArray = new JSONArray(childAccount);
					if(jsonArray.length() > 0 )
					{
						childList.clear();
						for(int i = 0; i <jsonArray.length(); i++)
						{
							String jsonString = jsonArray.getString(i);
							JSONObject childObject = new JSONObject(jsonString);
							
							ChildEntity entity2 = new ChildEntity();
							entity2.setAccountId(childObject.getLong("AccountId"));
							entity2.setAccountName(childObject.getString("AccountName"));
							
							childList.add(entity2);
						}
					}
					
					ChildClass child = new ChildClass();
					child.childEntities = childList;
					child.loginListener = loginLister;
					child.phoneNumber = phone;
					
					Message message = new Message();
					message.what = 15;
					message.obj = child;
					_handle.sendMessage(message);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				if(alertDialog != null)
				{
					alertDialog.cancel();
				}
			}
			_handle.removeMessages(4);
			break;
		case 11:
			showNoRegPlayLoginDialog((UserInfoEntity) msg.obj);
			break;
		case 12:	// auto-login failed: forget the password and ask again
			
			if(loginLister != null){
				NormalUtil.showToast(mContext, "\u81ea\u52a8\u767b\u5f55\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165\u8d26\u53f7\u5bc6\u7801");
				
				ShareManager.setNeedRemeber(mContext, false);
				ShareManager.setUserPassword(mContext, "");
				showMainLoginDialog(loginLister);
			}
			
			break;
		case 13: {
			showNoticeAfterLogin();
			dismissLoadingView();
			Boolean isCheck = (Boolean) msg.obj;
			initFloatandSpeed(isCheck);
			break;
		}
		case 14: {
			if(ShareManager.getNextNotice(mContext))
			{
				showNoticeAfterLogin();
			}else{
				showNoticeMobile();
			}
			dismissLoadingView();
			Boolean checkNotice = (Boolean) msg.obj;
			initFloatandSpeed(checkNotice);
			break;
		}
		case 15: {	// show the sub-account list, or the real-name tip first
			if(alertDialog != null && alertDialog.isShowing())
			{
				alertDialog.dismiss();
			}
			ChildClass child = (ChildClass) msg.obj;
			
			if(ShareManager.getNoticeIsRealName(mContext)) showChildLoginDialog(mContext, child.loginListener ,
					child.childEntities, child.phoneNumber);
			else{
				Message message = new Message();
				message.what = 23;
				message.obj = child;
				_handle.sendMessage(message);
			}
			break;
		}
		case 16: {
			List<ChildEntity> children = (List<ChildEntity>) msg.obj;
			if(aiwuSdkChildAdapter != null)
			{
				aiwuSdkChildAdapter.setList(children);
			}
			NormalUtil.showToast(mContext, "");
			break;
		}
		case 17: {
			View view = (View) msg.obj;
			if(view!=null) screenShotView(view);
			break;
		}
		case 18: {
			VCodeInfo info = (VCodeInfo) msg.obj;
			if(info != null)
			{
				info.imageView.setImageBitmap(info.bitmap);
				info.textView.setVisibility(View.GONE);
				info.imageView.setVisibility(View.VISIBLE);
			}
			break;
		}
		case 19:
			if(splashPresenter != null)
			{
				splashPresenter.hiddenLoading(true);
			}
			break;
		case 20:
			if(mLoadingView != null)
			{
				mLoadingView.cancel();
			}
			if(spaceshipImage != null && spaceshipImage.getAnimation()!=null && spaceshipImage.getAnimation().hasStarted())
			{
				spaceshipImage.clearAnimation();
			}
			break;
		case 21: {	// play-time pulse, repeated every pluseTime seconds
			ApplicationInfo info2 = NormalUtil.getAppInfo(mContext);

			Map<String, String> params = new HashMap<String, String>();
			String path = Constant.getInstance().HomeUrl(_handle);
			if (StringUtil.isEmpty(path))
				break;
			path += "Pulse.aspx";
			
			params.put("GameId",
					""+info2.metaData.getInt(""));
			params.put("Token", ShareManager.getToken(mContext));
			params.put("PulseTime",""+pluseTime);
			params.put("Serial",NormalUtil.getUniquePsuedo());
			
			HttpClient.getInstance().post(path, params, new HttpResultLister() {
				
				@Override
				public void Success(int statusCode, String result) {
					if (statusCode == 200) {
						
						try {
							JSONObject jsonObject = new JSONObject(result);
							int code = jsonObject.has("Code") ? jsonObject.getInt("Code") : -1;

							switch (code) {
							case 0:
								
								if(jsonObject.has("Message"))
								{
									int time = jsonObject.getInt("Message");
									Message message = new Message();
									message.what = 22;
									message.obj = time;
									_handle.sendMessage(message);
								}
								break;
							default:
								break;
							}

						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				}
				
				@Override
				public void Error(Exception e) {
					
				}
			});
			_handle.sendEmptyMessageDelayed(21, pluseTime*1000);
			break;
		}
		case 22: {	// play-time limits for minors and users without real name
			int time = (Integer) msg.obj;
			if(ShareManager.getNoticeIsRealName(mContext))
			{
				if(ShareManager.getUserYear(mContext) >= 18) break;
				if(!checkInSpecialTime())
				{
					showSpecialTimeHintDialog();
				}else{
					showOutTimeDialog(1.0, time);
				}
			}else{
				showNoRealNamePlayTimeDialog(time);
			}
			break;
		}
		case 23: {
			if(accountListDialog != null && accountListDialog.isShowing()) accountListDialog.dismiss();
			ChildClass child = (ChildClass) msg.obj;
			showRealNameTipDialog(child.loginListener , child.childEntities , child.phoneNumber);
			break;
		}
		case 24:	// one pulse when the user's age is not known yet
			if(ShareManager.getUserYear(mContext) !=0)
			{
				break;
			}else{
				ApplicationInfo info2 = NormalUtil.getAppInfo(mContext);

				Map<String, String> params = new HashMap<String, String>();
				String path = Constant.getInstance().HomeUrl(_handle);
				if (StringUtil.isEmpty(path))
					break;
				path += "Pulse.aspx";
				
				params.put("GameId",
						""+info2.metaData.getInt(""));
				params.put("Token", ShareManager.getToken(mContext));
				params.put("PulseTime",""+pluseTime);
				params.put("Serial",NormalUtil.getUniquePsuedo());
				
				HttpClient.getInstance().post(path, params, new HttpResultLister() {
					
					@Override
					public void Success(int statusCode, String result) {
						if (statusCode == 200) {
							
							try {
								JSONObject jsonObject = new JSONObject(result);
								int code = jsonObject.has("Code") ? jsonObject.getInt("Code") : -1;

								switch (code) {
								case 0:
									
									if(jsonObject.has("Message"))
									{
										int time = jsonObject.getInt("Message");
										Message message = new Message();
										message.what = 22;
										message.obj = time;
										_handle.sendMessage(message);
									}
									break;
								default:
									break;
								}

							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					}
					
					@Override
					public void Error(Exception e) {
						
					}
				});
			}
			
			break;
		default:
			break;
		}
	}

}
