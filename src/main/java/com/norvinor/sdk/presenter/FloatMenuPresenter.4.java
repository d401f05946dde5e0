package com.norvinor.sdk.presenter;

import common.base.util.StringUtil;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.norvinor.sdk.ScreenUtil;
import com.norvinor.sdk.adapter.AiwuSdkChildManagerAdapter;
import com.norvinor.sdk.handler.WeakHandler;
import com.norvinor.sdk.dialog.GravityDialogHelper;
import com.norvinor.sdk.http.HttpClient;
import com.norvinor.sdk.httplister.HttpResultLister;
import com.norvinor.sdk.httplister.LoginListener;
import com.norvinor.sdk.init.ResUtil;
import com.norvinor.sdk.model.ChildEntity;
import com.norvinor.sdk.model.Constant;
import com.norvinor.sdk.view.ColorPressChangeButton;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

public class FloatMenuPresenter implements WeakHandler.HandlerCallback {

	private Activity mContext;

	private LoginListener loginLister = null;
	/**
	 * 屏幕所占比例
	 */
	private int screenValue = 6;
	public Handler _handle;
	private int GameId = 0;
	private int Channel = 0;
	private GravityDialogHelper popupLayout;

	private AiwuSdkChildManagerAdapter aiwuSdkChildManagerAdapter;

	public class HandleInfo {
		AlertDialog alertDialog;
		Exception ce;
		String message;
		String success;
		int successCode = 0;
	}

