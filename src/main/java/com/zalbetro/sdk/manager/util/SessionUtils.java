/*
 * Keeps the SDK's login, channel, player and init values in one lazily created process-wide
 * instance. Each value has a field that caches it and a PreferUtils entry whose key matches the
 * field name. A getter reads the entry only while the field is still unset, and a setter updates
 * both, so after the first read later reads skip storage. Init data is kept as a JSON string and
 * turned back into a map on each read. The channel id alone is never cached and is read from
 * storage on every call.
 */
package com.zalbetro.sdk.manager.util;

import com.google.gson.Gson;

import java.util.Map;

public class SessionUtils {

    private static SessionUtils instance;

    /**
     * One Gson shared by the init-data getter and setter for converting between map and JSON.
     */
    private final Gson mGson;

    //渠道第三方登录产生的token
    private String thirdToken;
    //渠道登录返回的 token 扩展字段
    private String channelToken;
    //渠道第三方登录产生的用户Id，比如BiliBili的uid
    private String thirdUserId;
    //绝峰生成的用户token
    private String JFToken;
    //绝峰的用户id
    private String JFUserId;
    //渠道名称
    private String channelName;
    //绝峰对CP的标识
    private String JFAppid;
    //绝峰给CP的 appKey，用于请求签名
    private String JFAppkey;
    //CP对渠道的标识
    private String thirdAppid;
    //玩家的年龄，-1表示尚未读取
    private int age = -1;
    //玩家的出生年月
    private String birthday;
    //是否刚在渠道中切换了账号，下次登录时直接用新账号换取绝峰 token
    private Boolean isSwitch;
    //切换类型，从初始化接口中返回
    private String switchType;
    //身份证，从实名认证的回调中返回
    private String userIdCard;
    //初始化的data字段信息
    private String initData;
    //角色信息传递，管理器和游戏合理化
    private String roleInfo;

    private SessionUtils(){
        mGson = new Gson();
    }

