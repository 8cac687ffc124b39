/*
 * A route of map points together with its total distance.
 */
package com.eltavel.fitup.sport.bean;

import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class SportTrail {

    /**
     * Starts empty, so getLatLngs never returns null unless a set fails first.
     */
    private ArrayList<LatLng> latLngs = new ArrayList<>();
    private float totalDistance;

    /**
     * Returns the live internal list, so adding to it changes the trail.
     */
    public List<LatLng> getLatLngs() {
        return latLngs;
    }

    /**
     * Copies the points, so later edits to the caller's list do not reach the trail; a null list
     * throws in the ArrayList constructor.
     */
    public void setLatLngs(List<LatLng> latLngs) {
        this.latLngs = new ArrayList<>(latLngs);
    }

    public float getTotalDistance() {
        return totalDistance;
    }

    public void setTotalDistance(float totalDistance) {
        this.totalDistance = totalDistance;
    }
}
