/*
 * Holds one system message: title, content and creation time, all as strings. There are no
 * setters, so deserialization fills the fields.
 */
package com.zensator.model;

/**
 * 系统消息（queryMessages 的 "list" 项）
 */
public class Message {
    private String msgTitle;
    private String msgContent;
    private String createTime;

    public String getMsgTitle() {
        return msgTitle;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public String getCreateTime() {
        return createTime;
    }
}
