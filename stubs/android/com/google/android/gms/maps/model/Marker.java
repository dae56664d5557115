// Stand-in for Google Maps' Marker (the real library needs Google Play services): a dot in the
// marker's hue with its title above it, on the map that added it until remove().
package com.google.android.gms.maps.model;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.List;

public final class Marker {

    private final LatLng position;
    private final String title;
    private final int color;
    private final List<Marker> owner;
    private final Runnable redraw;

    /**
     * Made by the stand-in GoogleMap.addMarker: owner is the map's marker list, redraw repaints it.
     */
    public Marker(MarkerOptions options, List<Marker> owner, Runnable redraw) {
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.color = Color.HSVToColor(new float[]{options.getIcon().hue, 1f, 1f});
        this.owner = owner;
        this.redraw = redraw;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public void remove() {
        owner.remove(this);
        redraw.run();
    }

    /**
     * Stand-in's own: draws the marker with its point at (x, y).
     */
    public void draw(Canvas canvas, float x, float y) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        canvas.drawCircle(x, y, 12f, paint);
        if (title != null) {
            paint.setColor(Color.BLACK);
            paint.setTextSize(32f);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(title, x, y - 24f, paint);
        }
    }
}
