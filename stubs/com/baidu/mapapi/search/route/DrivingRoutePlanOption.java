// Stand-in for the Baidu map SDK: a driving route request, from a node to a node.
package com.baidu.mapapi.search.route;

public class DrivingRoutePlanOption {
    PlanNode from;
    PlanNode to;
    /**
     * The policy is stored but never read by this stub's planner, unlike the SDK, which plans by
     * it.
     */
    DrivingPolicy policy = DrivingPolicy.ECAR_TIME_FIRST;

    public DrivingRoutePlanOption policy(DrivingPolicy policy) {
        this.policy = policy;
        return this;
    }

    public DrivingRoutePlanOption from(PlanNode from) {
        this.from = from;
        return this;
    }

    public DrivingRoutePlanOption to(PlanNode to) {
        this.to = to;
        return this;
    }

    public enum DrivingPolicy {
        ECAR_AVOID_JAM, ECAR_DIS_FIRST, ECAR_FEE_FIRST, ECAR_TIME_FIRST
    }
}
