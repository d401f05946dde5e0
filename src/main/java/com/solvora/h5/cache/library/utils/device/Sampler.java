package com.solvora.h5.cache.library.utils.device;

import android.content.Context;
import android.os.SystemClock;

import com.solvora.h5.cache.library.SampleDecodeListener;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/** Samples CPU (from /proc, in clock ticks of 10 ms) and heap use every interval on its own thread and hands them to its listener. */
public class Sampler implements Runnable {
    private static final Sampler INSTANCE = new Sampler();

    private ScheduledExecutorService executor;
    private long interval = 2000;
    private volatile SampleDecodeListener listener;
    private long lastTotal, lastBusy, lastApp;

    public static Sampler getInstance() {
        return INSTANCE;
    }

    public void init(Context context, long interval) {
        this.interval = interval;
    }

    public synchronized void start() {
        if (executor != null) return;
        executor = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "Sampler");
            t.setDaemon(true);
            return t;
        });
        executor.scheduleWithFixedDelay(this, 0, interval, TimeUnit.MILLISECONDS);
    }

    /** Stops sampling; start() begins again. */
    public synchronized void stop() {
        if (executor == null) return;
        executor.shutdownNow();
        executor = null;
    }

    public void setDeCallBackListener(SampleDecodeListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        long app = 0, total, busy;
        try {
            String stat = readLine("/proc/self/stat");
            String[] f = stat.substring(stat.lastIndexOf(')') + 2).split(" ");
            app = Long.parseLong(f[11]) + Long.parseLong(f[12]); // utime + stime
        } catch (IOException | RuntimeException ignored) {
        }
        try { // whole device; apps may not read it from Android 8 on
            String[] f = readLine("/proc/stat").trim().split("\\s+");
            total = 0;
            for (int i = 1; i < f.length; i++) total += Long.parseLong(f[i]);
            busy = total - Long.parseLong(f[4]) - Long.parseLong(f[5]); // less idle and iowait
        } catch (IOException | RuntimeException e) { // then the app's share of the wall clock
            total = SystemClock.elapsedRealtime() / 10 * Runtime.getRuntime().availableProcessors();
            busy = app;
        }
        long dTotal = Math.max(1, total - lastTotal);
        String cpu = percent(busy - lastBusy, dTotal), appCpu = percent(app - lastApp, dTotal);
        lastTotal = total;
        lastBusy = busy;
        lastApp = app;
        Runtime rt = Runtime.getRuntime();
        SampleDecodeListener l = listener;
        if (l != null) {
            l.onCPUStateChange(cpu, appCpu);
            l.onMemoryStateChange((rt.totalMemory() - rt.freeMemory()) / 1048576 + "MB", rt.maxMemory() / 1048576 + "MB");
        }
    }

    private static String percent(long part, long whole) {
        return String.format(Locale.US, "%.1f%%", 100.0 * part / whole);
    }

    private static String readLine(String path) throws IOException {
        try (BufferedReader r = new BufferedReader(new FileReader(path))) {
            return r.readLine();
        }
    }
}
