/* Stand-in for the Baidu map SDK's BitmapDescriptor: a marker icon, kept as given (a Bitmap, a
 * drawable resource id or a View); the stand-in map draws none. */
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
    final Object image;

    BitmapDescriptor(Object image) {
        this.image = image;
    }
}
