/*
 * Carries the paging counters: the current page, the page total and the item total. Being
 * Serializable lets it travel inside an Intent or Bundle.
 */
package com.zensator.model;

import java.io.Serializable;

/**
 * 分页信息（"pageInfoMap"）
 */
public class PageInfo implements Serializable {
    private int currentPage;
    private int totalPage;
    private int totalCount;

    public int getCurrentPage() {
        return currentPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
