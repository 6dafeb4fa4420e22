/*
 * Pairs an Order with a Baidu Map Marker, storing each by reference, so changes made through
 * another reference to either object show up here.
 */
package com.fenberex.app.zensator.domain;

import com.baidu.mapapi.map.Marker;

/**
 * 订单对应Marker实体类
 */
public class OrderMark {
private Order order;
private Marker marker;

public Marker getMarker() {
	return marker;
}
public Order getOrder() {
	return order;
}
public void setMarker(Marker marker) {
	this.marker = marker;
}
public void setOrder(Order order) {
	this.order = order;
}

}
