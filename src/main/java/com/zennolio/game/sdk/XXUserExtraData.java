/*
 * Carries one role-data report from the game to a user plugin's submitExtraData as a plain mutable
 * bean. Every field is public, and most can also be reached through accessors. Nothing validates
 * or converts values, so unset ints and longs arrive as 0 and unset strings as null. Levels,
 * money, balance and guild data are kept as strings, so whatever format the game uses is passed
 * through as is.
 */
package com.zennolio.game.sdk;

/**
 * 角色数据上报（submitExtendData）的数据
 */
public class XXUserExtraData {

    /**
     * There is no range check here; a value outside 1-6 is stored as given.
     */
    public int dataType;//上报类型 1-6
    public String serverID;
    public String serverName;
    public String roleID;
    public String roleName;
    /**
     * Kept as text, so "10" and "010" are different values; this class never parses it.
     */
    public String roleLevel;
    /**
     * A string like the other money fields, so no rounding or number formatting happens here.
     */
    public String moneyNum;
    /**
     * The class fixes no time unit; this stays 0 when the game never sets it.
     */
    public long roleCreateTime;
    public String guildId;
    public String guildName;
    public String guildLevel;
    public String guildLeader;
    public int power;//战力
    public int professionid;
    public String profession;
    public String gender;
    public int professionroleid;
    public String professionrolename;
    public int vip;
    /**
     * From this field on, each field has only a getter, so callers fill it by assigning the public
     * field directly.
     */
    public int eventType;
    public String additionalParameters;//json 字符串
    /**
     * An int, unlike roleID and serverID, which are strings; it is 0 when never assigned.
     */
    public int userId;
    public String roleGradeDesc;
    public long roleGradeUTime;
    /**
     * balance and totalPayAmount are strings and are handed on without parsing.
     */
    public String balance;
    public String totalPayAmount;
    /**
     * A long like the other time fields; 0 when never assigned.
     */
    public long totalOnlineTime;

    /**
     * Accessors return and store fields without copying or checking.
     */
    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getMoneyNum() {
        return moneyNum;
    }

    public void setMoneyNum(String moneyNum) {
        this.moneyNum = moneyNum;
    }

    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public String getGuildId() {
        return guildId;
    }

    public void setGuildId(String guildId) {
        this.guildId = guildId;
    }

    public String getGuildName() {
        return guildName;
    }

    public void setGuildName(String guildName) {
        this.guildName = guildName;
    }

    public String getGuildLevel() {
        return guildLevel;
    }

    public void setGuildLevel(String guildLevel) {
        this.guildLevel = guildLevel;
    }

    public String getGuildLeader() {
        return guildLeader;
    }

    public void setGuildLeader(String guildLeader) {
        this.guildLeader = guildLeader;
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public int getProfessionid() {
        return professionid;
    }

    public void setProfessionid(int professionid) {
        this.professionid = professionid;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setProfessionroleid(int professionroleid) {
        this.professionroleid = professionroleid;
    }

    public String getProfessionrolename() {
        return professionrolename;
    }

    public void setProfessionrolename(String professionrolename) {
        this.professionrolename = professionrolename;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public int getEventType() {
        return eventType;
    }

    public String getAdditionalParameters() {
        return additionalParameters;
    }

    public int getUserId() {
        return userId;
    }

    public String getRoleGradeDesc() {
        return roleGradeDesc;
    }

    public long getRoleGradeUTime() {
        return roleGradeUTime;
    }

    public String getBalance() {
        return balance;
    }

    public String getTotalPayAmount() {
        return totalPayAmount;
    }

    public long getTotalOnlineTime() {
        return totalOnlineTime;
    }
}
