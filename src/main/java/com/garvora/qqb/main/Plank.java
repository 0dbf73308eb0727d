/*
 * Models one movable, rotatable puzzle piece: a triangle of one of three sizes (TYPE_小三角形,
 * TYPE_中三角形, TYPE_大三角形), a square (TYPE_正方形) or a parallelogram (TYPE_平行四边形). getPlank turns type,
 * angle and mirror state into offsets from the centre (tempFs), and setPoints adds the centre to
 * them to give absolute points. The first three entries are outline corners (four for the two
 * quadrilateral types), and any later entries are interior sample points that isIn checks against
 * a Shape. Location, angle and mirror changes rewrite those same PointF objects in place, so
 * paint, hit testing and overlap tests always read the current geometry. out and the stream
 * constructor save and restore only type, location and angle.
 */
package com.garvora.qqb.main;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Plank {
	/**
	 * These byte values are what out writes and the stream constructor reads back, so renumbering
	 * them changes the saved format.
	 */
	public static final byte TYPE_小三角形 = 0;
	public static final byte TYPE_中三角形 = 1;
	public static final byte TYPE_大三角形 = 2;
	public static final byte TYPE_正方形 = 3;
	public static final byte TYPE_平行四边形 = 4;
	public static float PLANK_LEN = 57;

	static {
		// Runs once when the class loads, so ScreenUtil.getInstance().init must already have run,
		// because scaledDensity reads the DisplayMetrics set there.
		PLANK_LEN = PLANK_LEN * ScreenUtil.getInstance().scaledDensity();
		// Shared scratch vectors for the barycentric tests; PointinTriangleForD uses them while
		// holding the Plank.class lock.
		v0 = new PointF();
		v1 = new PointF();
		v2 = new PointF();
	}

	public final byte type;
	/**
	 * Centre of the piece in canvas coordinates; every point is this plus a tempFs offset.
	 */
	public PointF locatin;
	/**
	 * Absolute vertices followed by interior samples; the array and its PointF objects are reused
	 * by setPoints, never replaced.
	 */
	public PointF points[];
	/**
	 * Location the points were last computed for; upData compares against it to skip needless
	 * recomputation.
	 */
	private PointF old;
	/** 角度 */
	public double angle;
	private int color;
	public boolean isIn;

	/**
	 * Index 0 is drawn normally and index 1 when mirrored; a null at index 0 makes paint draw the
	 * filled outline instead.
	 */
	private Bitmap[] bitmap = new Bitmap[2];

	/**
	 * A single bitmap serves both mirror states.
	 */
	public Plank(byte type, float locationX, float locationY, double angle, int color, Bitmap bitmap) {
		this(type, locationX, locationY, angle, color, bitmap, bitmap);
	}

	private boolean isMirror;

	/**
	 * Without a bitmap, draws the outline through mpoints in the piece colour and then restores
	 * the paint's previous colour, because the Paint is shared with the caller.
	 */
	public void paint(Canvas canvas, Paint paint) {
		if (bitmap[0] == null) {
			Path path = new Path();
			paint.setAntiAlias(true);
			int oldcolor = paint.getColor();
			paint.setColor(getColor());
			int i = 0;
			path.moveTo(mpoints[i].x, mpoints[i].y);
			i++;
			// Deliberate fall-through: quadrilaterals add one extra lineTo before the two shared
			// by all types, giving four or three corners.
			switch (type) {
			case TYPE_平行四边形:
			case TYPE_正方形:
				path.lineTo(mpoints[i].x, mpoints[i].y);
				i++;
			case TYPE_大三角形:
			case TYPE_中三角形:
			case TYPE_小三角形:
				path.lineTo(mpoints[i].x, mpoints[i].y);
				i++;
				path.lineTo(mpoints[i].x, mpoints[i].y);
			}
			canvas.drawPath(path, paint);
			paint.setColor(oldcolor);
		} else {
			Bitmap bitmap = this.bitmap[isMirror ? 1 : 0];
			Matrix matrix = new Matrix();
			// With preTranslate followed by preRotate, the bitmap is first rotated about its own
			// centre and then moved so that centre lands on locatin.
			matrix.preTranslate(locatin.x - bitmap.getWidth() / 2f, locatin.y - bitmap.getHeight() / 2f);
			matrix.preRotate((float) angle, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
			paint.setAntiAlias(true);
			canvas.drawBitmap(bitmap, matrix, paint);
		}
	}

	public Plank(byte type, float locationX, float locationY, double angle, int color, Bitmap bitmap1, Bitmap bitmap2) {
		super();
		this.type = type;
		this.angle = angle;
		this.locatin = new PointF(locationX, locationY);
		this.color = color;
		bitmap[0] = bitmap1;
		bitmap[1] = bitmap2;
		// init must come last because it reads type, angle and location set above.
		init();
	}

	public Plank(DataInputStream dis) throws IOException {
		// Reads the fields in the same order out writes them; the colour becomes white and no
		// bitmap is attached.
		this(dis.readByte(), dis.readFloat(), dis.readFloat(), dis.readDouble());
	}

	public Plank(byte type, float locationX, float locationY) {
		this(type, locationX, locationY, 0);
	}

	public Plank(byte type, float locationX, float locationY, double angle) {
		this(type, locationX, locationY, angle, Color.WHITE, null);
	}

	public int getColor() {
		return color;
	}

	/**
	 * Resets mirroring, builds fresh offsets, bounds and absolute points, then links the outline
	 * corners into mpoints.
	 */
	public void init() {
		this.isMirror = false;
		old = new PointF(locatin.x, locatin.y);
		tempFs = getPlank(null, type, angle);
		upBounds();
		points = new PointF[tempFs.length];
		for (int i = 0; i < points.length; i++) {
			points[i] = new PointF(locatin.x + tempFs[i].x, locatin.y + tempFs[i].y);
		}
		initMPoint();
	}

	/**
	 * Holds the same PointF objects as the first outline entries of points, not copies, so
	 * in-place updates show up in paint.
	 */
	private PointF[] mpoints;

	/**
	 * Fall-through again: quadrilaterals allocate four slots and take corner 0, then every known
	 * type takes three more corners.
	 */
	private void initMPoint() {
		// Once linked, mpoints is not rebuilt.
		if (mpoints != null) return;
		int start = 0;
		switch (type) {
		case Plank.TYPE_平行四边形:
		case Plank.TYPE_正方形:
			mpoints = new PointF[4];
			mpoints[start] = points[start++];
		case Plank.TYPE_大三角形:
		case Plank.TYPE_中三角形:
		case Plank.TYPE_小三角形:
			break;
		default:
			// An unknown type leaves mpoints null.
			return;
		}
		if (mpoints == null) mpoints = new PointF[3];
		mpoints[start] = points[start++];
		mpoints[start] = points[start++];
		mpoints[start] = points[start++];
	}

	private void upData() {
		// Recomputes points only when the centre actually moved since the last update.
		if (!locatin.equals(old)) {
			old.set(locatin);
			setPoints();
		}
	}

	/**
	 * Only the TYPE_平行四边形 offsets depend on isMirror; for the other types mirroring changes only
	 * which bitmap paint picks.
	 */
	public void mirror() {
		isMirror = !isMirror;
		getPlank(tempFs, type, angle);
		upBounds();
		setPoints();
	}

	/**
	 * Uses set rather than new objects so that mpoints keeps pointing at live corners.
	 */
	private void setPoints() {
		for (int i = 0; i < points.length; i++) {
			points[i].set(locatin.x + tempFs[i].x, locatin.y + tempFs[i].y);
		}
	}

	/**
	 * Polar to Cartesian offset with the angle in degrees, e.g. add = 90 and len = 10 give about
	 * (0, 10); reuses des when given.
	 */
	private static PointF getlocatin(PointF des, double add, double len) {
		if (des == null) des = new PointF();
		des.x = (float) (Math.cos(Math.toRadians(add)) * len);
		des.y = (float) (Math.sin(Math.toRadians(add)) * len);
		return des;
	}

	private static PointF getp(PointF des, float x, float y) {
		if (des == null)
			des = new PointF(x, y);
		else
			des.set(x, y);
		return des;
	}

	/**
	 * Refills des when it is long enough, otherwise allocates; because type is final, tempFs keeps
	 * its length, so mirror and setAngle can ignore the return value. An unknown type returns des
	 * untouched.
	 */
	private final PointF[] getPlank(PointF[] des, byte type, double angle) {
		double r;
		switch (type) {
		case TYPE_正方形:
			// Corners 90 degrees apart at radius L·cos45 lie L apart, so the side is PLANK_LEN;
			// with L = 57 the radius is about 40.3.
			r = PLANK_LEN * Math.cos(Math.toRadians(45));
			if (des == null || des.length < 4) des = new PointF[4];
			des[0] = getlocatin(des[0], 45 + angle, r);
			des[1] = getlocatin(des[1], 135 + angle, r);
			des[2] = getlocatin(des[2], 225 + angle, r);
			des[3] = getlocatin(des[3], 315 + angle, r);
			break;
		case TYPE_中三角形:
			// Radius L gives legs of L·√2 and a hypotenuse of 2L between corners 0 and 2; entries
			// 3 to 5 are the centre and two inner samples.
			r = PLANK_LEN;
			if (des == null || des.length < 6) des = new PointF[6];
			des[0] = getlocatin(des[0], 45 + angle, r);
			des[1] = getlocatin(des[1], 135 + angle, r);
			des[2] = getlocatin(des[2], 225 + angle, r);
			des[3] = getp(des[3], 0, 0);
			r = PLANK_LEN * Math.cos(Math.toRadians(45));
			des[4] = getlocatin(des[4], 90 + angle, r);
			des[5] = getlocatin(des[5], 180 + angle, r);
			break;
		case TYPE_小三角形:
			// Legs of length L; samples 4 and 5 sit at half the corner radius.
			r = PLANK_LEN * Math.cos(Math.toRadians(45));
			if (des == null || des.length < 6) des = new PointF[6];
			des[0] = getlocatin(des[0], 45 + angle, r);
			des[1] = getlocatin(des[1], 135 + angle, r);
			des[2] = getlocatin(des[2], 225 + angle, r);
			des[3] = getp(des[3], 0, 0);
			des[4] = getlocatin(des[4], 90 + angle, r / 2);
			des[5] = getlocatin(des[5], 180 + angle, r / 2);
			break;
		case TYPE_大三角形:
			// Radius √2·L gives legs of 2L; samples 4 to 6 sit at half radius and samples 7 and 8
			// at distance L.
			r = 2 * PLANK_LEN * Math.cos(Math.toRadians(45));
			if (des == null || des.length < 9) des = new PointF[9];
			des[0] = getlocatin(des[0], 45 + angle, r);
			des[1] = getlocatin(des[1], 135 + angle, r);
			des[2] = getlocatin(des[2], 225 + angle, r);
			des[3] = getp(des[3], 0, 0);
			r /= 2;
			des[4] = getlocatin(des[4], 45 + angle, r);
			des[5] = getlocatin(des[5], 135 + angle, r);
			des[6] = getlocatin(des[6], 225 + angle, r);
			des[7] = getlocatin(des[7], 90 + angle, PLANK_LEN);
			des[8] = getlocatin(des[8], 180 + angle, PLANK_LEN);
			break;
		// Points 0 and 2 are opposite at L/2 and points 1 and 3 are opposite at hypot(L, L/2),
		// about 63.7 for L = 57; because the diagonals bisect each other this is a parallelogram,
		// and isMirror selects the reflected alpha.
		case TYPE_平行四边形:
			if (des == null || des.length < 4) des = new PointF[4];
			r = 0.5;
			r = Math.toDegrees(r);
			double alpha;
			if (isMirror)
				alpha = r - 2;
			else
				alpha = 182 - r;
			r = Math.hypot(PLANK_LEN, PLANK_LEN / 2);
			des[0] = getlocatin(des[0], 90 + angle, PLANK_LEN / 2);
			des[1] = getlocatin(des[1], alpha + angle, r);
			des[2] = getlocatin(des[2], 270 + angle, PLANK_LEN / 2);
			des[3] = getlocatin(des[3], 180 + alpha + angle, r);
			break;
		}
		return des;
	}

	/**
	 * One line for the centre, then each point numbered from 1.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(String.format("中心点:%.1f,%.1f\r\n", locatin.x, locatin.y));
		for (int i = 0; i < points.length; i++) {
			sb.append(String.format("类型[%d] 点[%d]:%.1f,%.1f\r\n", type, i + 1, points[i].x, points[i].y));
		}
		return sb.toString();
	}

	/**
	 * Quadrilaterals are split along the diagonal from point 0 to point 2; an unknown type is
	 * never touched.
	 */
	public boolean istouch(float x, float y) {
		boolean result = false;
		switch (type) {
		case TYPE_小三角形:
		case TYPE_中三角形:
		case TYPE_大三角形:
			result = PointinTriangle(points[0], points[1], points[2], x, y);
			break;
		case TYPE_正方形:
		case TYPE_平行四边形:
			result = pInQuadrangle(points[0], points[1], points[2], points[3], x, y);
			break;
		}
		return result;
	}

	/**
	 * Splitting along AC is valid for convex quadrilaterals whose corners are given in order.
	 */
	public static boolean pInQuadrangle(PointF A, PointF B, PointF C, PointF D, PointF P) {
		return PointinTriangle(A, B, C, P.x, P.y) || PointinTriangle(A, C, D, P.x, P.y);
	}

	public static boolean pInQuadrangle(PointF A, PointF B, PointF C, PointF D, float x, float y) {
		return PointinTriangle(A, B, C, x, y) || PointinTriangle(A, C, D, x, y);
	}

	/**
	 * Each array needs at least four entries.
	 */
	public static boolean pInQuadrangle(float[] pointsX, float[] pointsY, float x, float y) {
		PointF//
		A = new PointF(pointsX[0], pointsY[0])//
		, B = new PointF(pointsX[1], pointsY[1])//
		, C = new PointF(pointsX[2], pointsY[2])//
		, D = new PointF(pointsX[3], pointsY[3])//
		, P = new PointF(x, y);
		return pInQuadrangle(A, B, C, D, P);
	}

	/**
	 * p4 counts as inside when the three sub-triangle areas add up to the whole area within 0.02;
	 * a point outside makes the sum larger.
	 */
	public static boolean panduan(PointF p1, PointF p2, PointF p3, PointF p4) {
		double k = 0.02;
		double S这个三角形 = triangleArea(p1, p2, p3);
		double S切成的小三角形相加;
		S切成的小三角形相加 = triangleArea(p4, p1, p2);
		S切成的小三角形相加 += triangleArea(p4, p1, p3);
		S切成的小三角形相加 += triangleArea(p4, p2, p3);
		if (Math.abs(S这个三角形 - S切成的小三角形相加) < k) return true;
		return false;
	}

	// 求三角形面积
	private static double triangleArea(PointF p1, PointF p2, PointF p3) {
		// Shoelace formula: half the absolute cross-product sum.
		return Math.abs((p1.x * p2.y + p2.x * p3.y + p3.x * p1.y - p2.x * p1.y - p3.x * p2.y - p1.x * p3.y) / 2);
	}

	private static double Dot(PointF v1, PointF v2) {
		return (v1.x * v2.x) + (v1.y * v2.y);
	}

	/**
	 * Computes barycentric u and v of (x, y) relative to A; returns -1 once either falls outside 0
	 * to 1, otherwise u + v. For a degenerate triangle inverDeno becomes infinite, and the result
	 * is -1 or NaN.
	 */
	public static double PointinTriangleForD(PointF A, PointF B, PointF C, float x, float y) {
		// Locked because v0, v1 and v2 are shared static fields.
		synchronized (Plank.class) {
			v0.set(C.x - A.x, C.y - A.y);
			v1.set(B.x - A.x, B.y - A.y);
			v2.set(x - A.x, y - A.y);

			double u = 0, v = 0;
			double dot00 = Dot(v0, v0);
			double dot01 = Dot(v0, v1);
			double dot02 = Dot(v0, v2);
			double dot11 = Dot(v1, v1);
			double dot12 = Dot(v1, v2);
			double inverDeno;
			inverDeno = 1 / (dot00 * dot11 - dot01 * dot01);

			u = (dot11 * dot02 - dot01 * dot12) * inverDeno;
			if ((u < 0) || (u > 1)) // if u out of range, return directly
			{
				return -1;
			}

			v = (dot00 * dot12 - dot01 * dot02) * inverDeno;
			if ((v < 0) || (v > 1)) // if v out of range, return directly
			{
				return -1;
			}
			return u + v;
		}
	}

	private static PointF v0, v1, v2;

	// 判断是否在三角形内
	public static boolean PointinTriangle(PointF A, PointF B, PointF C, float x, float y) {
		boolean result = false;
		synchronized (Plank.class) {
			double d = PointinTriangleForD(A, B, C, x, y);
			result = (d != -1) && (d <= 1);
		}
		return result;
	}

	/**
	 * Colour and bitmaps are not saved; the stream constructor restores a white, bitmap-less
	 * piece.
	 */
	public void out(DataOutputStream dos) throws IOException {
		dos.writeByte(type);
		dos.writeFloat(locatin.x);
		dos.writeFloat(locatin.y);
		dos.writeDouble(angle);
	}

	/**
	 * Offsets from the centre, rewritten in place by getPlank.
	 */
	public PointF[] tempFs;

	/**
	 * 木板相对于中心的位置，用于计算木板是否超出范围并修正
	 */
	private RectF relativeposition;

	public void setLocation(float x, float y) {
		locatin.set(x, y);
		upData();
	}

	/**
	 * Pulls the centre back by the overshoot; e.g. left offset -40, x = 30 and area left 0 give dx
	 * = -10, so x becomes 40 and the left edge sits exactly at 0.
	 */
	public void setLocation(float x, float y, RectF canPlayRectF) {
		float dx = 0;
		float dy = 0;
		if (relativeposition.left + x < canPlayRectF.left) {
			dx = relativeposition.left + x - canPlayRectF.left;
		} else if (relativeposition.right + x > canPlayRectF.right) {
			dx = relativeposition.right + x - canPlayRectF.right;
		}
		if (relativeposition.top + y < canPlayRectF.top) {
			dy = relativeposition.top + y - canPlayRectF.top;
		} else if (relativeposition.bottom + y > canPlayRectF.bottom) {
			dy = relativeposition.bottom + y - canPlayRectF.bottom;
		}
		setLocation(x - dx, y - dy);
	}

	public void move(float x, float y) {
		setLocation(locatin.x + x, locatin.y + y);
	}

	/**
	 * Adding 360 before the modulo folds negatives in, e.g. -30 becomes 330 and 370 becomes 10;
	 * offsets, bounds and points are then rebuilt.
	 */
	public void setAngle(double angle) {
		this.angle = angle;
		this.angle += 360;
		this.angle %= 360;
		getPlank(tempFs, type, this.angle);
		upBounds();
		setPoints();
	}

	/**
	 * Every point, interior samples included, must fall inside one single polygon of the shape.
	 */
	public boolean isIn(Shape shape) {
		return shape.pointInShape(points);
	}

	/**
	 * 判断木板多边形和木板多边形有无交集
	 */
	public boolean inPlank(Plank plank) {
		// Each quadrilateral is treated as triangles (0,1,2) and (0,2,3); the nested fall-throughs
		// test every pairing, four tests for two quadrilaterals, and return at the first
		// intersection.
		switch (plank.type) {
		case TYPE_大三角形:
		case TYPE_中三角形:
		case TYPE_小三角形:
			break;
		case TYPE_正方形:
		case TYPE_平行四边形:
			// 四边形另一半三角形（点 0、2、3）
			switch (type) {
			case TYPE_正方形:
			case TYPE_平行四边形:
				// Fall-through is intended: a quadrilateral also tests its (0,1,2) half next.
				if (ConvexPolygon.isTriangleIntersect(plank.points[0], plank.points[2], plank.points[3], points[0], points[2], points[3])) return true;
			case TYPE_大三角形:
			case TYPE_中三角形:
			case TYPE_小三角形:
				if (ConvexPolygon.isTriangleIntersect(plank.points[0], plank.points[2], plank.points[3], points[0], points[1], points[2])) return true;
			}
			break;
		default:
			return false;
		}
		switch (type) {
		case TYPE_正方形:
		case TYPE_平行四边形:
			// Falls through to the final (0,1,2) against (0,1,2) test.
			if (ConvexPolygon.isTriangleIntersect(plank.points[0], plank.points[1], plank.points[2], points[0], points[2], points[3])) return true;
		case TYPE_大三角形:
		case TYPE_中三角形:
		case TYPE_小三角形:
			break;
		default:
			return false;
		}
		return ConvexPolygon.isTriangleIntersect(plank.points[0], plank.points[1], plank.points[2], points[0], points[1], points[2]);
	}

	/**
	 * Returns -1 outside, 1 within 0.05 of an edge in barycentric terms, and 0 when clearly
	 * inside; e.g. u = 0.5 and v = 0.47 give u + v = 0.97 and return 1.
	 */
	private static int inIntNotOn(PointF A, PointF B, PointF C, PointF P) {
		v0.set(C.x - A.x, C.y - A.y);
		v1.set(B.x - A.x, B.y - A.y);
		v2.set(P.x - A.x, P.y - A.y);

		double u = 0, v = 0;
		double dot00 = Dot(v0, v0);
		double dot01 = Dot(v0, v1);
		double dot02 = Dot(v0, v2);
		double dot11 = Dot(v1, v1);
		double dot12 = Dot(v1, v2);
		double inverDeno;
		inverDeno = 1 / (dot00 * dot11 - dot01 * dot01);

		u = (dot11 * dot02 - dot01 * dot12) * inverDeno;
		if ((u < 0) || (u > 1)) // if u out of range, return directly
		{
			return -1;
		}

		v = (dot00 * dot12 - dot01 * dot02) * inverDeno;
		if ((v < 0) || (v > 1)) // if v out of range, return directly
		{
			return -1;
		}
		{
			if (u < 0.05 || v < 0.05) return 1;
			double uv = u + v;
			if (uv > 1)
				return -1;
			else if (uv >= 0.95) return 1;
			return 0;
		}
	}

	/**
	 * 更新上 右 下 左
	 */
	private void upBounds() {
		// Bounds come from every offset, interior samples included, and stay relative to the
		// centre so setLocation can add a candidate centre.
		if (relativeposition == null) relativeposition = new RectF();
		RectF tempF = relativeposition;
		tempF.top = Float.MAX_VALUE;
		tempF.left = Float.MAX_VALUE;
		tempF.bottom = Float.MIN_VALUE;
		tempF.right = Float.MIN_VALUE;
		switch (type) {
		case TYPE_中三角形:
		case TYPE_小三角形:
		case TYPE_正方形:
		case TYPE_平行四边形:
		default:
			for (int i = 0; i < tempFs.length; i++) {
				if (tempF.top > tempFs[i].y) tempF.top = tempFs[i].y;
				if (tempF.bottom < tempFs[i].y) tempF.bottom = tempFs[i].y;
				if (tempF.left > tempFs[i].x) tempF.left = tempFs[i].x;
				if (tempF.right < tempFs[i].x) tempF.right = tempFs[i].x;
			}
		}
	}
}
