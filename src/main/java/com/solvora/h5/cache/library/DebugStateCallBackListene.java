package com.solvora.h5.cache.library;

/** Receives the cache figures the debug overlay shows. */
public interface DebugStateCallBackListene {
    void onStateChange(int cacheSize, int cacheReuse, int assetsReuse, int requestCount, String allCache);
}
