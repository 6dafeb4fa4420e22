// Stand-in for the Baidu map SDK: a labelled point of the base map (this map has none).
package com.baidu.mapapi.map;

public class MapPoi {
}
