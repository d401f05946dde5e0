package com.zalbetro.sdk.juefengsdk;

import android.app.Application;

import com.zalbetro.sdk.manager.ChannelManager;

/**
 * 渠道管理器工厂：Application 启动时创建唯一的 ChannelManager
 */
public class ZalbetroChannelFactory {
    private static final ZalbetroChannelFactory instance = new ZalbetroChannelFactory();
    private ChannelManager channelManager;

    private ZalbetroChannelFactory() {
    }

    public static ZalbetroChannelFactory getInstance() {
        return instance;
    }

    public void register(Application application) {
        channelManager = new ChannelManager(application);
    }

    public ChannelManager getChannelManager() {
        return channelManager;
    }
}
