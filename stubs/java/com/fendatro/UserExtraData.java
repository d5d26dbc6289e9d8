package com.fendatro;

/**
 * Stand-in for the fendatro channel SDK's UserExtraData (outside SDK, not in the tree): the role
 * data the game reports through API.reportUserInfo, which keeps none of it. Types follow the
 * XXUserExtraData getters.
 */
public class UserExtraData {
    public void setDataType(int dataType) {
    }

    public void setAdditionalParameters(String additionalParameters) {
    }

    public void setEventType(int eventType) {
    }

    public void setServerID(String serverID) {
    }

    public void setServerName(String serverName) {
    }

    public void setRoleName(String roleName) {
    }

    public void setRoleLevel(String roleLevel) {
    }

    public void setRoleID(String roleID) {
    }

    public void setMoneyNum(String moneyNum) {
    }

    public void setRoleCreateTime(long roleCreateTime) {
    }

    public void setGuildId(String guildId) {
    }

    public void setGuildName(String guildName) {
    }

    public void setGuildLevel(String guildLevel) {
    }

    public void setGuildLeader(String guildLeader) {
    }

    public void setOccupationId(String occupationId) {
    }

    public void setOccupationName(String occupationName) {
    }

    public void setSex(String sex) {
    }

    public void setVip(int vip) {
    }

    public void setRoleGradeDesc(String roleGradeDesc) {
    }

    public void setRoleGradeUTime(long roleGradeUTime) {
    }

    public void setBalance(String balance) {
    }

    public void setTotalPayAmount(String totalPayAmount) {
    }

    public void setTotalOnlineTime(long totalOnlineTime) {
    }
}
