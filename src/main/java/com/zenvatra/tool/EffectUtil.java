/*
 * Owns a list of effects: run advances each live effect and destroys and removes finished ones,
 * draw paints them all, and sort orders them by compareTo.
 */
package com.zenvatra.tool;

import android.graphics.Canvas;

import java.util.Collections;
import java.util.Vector;

public final class EffectUtil {

    public Vector<Effect> vector;

    public EffectUtil() {
        init();
    }

    public void init() {
        this.vector = new Vector<Effect>();
    }

    public void destroy() {
        for (Effect effect : vector) {
            effect.destory();
        }
        vector.clear();
    }

    public void add(Effect effect) {
        vector.add(effect);
    }

    public void sort() {
        Collections.sort(vector);
    }

    public void run(long secondsElapsed) {
        synchronized (vector) {
            // Walking from the end means remove(i) shifts only entries already visited.
            for (int i = vector.size() - 1; i >= 0; i--) {
                Effect effect = vector.elementAt(i);
                if (effect.isOver()) {
                    effect.destory();
                    vector.remove(i);
                } else {
                    effect.run(secondsElapsed);
                }
            }
        }
    }

    public void draw(Canvas canvas) {
        synchronized (vector) {
            // Drawn last to first, so element 0 ends up on top.
            for (int i = vector.size() - 1; i >= 0; i--) {
                Effect effect = vector.elementAt(i);
                effect.draw(canvas);
            }
        }
    }
}
