package com.norvinor.sdk.model;

/** VIP表中的一行：name（VIP等级）和value（充值金额） */
public class ValueNameDomain {
    private final String name;
    private final String value;

    public ValueNameDomain(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
