/*
 * Holds the role and server details a game reports when it syncs player info, along with an int
 * event type code. Every String getter replaces null with "1" rather than an empty string, so a
 * field that was never set reads as "1". The numeric fields type, roleCreateTime, vipLevel and
 * gameRolePower default to 0 until set. All setters return this for chaining. toString prints the
 * raw fields instead of going through the getters.
 */
package com.zalbetro.sdk.base.bean;

public class ChannelRoleInfo {
    /***
     * 收到 cp主动同步用户信息时有一些渠道需要进行封装，特相此类
     *
     * serviceId---服务器ID
    serviceName---服务器name
    roleId---角色ID
    roleName---角色名称
    level ---角色等级
    attach----角色拥有帮派名称
    type----游戏上报类型   1：角色登陆，如果是这个的话，上面字段都取上面CP传上来的
                                                   2：角色升级，如果是这个的话， 只取后面的等级
                                                   3：角色退出，如果是这个的话， 可做扩展

     */
    private String serviceId;  //服务器id
    private String serviceName;  //服务器名称
    private String roleId;  //角色id
    private String roleName;  // 角色名称
    private String level;   // 角色等级
    /**
     * The default value 0 matches none of the codes 1 to 3 listed above. An instance whose setType
     * was never called therefore carries a type outside that list.
     */
    private int type;  // 渠道传的什么类型参数
    private String attach;  // 工会名称
    private String attack;   // 当前角色战斗力
    private String experience;   // 经验
    private String partyId;   //当前工会编号
    private String partyName; //当前工会名称
    /**
     * Stored as a raw long with no conversion and read back unchanged. It is 0 until set.
     */
    private long roleCreateTime;
    private int vipLevel;
    private int gameRolePower;
    /**
     * 服务器ID
     */
    public String getServiceId() {
        // Because null maps to "1", a server id that was never set cannot be told apart from a
        // real id of "1". The same holds for every String getter in this class.
        return serviceId == null ? "1" : serviceId;
    }
    /**
     * 服务器名称
     */
    public String getServiceName() {
        return serviceName == null ? "1" : serviceName;
    }
    /**
     * 角色id
     */
    public String getRoleId() {
        return roleId == null ? "1" : roleId;
    }
    /**
     * 角色name
     */
    public String getRoleName() {
        return roleName == null ? "1" : roleName;
    }
    /**
     * 游戏角色等级
     */
    public String getLevel() {
        // A null level reads as "1" here, whereas ChannelPayBean.getLevel falls back to "0" for a
        // missing level. Code that copies between the two classes sees different defaults.
        return level == null ? "1" : level;
    }
    /**
     * 工会名称
     */
    public String getAttach() {
        return attach == null ? "1" : attach;
    }
    /**
     * 当前战斗力
     */
    public String getAttack() {
        return attack == null ? "1" : attack;
    }
    /**
     * 当前经验
     */
    public String getExperience() {
        return experience == null ? "1" : experience;
    }
    /**
     * 当前工会编号
     */
    public String getPartyId() {
        return partyId == null ? "1" : partyId;
    }

    public ChannelRoleInfo setPartyId(String partyId) {
        this.partyId = partyId;
        return this;
    }
    /**
     * 当前工会名称
     */
    public String getPartyName() {
        return partyName == null ? "1" : partyName;
    }

    public ChannelRoleInfo setPartyName(String partyName) {
        this.partyName = partyName;
        return this;
    }
    /**
     * 角色创建时间
     */
    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    public ChannelRoleInfo setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
        return this;
    }
    /**
     * VIP等级
     */
    public int getVipLevel() {
        return vipLevel;
    }

    public ChannelRoleInfo setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
        return this;
    }

    /**
     * This is an int with a default of 0, separate from the String attack field, whose getter
     * falls back to "1".
     */
    public int getGameRolePower() {
        return gameRolePower;
    }

    public ChannelRoleInfo setGameRolePower(int gameRolePower) {
        this.gameRolePower = gameRolePower;
        return this;
    }
    /**
     * 服务器ID
     */
    public ChannelRoleInfo setServiceId(String serviceId) {
        this.serviceId = serviceId;
        return this;
    }
    /**
     * 服务器名称
     */
    public ChannelRoleInfo setServiceName(String serviceName) {
        this.serviceName = serviceName;
        return this;
    }
    /**
     * 角色id
     */
    public ChannelRoleInfo setRoleId(String roleId) {
        this.roleId = roleId;
        return this;
    }
    /**
     * 角色name
     */
    public ChannelRoleInfo setRoleName(String roleName) {
        this.roleName = roleName;
        return this;
    }
    /**
     * 游戏角色等级
     */
    public ChannelRoleInfo setLevel(String level) {
        this.level = level;
        return this;
    }
    /**
     * 游戏事件类型
     */
    public int getType() {
        return type;
    }

    public ChannelRoleInfo setType(int type) {
        this.type = type;
        return this;
    }
    /**
     * 工会名称
     */
    public ChannelRoleInfo setAttach(String attach) {
        this.attach = attach;
        return this;
    }
    /**
     * 当前战斗力
     */
    public ChannelRoleInfo setAttack(String attack) {
        this.attack = attack;
        return this;
    }
    /**
     * 当前经验
     */
    public ChannelRoleInfo setExperience(String experience) {
        this.experience = experience;
        return this;
    }

    @Override
    public String toString() {
        // Because fields are concatenated directly, an unset roleId prints as null here while
        // getRoleId returns "1". Logs built from this string can show null values that the getters
        // hide.
        return "ChannelRoleInfo{" +
                "serviceId='" + serviceId + '\'' +
                ", serviceName='" + serviceName + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", level='" + level + '\'' +
                ", type=" + type +
                ", attach='" + attach + '\'' +
                ", attack='" + attack + '\'' +
                ", experience='" + experience + '\'' +
                ", partyId='" + partyId + '\'' +
                ", partyName='" + partyName + '\'' +
                ", roleCreateTime=" + roleCreateTime +
                ", vipLevel=" + vipLevel +
                ", gameRolePower=" + gameRolePower +
                '}';
    }
}
