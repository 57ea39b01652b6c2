/*
 * Plain holder of five string settings with getters and setters; nothing here validates or
 * combines them.
 */
package com.tornemex.usrcck.units;

public class WebParam {
    private String app_id;
    private String client_key;
    private String domain;
    private String agent_id;
    private String promoter_id;

    /**
     * Sets every field to an empty string, so the getters return "" rather than null until a
     * setter runs.
     */
    public WebParam(){
        super();
        app_id = "";
        client_key = "";
        domain = "";
        agent_id = "";
        promoter_id = "";
    }

    /**
     * Stores the arguments as given, so null values pass straight through to the getters.
     */
    public WebParam(String app_id,String client_key,String domain,String agent_id,String promoter_id){
        super();
        this.app_id = app_id;
        this.client_key = client_key;
        this.domain = domain;
        this.agent_id = agent_id;
        this.promoter_id = promoter_id;
    }

    public String getAgent_id() {
        return agent_id;
    }

    public String getApp_id() {
        return app_id;
    }

    public String getClient_key() {
        return client_key;
    }

    public String getDomain() {
        return domain;
    }

    public String getPromoter_id() {
        return promoter_id;
    }

    /**
     * Setters accept any value, including null, without checks.
     */
    public void setAgent_id(String agent_id) {
        this.agent_id = agent_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setClient_key(String client_key) {
        this.client_key = client_key;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setPromoter_id(String promoter_id) {
        this.promoter_id = promoter_id;
    }
}
