package com.zalbetro.sdk.base.inter;

import com.zalbetro.sdk.base.bean.ChannelLoginResult;
import com.zalbetro.sdk.base.bean.ChannelPayResult;

/**
 * Channel-side counterpart of ICallBack2Zalbetro with the same events, except that onInitSuccess
 * also carries thirdAppid and there is no recharge-page or act-state callback.
 */
public interface ICallBack2Manager {

    /**
     * sdk初始化成功
     */
    void onInitSuccess(String thirdAppid);

    /**
     * sdk初始化失败
     * @param message 失败信息
     */
    void onInitFail(String message);

    /**
     * 成功登录
     *
     * @param result 渠道登录结果
     */
    void onLoginSuccess(ChannelLoginResult result);

    /**
     * 登录失败
     * @param message 失败信息
     */
    void onLoginFail(String message);

    /**
     * 注销返回
     */
    void onLogout();

    /**
     * 切换帐号返回
     * @param result 切换帐号信息
     */
    void onSwitchAccount(ChannelLoginResult result);

    /**
     * 支付成功
     * @param result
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


}
