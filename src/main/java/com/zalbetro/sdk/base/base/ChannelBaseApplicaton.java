/*
 * Declares one callback through which a channel is handed the host Application instance.
 */
package com.zalbetro.sdk.base.base;

import android.app.Application;

public interface  ChannelBaseApplicaton {
    /**
     * 将JFApplication对象绑定到其他渠道的Application
     * @param application JFApplication对象
     */
    void bindJFApplication(Application application);
}
