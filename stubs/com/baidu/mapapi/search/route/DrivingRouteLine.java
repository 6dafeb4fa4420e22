// Stand-in for the Baidu map SDK: a driving route along a grid of streets, first east-west along the
// start's latitude, then north-south to the end; its length in metres and its duration in seconds at
// 30 km/h.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.Arrays;
import java.util.List;

public class DrivingRouteLine {
    private static final double METRES_PER_SECOND = 30 / 3.6;
    private final List<DrivingStep> steps;
    private final int distance;

    DrivingRouteLine(LatLng from, LatLng to) {
        LatLng corner = new LatLng(from.latitude, to.longitude);
        steps = Arrays.asList(new DrivingStep(from, corner), new DrivingStep(corner, to));
        distance = (int) Math.round(DistanceUtil.getDistance(from, corner) + DistanceUtil.getDistance(corner, to));
    }

    /** In metres. */
    public int getDistance() {
        return distance;
    }

    /** In seconds. */
    public int getDuration() {
        return (int) Math.round(distance / METRES_PER_SECOND);
    }

    public List<DrivingStep> getAllStep() {
        return steps;
    }

    public static class DrivingStep {
        private final List<LatLng> wayPoints;

        DrivingStep(LatLng from, LatLng to) {
            wayPoints = Arrays.asList(from, to);
        }

        public List<LatLng> getWayPoints() {
            return wayPoints;
        }
    }
}
