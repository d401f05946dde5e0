/*
 * Keeps the keys of POST requests still in flight so HttpClient.post can drop a repeat. post calls
 * isRecorded, then record, and its worker thread calls remove when the request ends. Each method
 * is synchronized on the instance because those worker threads call remove concurrently.
 */
package com.norvinor.sdk.http;

import java.util.ArrayList;
import java.util.List;

public class RequestCache {
    public static RequestCache instance;
    private List<String> requestKeys = new ArrayList<>();

    public static synchronized RequestCache getInstance() {
        if (instance == null) {
            instance = new RequestCache();
        }
        return instance;
    }

    public synchronized void remove(String key) {

        if (requestKeys == null) requestKeys = new ArrayList<>();
        int position = -1;
        // Scans the whole list and removes only the last match, so a key recorded twice needs two
        // removes.
        for (int i = 0, len = requestKeys.size(); i < len; i++) {
            if (requestKeys.get(i).equals(key)) {
                position = i;
            }
        }
        if (position > -1) {
            requestKeys.remove(position);
        }
    }

    public synchronized boolean isRecorded(String key) {
        if (requestKeys == null) {
            requestKeys = new ArrayList<>();
        } else if (requestKeys.contains(key)) {
            return true;
        }
        return false;
    }

    public synchronized void record(String key) {
        if (requestKeys == null) requestKeys = new ArrayList<>();

        // Duplicates are allowed. post records a key only after isRecorded returned false, except
        // for Init.aspx URLs, which can be recorded many times.
        requestKeys.add(key);
    }
}
