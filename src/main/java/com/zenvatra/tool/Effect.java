/*
 * A sortable visual effect that EffectUtil advances, draws and destroys once over.
 */
package com.zenvatra.tool;

import android.graphics.Canvas;

public interface Effect extends Comparable<Effect> {

    void run(long secondsElapsed);

    void draw(Canvas canvas);

    boolean isOver();

    void destory();
}
