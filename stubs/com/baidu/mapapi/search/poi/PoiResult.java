// Stand-in for the Baidu map SDK: a place search result (a type in callbacks only; nothing searches).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiResult extends SearchResult {
    PoiResult() {
        super(ERRORNO.RESULT_NOT_FOUND);
    }
}
