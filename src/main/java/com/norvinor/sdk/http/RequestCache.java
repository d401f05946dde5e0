package com.norvinor.sdk.http;

import java.util.ArrayList;
import java.util.List;

public class RequestCache {
    public static RequestCache instance;
    private List<String> requestUrls = new ArrayList<>();

    public static synchronized RequestCache getInstance() {
        if (instance == null) {
            instance = new RequestCache();
        }
        return instance;
    }

    public synchronized void remove(String url) {

        if (requestUrls == null) requestUrls = new ArrayList<>();
        int position = -1;
        for (int i = 0, len = requestUrls.size(); i < len; i++) {
            if (requestUrls.get(i).equals(url)) {
                position = i;
            }
        }
        if (position > -1) {
            requestUrls.remove(position);
        }
    }

    public synchronized boolean isRecorded(String url) {
        if (requestUrls == null) {
            requestUrls = new ArrayList<>();
        } else if (requestUrls.contains(url)) {
            return true;
        }
        return false;
    }

    public synchronized void record(String url) {
        if (requestUrls == null) requestUrls = new ArrayList<>();

        requestUrls.add(url);
    }
}
