/*
 * Exposes a single public string constant, "zalbetro_manager", that other code can reference.
 */
package com.zalbetro.sdk.manager;

public class Constant {

    public static final String LOG_TAG = "zalbetro_manager";
}