	/**
	 * 初始化子账号管理窗口
	 */
	private void InitChildManagerAccount() {
		if (popupLayout != null) {
			popupLayout.dismiss();
		}
		// 关闭时是否重新显示悬浮菜单（切换账号成功后不再显示）
		final boolean[] showWhenDismiss = {true};
		final LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View view_base = inflater.inflate(
				ResUtil.getLayoutId(mContext, "aiwu_sdk_account_manager"), null);
		View view = inflater.inflate(
				ResUtil.getLayoutId(mContext, "aiwu_sdk_account_manager_head"), null);
		RelativeLayout btnBack = (RelativeLayout) view_base
				.findViewById(ResUtil.getViewId(mContext, "btn_back"));
		ListView mUserList = (ListView) view_base
				.findViewById(ResUtil.getViewId(mContext, "child_userList"));
		final TextView tv_account = (TextView) view
				.findViewById(ResUtil.getViewId(mContext, "child_title"));
		TextView btnAddChildAccount = (TextView)view_base.findViewById(ResUtil.getViewId(mContext, "addChildAccount"));
		RelativeLayout sellAccount = (RelativeLayout) view.findViewById(ResUtil.getViewId(mContext, "sellAccount"));
		RelativeLayout recycleAccount = (RelativeLayout) view.findViewById(ResUtil.getViewId(mContext, "recycleAccount"));
		RelativeLayout accountAreaRemark = (RelativeLayout) view.findViewById(ResUtil.getViewId(mContext, "account_area"));
		aiwuSdkChildManagerAdapter = new AiwuSdkChildManagerAdapter(mContext);
	    mUserList.addHeaderView(view);
	    mUserList.setAdapter(aiwuSdkChildManagerAdapter);
		tv_account.setText(ShareManager.getUserChildAccountName(mContext));
		final GravityDialogHelper popupLayout = GravityDialogHelper.create(mContext, view_base);
		aiwuSdkChildManagerAdapter.setItemClickListener(new AiwuSdkChildManagerAdapter.ItemClickListener() {

			@Override
			public void ChangeAccount(final ChildEntity info) {

				if (loginLister != null) {

					Map<String, String> params = new HashMap<>();
					params.put("TokenTemp", ShareManager.getTokenTemp(mContext));
					params.put("Serial", NormalUtil.getUniquePsuedo());
					params.put("GameId", GameId+"");
					params.put("AccountId", info.getAccountId()+"");
					String url = Constant.getInstance().HomeUrl(_handle);
					if(!StringUtil.isEmpty(url)) {
						String loginUrl = url + "LoginAccount.aspx";
						HttpClient.getInstance().post(loginUrl, params,
								new HttpResultLister() {

									@Override
									public void Success(int statusCode, String strResult) {

										if (statusCode == 200) {
											try {
												JSONObject json = new JSONObject(strResult);
												int code = json.getInt("Code");
												String token;
												String accountId;
												switch (code) {
													case 0:

														token = json.getString("Token");
														accountId = json.getString("AccountId");

														ShareManager.setToken(mContext, token);

														ShareManager.setUserChildAccountId(mContext,info.getAccountId());
														ShareManager.setUserChildAccountName(mContext,info.getAccountName());
														showWhenDismiss[0] = false;
														Message msg1 = new Message();
														msg1.what = 16;
														msg1.obj = popupLayout;
														_handle.sendMessage(msg1);
														Message msg = new Message();
														msg.what = 15;
														HandleInfo info = new HandleInfo();
														info.successCode = 202;

														info.success = "{\"Code\":\"0\",\"Token\":\"" + token + "\",\"AccountId\":\"" + accountId + "\"}";
														msg.obj = info;
														_handle.sendMessage(msg);

														break;
													case 110:
														if (json.has("Message"))
														{
															Message msg2 = new Message();
															msg2.what = 14;
															msg2.obj = json.getString("Message");
															_handle.sendMessage(msg2);
														}
														LoginPresenter.getInstance().LogoutForUserCenter();
														break;
													default:
														if (json.has("Message"))
														{
															Message msg2 = new Message();
															msg2.what = 14;
															msg2.obj = json.getString("Message");
															_handle.sendMessage(msg2);
														}
														break;
												}


											} catch (Exception ce) {
												Message msg = new Message();
												msg.what = 15;
												HandleInfo info = new HandleInfo();
												info.ce = ce;
												msg.obj = info;
												_handle.sendMessage(msg);
											}
										} else {
											Message msg2 = new Message();
											msg2.what = 14;
											msg2.obj = "切换账号失败，请稍后再试";
											_handle.sendMessage(msg2);
										}

									}

									@Override
									public void Error(Exception ce) {

										Message msg = new Message();
										msg.what = 3;
										HandleInfo info = new HandleInfo();
										info.ce = ce;
										msg.obj = info;
										_handle.sendMessage(msg);
									}

								});
					}
				}
			}
		});

		popupLayout.setDismissListener(new GravityDialogHelper.DismissListener() {
			@Override
			public void onDismiss() {
				if (FloatMenuPresenter.this.popupLayout != null && showWhenDismiss[0]){
			   FloatMenuPresenter.this.popupLayout.show();
				}
			}
		});
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				popupLayout.dismiss();
			}
		});
		accountAreaRemark.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				final String userChildAccountName = ShareManager.getUserChildAccountName(mContext);
				final long accountId = ShareManager.getUserChildAccountId(mContext);
				View dialogContent = inflater.inflate(
						ResUtil.getLayoutId(mContext, "aiwu_sdk_dialog_content"), null);
				TextView dialog_title = (TextView) dialogContent
						.findViewById(ResUtil.getViewId(mContext,"dialog_title"));
				RelativeLayout second_area = (RelativeLayout) dialogContent
						.findViewById(ResUtil.getViewId(mContext,"second_area"));
				RelativeLayout third_area = (RelativeLayout) dialogContent
						.findViewById(ResUtil.getViewId(mContext,"third_area"));
				final EditText first_editview = (EditText) dialogContent
						.findViewById(ResUtil.getViewId(mContext,"first_editview"));
				TextView noticeTip = (TextView)dialogContent.findViewById(ResUtil.getViewId(mContext, "noticeTip"));
				LinearLayout bottomLayout = (LinearLayout) dialogContent.findViewById(ResUtil.getViewId(mContext, "button_area"));
				dialog_title.setText("修改小号名称");
				first_editview.setText(userChildAccountName);
				first_editview.requestFocus();
				//将光标移到文本最后
				first_editview.post(new Runnable() {
					@Override
					public void run() {
						first_editview.setSelection(NormalUtil.isEmpty(userChildAccountName) ? 0 : userChildAccountName.length());
					}
				});
				noticeTip.setVisibility(View.GONE);
				first_editview.setHint("修改小号名称");
				first_editview.setInputType(InputType.TYPE_CLASS_TEXT);
				InputFilter[] filters = {new InputFilter.LengthFilter(10)};
				first_editview.setFilters(filters);
				second_area.setVisibility(View.GONE);
				third_area.setVisibility(View.GONE);

				final AlertDialog alertDialog = new AlertDialog.Builder(
						mContext,
						ResUtil.getStyleId(mContext, "aiwu_sdk_myCorDialog1"))
						.create();
				ColorPressChangeButton btnCheck = (ColorPressChangeButton) dialogContent
						.findViewById(ResUtil.getViewId(mContext, "btn_check"));
				View.OnClickListener onClickListener = new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (first_editview.getText() != null
								&& !NormalUtil.isEmpty(first_editview.getText()
								.toString())) {
							String input = first_editview.getText().toString();
							if (input.equals(userChildAccountName)) {
								Message msg = new Message();
								msg.what = 1;
								msg.obj = "小号名称未修改";
								_handle.sendMessage(msg);
							} else {
								Map<String, String> params = new HashMap<>();
								params.put("Action", "EditSonAccount");
								params.put("TokenTemp", ShareManager.getTokenTemp(mContext));
								params.put("AccountId", accountId + "");
								params.put("AccountName", input);
								params.put("Serial", NormalUtil.getUniquePsuedo());
								params.put("GameId", GameId+"");
								params.put("Channel", Channel+"");
								String url = Constant.getInstance().HomeUrl(_handle);
								if(!StringUtil.isEmpty(url)) {
									String loginUrl = url + "Post.aspx";
									HttpClient.getInstance().post(loginUrl, params,
											new HttpResultLister() {
												@Override
												public void Success(int statusCode, String strResult) {
													try {
														if (statusCode == 200) {
															JSONObject json = new JSONObject(strResult);
															if (json.has("Message")) {
																int code = json.has("Code") ? json.getInt("Code") : -1;
																switch (code) {
																	case 0:
																		Object message = json.get("Message");

																		if (message != null) {
																			ShareManager.setUserChildAccountName(mContext, first_editview.getText().toString());
																			Message changeNameMsg = new Message();
																			changeNameMsg.obj = tv_account;
																			changeNameMsg.what = 11;
																			_handle.sendMessage(changeNameMsg);
																			if (alertDialog.isShowing()) {
																				alertDialog.cancel();
																			}
																		}
																		break;
																	case 110:
																		Object message1 = json.get("Message");

																		if (message1 != null) {
																			Message msg2 = new Message();
																			msg2.what = 1;
																			msg2.obj = message1;
																			_handle.sendMessage(msg2);
																		}
																		LoginPresenter.getInstance().LogoutForUserCenter();
																		break;
																	default:
																		Object message0 = json.get("Message");

																		if (message0 != null) {
																			Message msg2 = new Message();
																			msg2.what = 1;
																			msg2.obj = message0;
																			_handle.sendMessage(msg2);
																		}
																		break;
																}
															}
														} else {
															Message msg = new Message();
															msg.what = 1;
															msg.obj = "修改失败，请重新再试";
															_handle.sendMessage(msg);
														}
													} catch (Exception ce) {
														Message msg = new Message();
														msg.what = 1;
														msg.obj = "修改失败，请重新再试";
														_handle.sendMessage(msg);
													}
												}

												@Override
												public void Error(Exception ce) {
													Message msg = new Message();
													msg.what = 1;
													msg.obj = "修改失败，请重新再试";
													_handle.sendMessage(msg);
												}

											});
								}
							}
						} else {
							Message msg = new Message();
							msg.what = 1;
							msg.obj = "请填写小号名称";
							_handle.sendMessage(msg);
						}
					}
				};

				List<EditText> etLists = new ArrayList<EditText>();
				etLists.add(first_editview);
				NormalUtil.setInputListener(mContext, bottomLayout,
						etLists, btnCheck, onClickListener);
				RelativeLayout btn_cancel = (RelativeLayout) dialogContent
						.findViewById(ResUtil.getViewId(mContext,
								"btn_cancel"));
				btn_cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (alertDialog != null && alertDialog.isShowing()){
							alertDialog.cancel();
						}
					}
				});
				alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
					@Override
					public  void onShow(DialogInterface dialogInterface) {
						InputMethodManager imm = (InputMethodManager) first_editview.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.showSoftInput(first_editview, InputMethodManager.SHOW_IMPLICIT);
					}
				});
				alertDialog.show();
				alertDialog.setCanceledOnTouchOutside(true);
				Window dialogWindow = alertDialog.getWindow();
				dialogWindow.setContentView(dialogContent);
				dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

				dialogWindow.getDecorView().setPadding(10,10,10,10);
			}
		});
		btnAddChildAccount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				final AlertDialog alertDialog;
				View dialogContent = inflater.inflate(
						ResUtil.getLayoutId(mContext, "aiwu_sdk_dialog_content"), null);
				TextView dialog_title = (TextView) dialogContent
						.findViewById(ResUtil.getViewId(mContext, "dialog_title"));
				RelativeLayout second_area = (RelativeLayout) dialogContent
						.findViewById(ResUtil.getViewId(mContext, "second_area"));
				RelativeLayout third_area = (RelativeLayout) dialogContent
						.findViewById(ResUtil.getViewId(mContext, "third_area"));
				final EditText first_editview = (EditText) dialogContent
						.findViewById(ResUtil.getViewId(mContext, "first_editview"));
				TextView noticeTip = (TextView)dialogContent.findViewById(ResUtil.getViewId(mContext, "noticeTip"));
				LinearLayout bottomLayout = (LinearLayout) dialogContent.findViewById(ResUtil.getViewId(mContext, "button_area"));
				dialog_title.setText("添加小号");
				first_editview.requestFocus();
				noticeTip.setVisibility(View.GONE);
				first_editview.setHint("添加小号名称");
				first_editview.setInputType(InputType.TYPE_CLASS_TEXT);
				second_area.setVisibility(View.GONE);
				third_area.setVisibility(View.GONE);

				alertDialog = new AlertDialog.Builder(
						mContext,
						ResUtil.getStyleId(mContext, "aiwu_sdk_myCorDialog1"))
						.create();
				ColorPressChangeButton btnCheck = (ColorPressChangeButton) dialogContent
						.findViewById(ResUtil.getViewId(mContext, "btn_check"));
				View.OnClickListener onClickListener = new View.OnClickListener() {
					@Override
					public void onClick(View view) {

						Map<String, String> params = new HashMap<String, String>();
						params.put("Action", "AddSonAccount");
						params.put("TokenTemp", ShareManager.getTokenTemp(mContext));
						params.put("AccountName", first_editview.getText().toString());
						params.put("Serial", NormalUtil.getUniquePsuedo());
						params.put("GameId",GameId+"");
						params.put("Channel",Channel+"");
						String url = Constant.getInstance().HomeUrl(_handle);
						if(!StringUtil.isEmpty(url)) {
							String loginUrl = url + "Post.aspx";

							HttpClient.getInstance().post(loginUrl, params,
									new HttpResultLister() {
										@Override
										public void Success(int statusCode, String strResult) {

											try {
												if (statusCode == 200) {
													JSONObject json = new JSONObject(strResult);
													int code = json.getInt("Code");
													switch (code)
													{
														case 0:

															if (alertDialog.isShowing()) {
																alertDialog.cancel();
															}
															if (json.has("AccountId")) {

																long AccountId = json.getLong("AccountId");

																if (AccountId > 0) {
																	if (alertDialog.isShowing()) {
																		alertDialog.cancel();
																	}
																	ChildEntity info = new ChildEntity();
																	info.setAccountId(AccountId);
																	info.setAccountName(first_editview.getText().toString());
																	Message msg = new Message();
																	msg.what = 9;
																	msg.obj = info;
																	_handle.sendMessage(msg);
																}
															}
															if (json.has("TokenTemp")) {
																String tempToken = json.getString("TokenTemp");
																ShareManager.setTokenTemp(mContext, tempToken);
															}
															break;
														case 110:
															if (json.has("Message"))
															{
																Message msg2 = new Message();
																msg2.what = 0;
																msg2.obj = json.getString("Message");
																_handle.sendMessage(msg2);
															}
															LoginPresenter.getInstance().LogoutForUserCenter();
															break;
														default:
															if (json.has("Message"))
															{
																Message msg2 = new Message();
																msg2.what = 0;
																msg2.obj = json.getString("Message");
																_handle.sendMessage(msg2);
															}
															break;
													}
												} else {
													Message msg = new Message();
													msg.obj = "添加失败，请重新再试";
													_handle.sendMessage(msg);
												}
											} catch (Exception ce) {

												Message msg = new Message();
												msg.obj = "添加失败，请重新再试";
												_handle.sendMessage(msg);
											}
										}

										@Override
										public void Error(Exception ce) {

											Message msg = new Message();
											msg.obj = "添加失败，请重新再试!";
											_handle.sendMessage(msg);
										}

									});
						}
					}
				};

				List<EditText> etLists = new ArrayList<EditText>();
				etLists.add(first_editview);
				NormalUtil.setInputListener(mContext, bottomLayout,
						etLists, btnCheck, onClickListener);
				RelativeLayout btn_cancel = (RelativeLayout) dialogContent
						.findViewById(ResUtil.getViewId(mContext, "btn_cancel"));
				btn_cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (alertDialog != null && alertDialog.isShowing()){
							alertDialog.cancel();
						}
					}
				});
				alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
					@Override
					public  void onShow(DialogInterface dialogInterface) {
						InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
						if (imm!= null)
						imm.showSoftInput(first_editview, InputMethodManager.SHOW_IMPLICIT);
					}
				});
				alertDialog.show();
				alertDialog.setCanceledOnTouchOutside(false);
				Window dialogWindow = alertDialog.getWindow();
				if (dialogWindow != null) {
					dialogWindow.setContentView(dialogContent);
					dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
					dialogWindow.getDecorView().setPadding(10,10,10,10);
				}
			}
		});
		popupLayout.setUseDefaultBackground(false);
		popupLayout.setWidth(ScreenUtil.getScreenWidth(mContext) * screenValue / 10, false);

		popupLayout.show();
		requestChildAccount(recycleAccount,sellAccount,popupLayout);
	}

}
