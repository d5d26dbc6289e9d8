/*
 * Holds three string ids for a payment request, a token, an agent bill id and an agent id, on top
 * of BaseData.
 */
package com.zennolio.gamesdk.net.model;

public class HeepayInfo extends BaseData {
    public String token_id;
    public String agent_bill_id;
    public String agent_id;

    /**
     * Leaves all three fields null, so the values can be set one by one afterwards.
     */
    public HeepayInfo() {

    }

    /**
     * Takes the arguments in field order: token, bill id, agent id. All three are strings, so
     * swapping the last two would compile and silently mix them up.
     */
    public HeepayInfo(String token_id, String agentBillId, String agentId) {
        this.token_id = token_id;
        agent_bill_id = agentBillId;
        agent_id = agentId;
    }

    public String getAgent_bill_id() {
        return agent_bill_id;
    }

    public String getAgent_id() {
        return agent_id;
    }

    public String getToken_id() {
        return token_id;
    }

    public void setAgent_bill_id(String agent_bill_id) {
        this.agent_bill_id = agent_bill_id;
    }

    public void setAgent_id(String agent_id) {
        this.agent_id = agent_id;
    }

    public void setToken_id(String token_id) {
        this.token_id = token_id;
    }
}
