/*
 * Carries a result with a payload, a token and two real-name records, and several getters hand
 * back defaults instead of null. The nested record turns a missing signature, timestamp or
 * third-party id into an empty string and can work out a birthday from the age.
 */
package com.zalbetro.sdk.base.bean;

import java.util.Calendar;

public class FusionBean extends BaseResult {

    private Object data;
    private String token;
    private RealnameInfo realNameInfo,thirdData;

    public Object getData() {
        // A missing payload reads as an empty string, so callers get a String instead of null.
        return data ==null?"":data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public RealnameInfo getRealNameInfo() {
        // Creates and stores an empty record on first access, so edits made through the returned
        // object stay attached to this bean.
        if(realNameInfo==null){
            realNameInfo = new RealnameInfo();
        }
        return realNameInfo;
    }

    public void setRealNameInfo(RealnameInfo realNameInfo) {
        this.realNameInfo = realNameInfo;
    }

    public RealnameInfo getThirdData() {
        // Unlike getRealNameInfo, a missing value yields a new record on each call that is not
        // stored, so changes to it are lost.
        return thirdData==null?new RealnameInfo():thirdData;
    }

    public void setThirdData(RealnameInfo thirdData) {
        this.thirdData = thirdData;
    }

    public static class RealnameInfo {
        public String signature;
        public String ts;
        public String isAdult;
        public String thirdUserId;
        public int age = 0;
        public String birthday;

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getSignature() {
            return (signature == null) ? "" : signature;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public String getTs() {
            return (ts == null) ? "" : ts;
        }

        public void setTs(String ts) {
            this.ts = ts;
        }

        public String getIsAdult() {
            return isAdult;
        }

        public void setIsAdult(String isAdult) {
            this.isAdult = isAdult;
        }

        public String getThirdUserId() {
            return (thirdUserId == null) ? "" : thirdUserId;
        }

        public void setThirdUserId(String thirdUserId) {
            this.thirdUserId = thirdUserId;
        }

        public int getAge() {
            return this.age;
        }

        public void setAge(int age) {
            this.age = age;
        }

        // Without a birthday, derive January 1st of the year (current year - age)
        public String getBirthday() {
            if (this.birthday == null) {
                int year = Calendar.getInstance().get(Calendar.YEAR);
                // The result is cached, so a later age change does not alter it; age 18 in
                // calendar year Y gives Y-18 followed by 0101.
                this.birthday = String.format("%s0101", year - this.age);
            }
            return this.birthday;
        }
    }
}
