// Stand-in for the Maps SDK v3 beta's Polygon (com.google.android.libraries.maps is not served):
// an outline held by its GoogleMap, with its stroke settings.
package com.google.android.libraries.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polygon {
    private final List<LatLng> points;
    private List<PatternItem> strokePattern;
    private float strokeWidth = 10f;
    private int strokeColor = 0xff000000;

    public Polygon(PolygonOptions options) {
        points = new ArrayList<>(options.getPoints());
    }

    public List<LatLng> getPoints() {
        return points;
    }

    /** No caller sets a tag, so it is always null. */
    public Object getTag() {
        return null;
    }

    public List<PatternItem> getStrokePattern() {
        return strokePattern;
    }

    public void setStrokePattern(List<PatternItem> strokePattern) {
        this.strokePattern = strokePattern;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }
}
