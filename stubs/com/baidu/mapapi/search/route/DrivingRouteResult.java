// Stand-in for the Baidu map SDK: a driving route result, one route line; an error when a node is missing.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.Collections;
import java.util.List;

public class DrivingRouteResult extends SearchResult {
    private final List<DrivingRouteLine> routeLines;

    DrivingRouteResult(PlanNode from, PlanNode to) {
        super(from == null || to == null || from.location == null || to.location == null ? ERRORNO.RESULT_NOT_FOUND : ERRORNO.NO_ERROR);
        routeLines = error == ERRORNO.NO_ERROR ? Collections.singletonList(new DrivingRouteLine(from.location, to.location)) : null;
    }

    public List<DrivingRouteLine> getRouteLines() {
        return routeLines;
    }
}
