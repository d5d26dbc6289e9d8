/*
 * Holds six String identifiers sent for statistics: agent_id, placeid, cplaceid, adid, server_id
 * and appid. The two constructors leave different fields null, so code that reads the optional
 * fields must know which constructor built the object.
 */
package com.zennolio.gamesdk.net.model;

/**
 * @description 统计类
 */
public class StatisticsParameters {

    /**
     * agent_id : 必要113
     * placeid : 非必要3
     * cplaceid : 非必要1
     * adid : 非必要
     * server_id:必要1
     * appid 必要2266
     */


    public String agent_id;
    public String placeid;
    public String cplaceid;
    public String adid;
    public String server_id;
    public String appid;

    /**
     * Sets all six fields to the empty string, so no getter returns null unless a setter is later
     * passed null.
     */
    public StatisticsParameters() {
        agent_id = "";
        placeid = "";
        cplaceid = "";
        adid = "";
        appid = "";
        server_id="";
    }


    /**
     * Sets only agent_id, appid and server_id. placeid, cplaceid and adid stay null, unlike after
     * the no-argument constructor.
     */
    public StatisticsParameters(String agent_id, String appid, String server_id) {
        this.agent_id = agent_id;
        this.appid = appid;
        this.server_id = server_id;
    }


    public String getAgent_id() {
        return agent_id;
    }

    public void setAgent_id(String agent_id) {
        this.agent_id = agent_id;
    }

    public String getPlaceid() {
        return placeid;
    }

    public void setPlaceid(String placeid) {
        this.placeid = placeid;
    }

    public String getCplaceid() {
        return cplaceid;
    }

    public void setCplaceid(String cplaceid) {
        this.cplaceid = cplaceid;
    }

    public String getAdid() {
        return adid;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public String getServer_id() {
        return server_id;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }
}
