/*
 * Stand-in for xUtils3's org.xutils.common.Callback (repackaged by this SDK; xutils3 is served by no registry):
 * the callback shape the HTTP stand-in in x.java answers.
 */
package com.zalbetro.sdk.base.xutils.common;

public interface Callback {

    interface CommonCallback<ResultType> extends Callback {
        void onSuccess(ResultType result);

        void onError(Throwable ex, boolean isOnCallback);

        void onCancelled(CancelledException cex);

        void onFinished();
    }

    class CancelledException extends RuntimeException {
        public CancelledException(String detailMessage) {
            super(detailMessage);
        }
    }
}
