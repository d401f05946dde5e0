package com.zalbetro.sdk.base.bean;

/**
 * 绝峰初始化（mix/init）：迁移公告开关
 */
public class JFInitBean extends BaseResult {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private boolean switchFlag;
        private String switchType;

        public boolean isSwitchFlag() {
            return switchFlag;
        }

        public String getSwitchType() {
            return switchType;
        }
    }
}
