package com.norvinor.sdk.http;

public final class Preconditions {

    public static void checkNotNull(Object value, String name) {
        if (value == null) {
            throw new IllegalArgumentException(name + " may not be null");
        }
    }

    public static void checkNotEmpty(String value, String name) {
        checkNotNull(value, name);
        if (value.isEmpty()) {
            throw new IllegalArgumentException(name + " may not be empty");
        }
    }
}
