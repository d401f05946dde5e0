package com.norvinor.sdk.model;

/** 一个服务器基础地址：Server + "/" + Version + "/" */
public class ServerAddressEntity {
    private String server;

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }
}
