package com.fenberex.app.zensator.domain.me.mymessage;

/**
 * 活动通知
 *
*/
public class EventInfo {

}
