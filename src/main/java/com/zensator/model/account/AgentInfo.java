/*
 * Groups one Agent with one page of Agency entries and the PageInfo for that page. A single parsed
 * response therefore yields the agent and its paged list together.
 */
package com.zensator.model.account;

import com.zensator.model.PageInfo;
import java.util.List;

public class AgentInfo {
    private Agent agent;
    private PageInfo pageInfo;
    private List<Agency> listAgency;

    public Agent getAgent() {
        return agent;
    }

    public void setAgent(Agent agent) {
        this.agent = agent;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    public List<Agency> getListAgency() {
        return listAgency;
    }

    public void setListAgency(List<Agency> listAgency) {
        this.listAgency = listAgency;
    }
}
