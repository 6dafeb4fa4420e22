/*
 * Bundles a page of Agent records with a single Agency, an InfoMap and a PageInfo, for transfer as
 * one serializable response.
 */
package com.zensator.model.account;

import com.zensator.model.PageInfo;

import java.io.Serializable;
import java.util.List;

public class AgentMerchantInfo implements Serializable {

    private List<Agent> agentList;
    private Agency agency;
    /**
     * The field has the same name as its type. In expressions inside this class, the name InfoMap
     * resolves to the field, not the type.
     */
    private InfoMap InfoMap;
    private PageInfo pageInfo;

    public List<Agent> getAgentList() {
        return agentList;
    }

    public void setAgentList(List<Agent> agentList) {
        this.agentList = agentList;
    }

    public Agency getAgency() {
        return agency;
    }

    public void setAgency(Agency agency) {
        this.agency = agency;
    }

    public InfoMap getInfoMap() {
        return InfoMap;
    }

    /**
     * The parameter shadows the field of the same name, so the this. prefix is required. Without
     * it, the assignment would store the parameter into itself and leave the field unchanged.
     */
    public void setInfoMap(InfoMap InfoMap) {
        this.InfoMap = InfoMap;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }
}
