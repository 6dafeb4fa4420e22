/*
 * Checks that ParseNetJson.getOrderPageInfo reads a reply with ERRORCODE "0" into an OrderPageInfo
 * whose page totals and first order match the JSON.
 */
package com.zensator.net;

import static org.junit.Assert.assertEquals;

import com.zensator.model.OrderPageInfo;

import org.junit.Test;

/** The order lists read a page of orders from the reply (ParseNetJson). */
public class ParseNetJsonTest {

    @Test
    public void readsOrderPage() {
        OrderPageInfo page = ParseNetJson.getOrderPageInfo("{\"ERRORCODE\":\"0\",\"RESULT\":{\"pageInfoMap\":"
                + "{\"currentPage\":1,\"totalPage\":2,\"totalCount\":9},\"list\":[{\"orderID\":\"O1\",\"orderStatus\":\"2\"}]}}");
        assertEquals(2, page.getPageInfo().getTotalPage());
        assertEquals(9, page.getPageInfo().getTotalCount());
        // The reply gives orderStatus as the string "2", so the test compares it as text.
        assertEquals("2", page.getOrderList().get(0).getOrderStatus());
    }
}
