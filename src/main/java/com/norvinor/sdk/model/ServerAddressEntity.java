package com.norvinor.sdk.model;

/** One server base address: Server + "/" + Version + "/". */
public class ServerAddressEntity {
    private String server;

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }
}
