// Stand-in for the Baidu location SDK's client (the phone's positioning in the real SDK): the phone's
// position is the system property "baidu.location", "latitude,longitude" in BD-09 (default
// 32.0480,118.7860, in Nanjing), read at each fix. start() gives a first fix, then one every scan span
// if the options set one; requestLocation() gives another; each on the main looper after the call returns.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private boolean started;
    private int scanSpan;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        // Only the scan span is read here; the real client also applies the option's other
        // settings, such as coordinate type and positioning mode.
        scanSpan = option.scanSpan;
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (!started) {
            started = true;
            requestLocation();
            if (scanSpan >= 1000) {
                scan();
            }
        }
    }

    private void scan() {
        handler.postDelayed(() -> {
            requestLocation();
            scan();
        }, scanSpan);
    }

    /** 0 when a fix is on its way; 1 when the client is not started. */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        handler.post(() -> {
            String[] position = System.getProperty("baidu.location", "32.0480,118.7860").split(",");
            BDLocation location = new BDLocation(Double.parseDouble(position[0].trim()), Double.parseDouble(position[1].trim()));
            for (BDLocationListener listener : listeners) {
                listener.onReceiveLocation(location);
            }
        });
        return 0;
    }
}
