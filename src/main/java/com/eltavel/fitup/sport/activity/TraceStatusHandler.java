/*
 * Receives trace callbacks from the AMap trace library and rebuilds the activity's SportTrail from
 * the corrected point list each time. It sums the straight-line distances between consecutive
 * points and then asks the activity to redraw the route. The trail is replaced wholesale on each
 * callback rather than added to.
 */
package com.eltavel.fitup.sport.activity;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.trace.TraceLocation;
import com.amap.api.trace.TraceStatusListener;
import com.eltavel.fitup.sport.bean.SportTrail;

import java.util.List;

/**
 * Handles trace status updates from Amap GPS tracking.
 * Rebuilds the SportTrail from the points of each callback.
 */
class TraceStatusHandler implements TraceStatusListener {

    final SportActivity activity;

    TraceStatusHandler(SportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTraceStatus(List<TraceLocation> list, List<LatLng> latLngs, String s) {
        // A null list leaves the current trail and display untouched.
        if (latLngs == null) {
            return;
        }
        if (activity.trail == null) {
            activity.trail = new SportTrail();
        }
        // At least two points are needed for a segment. For example, three points 50 m apart give
        // 100 m, which just clears the finish threshold.
        if (latLngs.size() > 1) {
            float distance = 0;
            for (int i = 0; i < latLngs.size() - 1; i++) {
                distance += AMapUtils.calculateLineDistance(latLngs.get(i), latLngs.get(i + 1));
            }
            activity.trail.setLatLngs(latLngs);
            activity.trail.setTotalDistance(distance);
            activity.updateRouteDisplay();
        }
    }

}
