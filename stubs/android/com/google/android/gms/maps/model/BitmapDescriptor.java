// Stand-in for Google Maps' BitmapDescriptor (the real library needs Google Play services): here
// only a default marker of one hue.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }
}
