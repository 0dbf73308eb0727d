package com.garvora.qqb.main;

/**
 * Tests on convex polygons; points within TOLERANCE pixels of an edge count as on it.
 */
public final class ConvexPolygon {
	private static final float TOLERANCE = 1;

	/**
	 * Signed distance of p from the line a-b; its sign tells the side.
	 */
	private static double side(PointF a, PointF b, PointF p) {
		// The cross product over the edge length gives pixels; a and b must differ.
		return ((b.x - a.x) * (p.y - a.y) - (b.y - a.y) * (p.x - a.x)) / Math.hypot(b.x - a.x, b.y - a.y);
	}

	/**
	 * True when p lies inside the polygon or on its outline.
	 */
	public static boolean isPointInPolygon(PointF[] polygon, PointF p) {
		// Inside means every edge distance has one sign, up to TOLERANCE, so either winding works;
		// with no vertices every point counts.
		boolean left = true, right = true;
		for (int i = 0; i < polygon.length; i++) {
			double d = side(polygon[i], polygon[(i + 1) % polygon.length], p);
			left &= d > -TOLERANCE;
			right &= d < TOLERANCE;
		}
		return left || right;
	}

	/**
	 * True when triangles abc and def overlap; triangles that only share an edge or a corner don't.
	 */
	public static boolean isTriangleIntersect(PointF a, PointF b, PointF c, PointF d, PointF e, PointF f) {
		PointF[] t1 = { a, b, c }, t2 = { d, e, f };
		return !separated(t1, t2) && !separated(t2, t1);
	}

	/**
	 * True when one edge of t1 has all of t2 on its outer side.
	 */
	private static boolean separated(PointF[] t1, PointF[] t2) {
		for (int i = 0; i < 3; i++) {
			PointF a = t1[i], b = t1[(i + 1) % 3];
			// A degenerate t1 gives 0 here, so it never overlaps anything.
			double inner = Math.signum(side(a, b, t1[(i + 2) % 3]));
			boolean out = true;
			for (PointF p : t2) {
				out &= side(a, b, p) * inner < TOLERANCE;
			}
			if (out) return true;
		}
		return false;
	}
}
