package com.norvinor.sdk.httplister;

/** Logout: code 200 = logout, 201 = logout forced by the user centre or the server (Code 110). */
public interface LogoutListener {
    void Success(int code, String msg);
}
