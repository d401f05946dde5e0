package com.solvora.h5.cache.library;

/** Receives the CPU and memory figures the Sampler takes. */
public interface SampleDecodeListener {
    void onCPUStateChange(String lastCPUUseRate, String appCPUUseRate);

    void onMemoryStateChange(String useRam, String maxRam);
}