    /**
     * Creates the instance on the first call; the second null check inside the class lock stops
     * two threads that both saw null from making two instances.
     */
    public static SessionUtils getInstance(){
        if(instance==null){
            synchronized (SessionUtils.class){
                if(instance==null){
                    instance = new SessionUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Null marks a value as not yet loaded, so a stored or default empty string stays cached and
     * is not read again, while a field left null is read from storage again on each call.
     */
    public String getThirdToken() {
        if(thirdToken==null){
            thirdToken = PreferUtils.getString("thirdToken","");
        }
        return thirdToken;
    }

    /**
     * Writes memory and storage together, as every setter below does, so a fresh instance reads
     * back the stored value.
     */
    public void setThirdToken(String thirdToken) {
        this.thirdToken = thirdToken;
        PreferUtils.put("thirdToken",thirdToken);
    }

    public String getChannelToken() {
        if(channelToken==null){
            channelToken = PreferUtils.getString("channelToken","");
        }
        return channelToken;
    }

    public void setChannelToken(String channelToken) {
        this.channelToken = channelToken;
        PreferUtils.put("channelToken",channelToken);
    }

    public String getThirdUserId() {
        if(thirdUserId==null){
            thirdUserId = PreferUtils.getString("thirdUserId","");
        }
        return thirdUserId;
    }

    public void setThirdUserId(String thirdUserId) {
        this.thirdUserId = thirdUserId;
        PreferUtils.put("thirdUserId",thirdUserId);
    }

    public String getJFToken() {
        if(JFToken==null){
            JFToken = PreferUtils.getString("JFToken","");
        }
        return JFToken;
    }

    public void setJFToken(String JFToken) {
        this.JFToken = JFToken;
        PreferUtils.put("JFToken",JFToken);
    }

    public String getJFUserId() {
        if(JFUserId==null){
            JFUserId = PreferUtils.getString("JFUserId","");
        }

        return JFUserId;
    }

    public void setJFUserId(String JFUserId) {
        this.JFUserId = JFUserId;
        PreferUtils.put("JFUserId",JFUserId);
    }

    public String getChannelName() {
        if(channelName==null){
            channelName = PreferUtils.getString("channelName","");
        }

        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
        PreferUtils.put("channelName",channelName);
    }

    public String getJFAppid() {
        if(JFAppid==null){
            JFAppid = PreferUtils.getString("JFAppid","");
        }

        return JFAppid;
    }

    public void setJFAppid(String JFAppid) {
        this.JFAppid = JFAppid;
        PreferUtils.put("JFAppid",JFAppid);
    }

    public String getJFAppkey() {
        if(JFAppkey==null){
            JFAppkey = PreferUtils.getString("JFAppkey","");
        }
        return JFAppkey;
    }

    public void setJFAppkey(String JFAppkey) {
        this.JFAppkey = JFAppkey;
        PreferUtils.put("JFAppkey",JFAppkey);
    }

    public String getThirdAppid() {
        if(thirdAppid==null){
            thirdAppid = PreferUtils.getString("thirdAppid","");
        }

        return thirdAppid;
    }

    public void setThirdAppid(String thirdAppid) {
        this.thirdAppid = thirdAppid;
        PreferUtils.put("thirdAppid",thirdAppid);
    }

    /**
     * Not cached; with no stored channelId the default is the app id plus a fixed suffix, so app
     * id 123 gives 123_654_1.
     */
    public String getChannelId(){
        return PreferUtils.getString("channelId",getJFAppid()+"_654_1");
    }

    /**
     * The boxed Boolean field lets null mean not yet loaded; a stored or default false is then
     * cached just like true.
     */
    public boolean isSwitch() {
        if(isSwitch==null){
            isSwitch = PreferUtils.getBoolean("isSwitch",false);
        }

        return isSwitch;
    }

    public void setSwitch(boolean aSwitch) {
        isSwitch = aSwitch;
        PreferUtils.put("isSwitch",aSwitch);
    }

    /**
     * The starting value of -1 marks the age as unloaded, and a missing entry gives 0, which is
     * then cached. Setting a negative age makes each later read load from storage again.
     */
    public int getAge() {
        if(age<0){
            age = PreferUtils.getInt("age",0);
        }

        return age;
    }

    public void setAge(int age) {
        this.age = age;
        PreferUtils.put("age",age);
    }

    public String getBirthday() {
        if(birthday==null){
            birthday = PreferUtils.getString("birthday","");
        }

        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
        PreferUtils.put("birthday",birthday);
    }

    /**
     * With nothing stored, the default {} gives an empty map. Each call parses a new map, so
     * changes to the returned map are not saved unless it is passed back to setInitData.
     */
    public Map<String, String> getInitData() {
        if(initData==null){
            initData = PreferUtils.getString("initData","{}");
        }
        return mGson.fromJson(initData,Map.class);
    }

    /**
     * Serializes the map once and keeps the same JSON string in the field and in storage.
     */
    public void setInitData(Map<String, String> initData) {
        this.initData = mGson.toJson(initData);
        PreferUtils.put("initData",this.initData);
    }

    public String getSwitchType() {
        if(switchType==null){
            switchType = PreferUtils.getString("switchType","");
        }

        return switchType;
    }

    public void setSwitchType(String switchType) {
        this.switchType = switchType;
        PreferUtils.put("switchType",switchType);
    }

    public String getUserIdCard() {
        if(userIdCard==null){
            userIdCard = PreferUtils.getString("userIdCard","");
        }

        return userIdCard;
    }

    public void setUserIdCard(String userIdCard) {
        this.userIdCard = userIdCard;
        PreferUtils.put("userIdCard",userIdCard);
    }

    public String getRoleInfo() {
        if(roleInfo==null){
           roleInfo= PreferUtils.getString("roleInfo","");
        }
        return roleInfo;
    }

    public void setRoleInfo(String roleInfo) {
        this.roleInfo = roleInfo;
        PreferUtils.put("roleInfo",roleInfo);
    }
}
