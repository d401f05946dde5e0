package com.zalbetro.sdk.base.bean;

import java.util.Map;

/**
 * 渠道参数（packageConfig/getConfigInfo）
 */
public class InitBean extends BaseResult {
    private Map<String, String> data;

    public Map<String, String> getData() {
        return data;
    }
}
