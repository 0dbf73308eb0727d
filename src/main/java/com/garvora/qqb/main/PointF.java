/*
 * Mutable float 2D point whose set and move change it in place, so every holder of the same object
 * sees the update.
 */
package com.garvora.qqb.main;

public final class PointF {
	public float x;
	public float y;

	public PointF(float x, float y) {
		set(x, y);
	}

	public PointF() {
		this(0, 0);
	}

	public PointF(PointF point) {
		this(point.x, point.y);
	}

	public void set(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void set(PointF p) {
		set(p.x, p.y);
	}

	public void move(float x, float y) {
		this.x += x;
		this.y += y;
	}

	public String toString() {
		return String.format("point[x=%s,y=%s]", x, y);
	}
}
