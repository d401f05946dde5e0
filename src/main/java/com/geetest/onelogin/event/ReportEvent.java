package com.geetest.onelogin.event;

/**
 * 上报事件
 */
public class ReportEvent {

    private final String name;

    public ReportEvent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
