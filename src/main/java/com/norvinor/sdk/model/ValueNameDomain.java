package com.norvinor.sdk.model;

/** One row of the VIP table: name (VIP level) and value (recharge amount). */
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
