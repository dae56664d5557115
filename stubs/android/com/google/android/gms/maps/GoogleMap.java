// Stand-in for Google Maps' GoogleMap (the real library needs Google Play services): it keeps its
// settings, markers and camera, and SupportMapFragment's view shows them plainly: a flat
// background with each marker placed around the camera target on a Web Mercator projection.
package com.google.android.gms.maps;

import android.graphics.Canvas;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;

    View view;
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition camera = new CameraPosition.Builder().target(new LatLng(0, 0)).zoom(2).build();
    private int mapType = MAP_TYPE_NORMAL;
    private boolean trafficEnabled;
    private boolean indoorEnabled = true;
    private boolean buildingsEnabled = true;
    private final Runnable redraw = new Runnable() {
        @Override
        public void run() {
            view.invalidate();
        }
    };

    GoogleMap() {
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers, redraw);
        markers.add(marker);
        redraw.run();
        return marker;
    }

    /**
     * Stand-in's own: the markers on the map, oldest first.
     */
    public List<Marker> getMarkers() {
        return markers;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.position;
        redraw.run();
    }

    /**
     * The map type and the traffic, indoor and buildings flags are only read back by their
     * getters, since draw ignores them. Google Maps renders according to them.
     */
    public void setMapType(int type) {
        mapType = type;
    }

    public int getMapType() {
        return mapType;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public void setIndoorEnabled(boolean enabled) {
        indoorEnabled = enabled;
    }

    public boolean isIndoorEnabled() {
        return indoorEnabled;
    }

    public void setBuildingsEnabled(boolean enabled) {
        buildingsEnabled = enabled;
    }

    public boolean isBuildingsEnabled() {
        return buildingsEnabled;
    }

    void draw(Canvas canvas, int width, int height) {
        canvas.drawColor(0xFFE5E3DF);
        double worldSize = 256 * Math.pow(2, camera.zoom);
        double[] centre = project(camera.target, worldSize);
        for (Marker marker : markers) {
            double[] point = project(marker.getPosition(), worldSize);
            marker.draw(canvas, (float) (width / 2f + point[0] - centre[0]), (float) (height / 2f + point[1] - centre[1]));
        }
    }

    private static double[] project(LatLng latLng, double worldSize) {
        double sinLatitude = Math.sin(Math.toRadians(latLng.latitude));
        return new double[]{(latLng.longitude + 180) / 360 * worldSize,
                (0.5 - Math.log((1 + sinLatitude) / (1 - sinLatitude)) / (4 * Math.PI)) * worldSize};
    }
}
