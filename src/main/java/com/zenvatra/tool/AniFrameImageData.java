/*
 * Holds one pre-rendered frame bitmap and the offset to draw it at.
 */
package com.zenvatra.tool;

import android.graphics.Bitmap;

class AniFrameImageData {

    Bitmap bitmap;
    float x;
    float y;
}
