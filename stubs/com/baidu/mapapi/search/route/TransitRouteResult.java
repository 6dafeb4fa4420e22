// Stand-in for the Baidu map SDK: a transit route result (a type in callbacks only; nothing plans one).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class TransitRouteResult extends SearchResult {
    TransitRouteResult() {
        super(ERRORNO.RESULT_NOT_FOUND);
    }
}
