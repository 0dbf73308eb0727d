/*
 * Holds a target figure as one or more polygons, each a Vector of corners, plus a flat points list
 * holding the same PointF objects, so zooming or moving through points reshapes every polygon. The
 * left, top, right and bottom bounds are scaled and shifted alongside, and upPath must rerun after
 * any change because draw(Canvas, Paint) renders the cached paths.
 */
package com.garvora.qqb.main;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.Vector;

public class Shape implements Cloneable {
	/**
	 * Each polygon is assumed non-empty; upPath and draw read element 0.
	 */
	public Vector<Vector<PointF>> vertices = new Vector<Vector<PointF>>();
	public Vector<PointF> points = new Vector<PointF>();
	private Vector<Path> paths = new Vector<Path>();
	public float left, top, right, bottom;
	public int componentNum;
	public int id;

	public Shape clone() {
		Shape shape = null;
		try {
			shape = (Shape) super.clone();
		} catch (CloneNotSupportedException e) {
			// Returns null if cloning fails.
			return shape;
		}
		// Deep-copies each corner, so the clone and the original never share points.
		shape.vertices = new Vector<Vector<PointF>>();
		shape.points = new Vector<PointF>();
		for (Vector<PointF> oldpoints : vertices) {
			Vector<PointF> fs = new Vector<PointF>();
			for (PointF point : oldpoints) {
				fs.add(new PointF(point));
			}
			shape.addPoints(fs);
		}
		shape.upPath();
		return shape;
	}

	/**
	 * True only when every given point lies in the same single polygon; points spread across
	 * polygons fail.
	 */
	public boolean pointInShape(PointF[] fs) {
		for (int i = 0; i < vertices.size(); i++) {
			boolean t = true;
			Vector<PointF> vector = vertices.elementAt(i);
			for (PointF pointF : fs) {
				if (!ConvexPolygon.isPointInPolygon(vector.toArray(new PointF[0]), pointF)) {
					t = false;
					break;
				}
			}
			if (t) return true;
		}
		return false;
	}

	/**
	 * Bounds are not updated here.
	 */
	public void addPoints(Vector<PointF> pointFs) {
		vertices.add(pointFs);
		points.addAll(pointFs);
	}

	private float zoom;

	public float getZoom() {
		return zoom;
	}

	/**
	 * Scales the current coordinates, so repeated calls multiply, e.g. 2 then 1.5 gives 3.
	 */
	public void setZoom(float zoom) {
		this.zoom = zoom;
		for (PointF f : points) {
			f.x *= zoom;
			f.y *= zoom;
		}
		this.left *= zoom;
		this.top *= zoom;
		this.right *= zoom;
		this.bottom *= zoom;
		upPath();
	}

	public void upPath() {
		this.paths = new Vector<Path>();
		for (Vector<PointF> pointFs : vertices) {
			Path path = new Path();
			PointF temp = pointFs.elementAt(0);
			path.moveTo(temp.x, temp.y);
			for (int i = 1; i < pointFs.size(); i++) {
				temp = pointFs.elementAt(i);
				path.lineTo(temp.x, temp.y);
			}
			temp = pointFs.elementAt(0);
			path.lineTo(temp.x, temp.y);
			paths.add(path);
		}
	}

	/**
	 * E.g. left 10, right 110 and sw 300 give px = 90, moving the box to 100 to 200.
	 */
	public void moveToCenter(int sw, int sh) {
		float w = this.right - this.left;
		float h = this.bottom - this.top;
		float px = (sw - w) / 2 - this.left;
		float py = (sh - h) / 2 - this.top;
		for (PointF temp : this.points) {
			temp.move(px, py);
		}
		this.right = this.right + px;
		this.left = this.left + px;
		this.top = this.top + py;
		this.bottom = this.bottom + py;
		upPath();
	}

	public void draw(Canvas canvas, Paint paint) {
		for (Path path : paths) {
			canvas.drawPath(path, paint);
		}
	}

	/**
	 * The scale is min(width, height)·zoomx/320, e.g. 640 by 480 with zoomx 1 gives 1.5; it
	 * centres the scaled box on (x, y) without touching the stored points.
	 */
	public void draw(Canvas canvas, float x, float y, float width, float height, float zoomx, Paint paint) {
		float tempfloat = Math.min(width, height);
		float zoom = tempfloat * zoomx / 320;
		float left = this.left * zoom;
		float top = this.top * zoom;
		float right = this.right * zoom;
		float bottom = this.bottom * zoom;
		tempfloat = right - left;
		float px = (width - tempfloat) / 2 - left;
		tempfloat = bottom - top;
		float py = (height - tempfloat) / 2 - top;
		px = px + x - width / 2f;
		py = py + y - height / 2f;
		Path path = new Path();
		for (Vector<PointF> pointFs : vertices) {
			path.reset();
			PointF temp = pointFs.elementAt(0);
			path.moveTo(temp.x * zoom + px, temp.y * zoom + py);
			for (int i = 1; i < pointFs.size(); i++) {
				temp = pointFs.elementAt(i);
				path.lineTo(temp.x * zoom + px, temp.y * zoom + py);
			}
			temp = pointFs.elementAt(0);
			path.lineTo(temp.x * zoom + px, temp.y * zoom + py);
			canvas.drawPath(path, paint);
		}
	}

}
