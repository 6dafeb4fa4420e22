/*
 * Checks how ErrorCodeUtil reads the ERRORCODE field out of a JSON reply and maps it to a
 * user-facing tip, including how it handles malformed or missing input.
 */
package com.zensator.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The login job reads the reply's code and shows its tip (ErrorCodeUtil). */
public class ErrorCodeUtilTest {

    @Test
    public void readsCodeAndTipOfLoginReply() {
        String refused = "{\"ERRORCODE\":\"1008\",\"RESULT\":\"\"}";
        assertEquals("1008", ErrorCodeUtil.getErrorCode(refused));
        assertEquals("用户名或密码错误", ErrorCodeUtil.getErrorCodeTip(refused));
        // A success reply carries code "0", and that code is expected to equal ErrorCodeUtil.CODE.
        assertEquals(ErrorCodeUtil.CODE, ErrorCodeUtil.getErrorCode("{\"ERRORCODE\":\"0\",\"RESULT\":{}}"));
    }

    @Test
    public void prefixedCodeGivesSameTipAndBadRepliesAreToldApart() {
        // An "ME" prefix is expected not to change the lookup, so "ME1051" gives the same tip as
        // "1051".
        assertEquals(ErrorCodeUtil.getErrorCodeTip("{\"ERRORCODE\":\"1051\"}"),
                ErrorCodeUtil.getErrorCodeTip("{\"ERRORCODE\":\"ME1051\"}"));
        // A null reply, meaning no answer at all, gets SERVICE_FAIL. Text that is not JSON, an
        // empty code or a missing code all give "". This lets callers tell a missing reply from a
        // bad one.
        assertEquals(ErrorCodeUtil.SERVICE_FAIL, ErrorCodeUtil.getErrorCodeTip(null));
        assertEquals("", ErrorCodeUtil.getErrorCodeTip("not json"));
        assertEquals("", ErrorCodeUtil.getErrorCodeTip("{\"ERRORCODE\":\"\"}"));
        assertEquals("", ErrorCodeUtil.getErrorCode("{\"RESULT\":1}"));
    }
}
