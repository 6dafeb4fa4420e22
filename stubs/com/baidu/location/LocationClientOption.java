// Stand-in for the Baidu location SDK: the client's options; a scan span of 1000 ms or more asks for a fix at that interval.
package com.baidu.location;

public class LocationClientOption {
    int scanSpan;

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
