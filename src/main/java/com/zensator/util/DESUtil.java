/*
 * Reverses a string and Base64-encodes it, and undoes both steps in the opposite order, using the
 * platform default charset for bytes.
 */
package com.zensator.util;

import org.apache.commons.codec.binary.Base64;

public class DESUtil {

    /**
     * 解码：Base64解码后反转
     * @param data
     * @return
     */
    public static String decodeStr(String data) {
        byte[] b = Base64.decodeBase64(new String(data).getBytes());
        String pwd = new String(b);
        StringBuilder bui = new StringBuilder(pwd);
        pwd = bui.reverse().toString();
        return pwd;
    }

    /**
     * 编码：反转后Base64编码
     * @param data
     * @return
     */
    public static String encodeStr(String data) {
        // Reversal comes first, so decodeStr has to Base64-decode before it reverses.
        StringBuilder bui = new StringBuilder(data);
        String pwd = bui.reverse().toString();
        byte[] b = Base64.encodeBase64(pwd.getBytes());
        return new String(b);
    }

}
