package com.zalbetro.sdk.base.inter;

import com.zalbetro.sdk.base.bean.ChannelLoginResult;

/**
 * 渠道登录结果回调接口
 */
public interface ChannelLoginBack {

    /**
     *
     * @param result 渠道登录结果
     */
    void result(ChannelLoginResult result);
}
