/*
 * Holds a user's nickName, headImage and createTime along with the text fields violateReason and
 * opinionMessage, all read-only after deserialization. Being Serializable lets the whole object be
 * passed between screens.
 */
package com.zensator.model;

import java.io.Serializable;

public class UserDataDetail implements Serializable {
    private String nickName;
    private String headImage;
    private String createTime;
    private String violateReason;
    private String opinionMessage;

    public String getNickName() {
        return nickName;
    }

    public String getHeadImage() {
        return headImage;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getViolateReason() {
        return violateReason;
    }

    public String getOpinionMessage() {
        return opinionMessage;
    }
}
