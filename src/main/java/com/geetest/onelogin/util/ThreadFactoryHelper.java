package com.geetest.onelogin.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程工厂
 */
public class ThreadFactoryHelper {

    public static ThreadFactory create() {
        return new ThreadFactory() {
            private final AtomicInteger count = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, "OneLogin-task #" + count.getAndIncrement());
            }
        };
    }
}
