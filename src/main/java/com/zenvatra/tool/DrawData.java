/*
 * Plain holder for one queued drawing request; type decides which fields apply, and layer orders
 * requests.
 */
package com.zenvatra.tool;

import android.graphics.Bitmap;
import android.graphics.Paint;

final class DrawData {

    float w;
    float h;

    int mod;
    int anchor;
    Bitmap img;
    String str;
    float textSize;

    float x1, y1, x2, y2, sangle, weepangle;
    int color;

    Paint.Style style;
    float weight;

    /**
     * 绘画类型0-图片，1-字符,2-矩形,3-灰色遮罩
     */
    byte type;
    int layer;
}
