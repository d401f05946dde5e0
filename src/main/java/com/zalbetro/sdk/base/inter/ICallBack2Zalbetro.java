package com.zalbetro.sdk.base.inter;

import com.zalbetro.sdk.base.bean.ChannelLoginResult;
import com.zalbetro.sdk.base.bean.ChannelPayResult;

/**
 * 统一支付SDK回调接口，由主项目实现
 */
public interface ICallBack2Zalbetro {

	/**
	 * 获取游戏自己的充值界面
	 */
	void openRechargePage();

	/**
	 * sdk初始化成功
	 */
	void onInitSuccess();
	
	/**
	 * sdk初始化失败
	 * 
	 * @param info
	 *            失败信息
	 */
	void onInitFail(String info);

	/**
	 * 成功登录
	 * 
	 * @param result
	 *            渠道登录结果
	 */
	void onLoginSuccess(ChannelLoginResult result);

	/**
	 * 登录失败，一般由网络导致的失败
	 * 
	 * @param info 回调信息
	 */
	void onLoginFail(String info);

	/**
	 * 注销
	 */
	void onLogout();
	
	/**
	 * 切换渠道用户
	 * 
	 * @param result
	 */
	void onSwitchAccount(ChannelLoginResult result);

	/**
	 * 支付成功
	 * 
	 * @param result
	 *            渠道支付结果
	 */
	void onPaySuccess(ChannelPayResult result);
	
	/**
	 * 支付失败
	 * @param code 错误码
	 * @param message 错误描述
	 */
	void onPayFailure(String code, String message);

	/**
	 * 退出游戏
	 */
    void onExit();

	/**
	 * 取消退出游戏
	 */
	void onCancelExit();

	/**
	 * 控制底层相关动作的触发
	 * @param entryId
	 * @param show
	 */
	void onChangeActState(String entryId, boolean show);
}
