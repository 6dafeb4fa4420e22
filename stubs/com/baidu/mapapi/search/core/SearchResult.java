// Stand-in for the Baidu map SDK: common part of search results, the error code.
package com.baidu.mapapi.search.core;

public class SearchResult {
    public ERRORNO error;

    protected SearchResult(ERRORNO error) {
        this.error = error;
    }

    public enum ERRORNO {
        NO_ERROR, RESULT_NOT_FOUND, AMBIGUOUS_ROURE_ADDR
    }
}
