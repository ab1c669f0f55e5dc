/* Stand-in for the Baidu map SDK's BaiduMap: the state of a MapView that draws nothing. It keeps the
 * markers and the centre/zoom; status changes apply at once and tell the status listener (start,
 * change, finish); taps on a marker and drags of a draggable one on the view reach the marker
 * listeners. Map type, traffic and the location layer only change the drawing, so they are no-ops. */
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    static final float MIN_ZOOM = 3, MAX_ZOOM = 21;

    final View view;
    final List<Marker> markers = new ArrayList<>();
    MapStatus status = new MapStatus(new LatLng(39.9042, 116.4074), 12);
    private OnMapStatusChangeListener statusListener;
    private OnMarkerClickListener clickListener;
    private OnMarkerDragListener dragListener;
    private Marker touched;
    private Point down;
    private boolean dragging;

    BaiduMap(View view) {
        this.view = view;
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        clickListener = listener;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        dragListener = listener;
    }

    public void setMapStatus(MapStatusUpdate update) {
        MapStatus before = status;
        status = update.applyTo(status);
        if (statusListener != null) {
            statusListener.onMapStatusChangeStart(before);
            statusListener.onMapStatusChange(status);
            statusListener.onMapStatusChangeFinish(status);
        }
    }

    /** Nothing is drawn, so there is no animation: the end state applies at once. */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    public Overlay addOverlay(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        return marker;
    }

    public List<Marker> getMarkersInBounds(LatLngBounds bounds) {
        List<Marker> inside = new ArrayList<>();
        for (Marker marker : markers) {
            LatLng p = marker.position;
            if (p.latitude >= bounds.southwest.latitude && p.latitude <= bounds.northeast.latitude
                    && p.longitude >= bounds.southwest.longitude && p.longitude <= bounds.northeast.longitude) {
                inside.add(marker);
            }
        }
        return inside;
    }

    public void setMapType(int type) {
    }

    public void setTrafficEnabled(boolean enabled) {
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setMyLocationData(MyLocationData data) {
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
    }

    /** A tap within 24 dp of a marker's point clicks the nearest; moving a draggable one drags it. */
    boolean onTouch(MotionEvent event) {
        Point point = new Point((int) event.getX(), (int) event.getY());
        // Unlike the Baidu MapView, which pans and zooms the map on drags and pinches, this stub
        // moves the map on no gesture: a drag away from a draggable marker changes nothing, and
        // every event is consumed.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touched = markerAt(point);
                down = point;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (touched == null || !touched.draggable || dragListener == null) break;
                if (!dragging) {
                    // A drag starts once the finger passes the touch slop, not after a long press
                    // as in the Baidu SDK.
                    if (Math.hypot(point.x - down.x, point.y - down.y) < ViewConfiguration.get(view.getContext()).getScaledTouchSlop()) break;
                    dragging = true;
                    dragListener.onMarkerDragStart(touched);
                }
                touched.position = getProjection().fromScreenLocation(point);
                dragListener.onMarkerDrag(touched);
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) dragListener.onMarkerDragEnd(touched);
                else if (touched != null && clickListener != null) clickListener.onMarkerClick(touched);
                touched = null;
                break;
        }
        return true;
    }

    private Marker markerAt(Point point) {
        // A tap hits by distance from the marker's point; the Baidu SDK tests the icon's drawn
        // area, which this stub ignores.
        double radius = 24 * view.getResources().getDisplayMetrics().density;
        Marker nearest = null;
        for (Marker marker : markers) {
            Point p = getProjection().toScreenLocation(marker.position);
            double distance = Math.hypot(p.x - point.x, p.y - point.y);
            if (distance <= radius) {
                radius = distance;
                nearest = marker;
            }
        }
        return nearest;
    }
}
