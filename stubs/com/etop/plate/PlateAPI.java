// Stand-in for the eTop licence-plate recognition engine (com.etop.plate.PlateAPI). Reading plate
// text from a picture needs an OCR engine, which no served package has: this one finds no plate.
package com.etop.plate;

import android.graphics.Bitmap;

public class PlateAPI {

    /** The plate number in the frame, or null when there is none; this stand-in finds none. */
    public String recognize(Bitmap frame) {
        return null;
    }
}
