/*
 * Checks pack parsing into shapes and bounds, the pixel tolerance of the convex polygon tests, and
 * that a Plank survives being written and read back.
 */
package com.garvora.qqb.main;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShapeTest {
	private static PointF p(float x, float y) {
		return new PointF(x, y);
	}

	@Test
	public void aPackIsParsedIntoShapesWithTheirOutlinesAndBounds() throws Exception {
		// Shape 4 has two triangle outlines and shape 9 one, so two shapes come out.
		String pack = "<shapes><shape id=\"4\"><outline><p x=\"10\" y=\"20\"/><p x=\"50\" y=\"20\"/><p x=\"10\" y=\"60\"/></outline>"
				+ "<outline><p x=\"70\" y=\"-5\"/><p x=\"90\" y=\"5\"/><p x=\"80\" y=\"15\"/></outline></shape>"
				+ "<shape id=\"9\"><outline><p x=\"0\" y=\"0\"/><p x=\"1\" y=\"0\"/><p x=\"0\" y=\"1\"/></outline></shape></shapes>";
		MyDefaultHandler handler = new MyDefaultHandler();
		SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(pack.getBytes("UTF-8")), handler);
		assertEquals(2, handler.shapes.size());
		Shape shape = handler.shapes.get(4);
		assertEquals(4, shape.id);
		assertEquals(2, shape.componentNum);
		assertEquals(6, shape.points.size());
		assertEquals(10, shape.left, 0);
		// Top -5 comes from the second outline, which reaches above the first.
		assertEquals(-5, shape.top, 0);
		assertEquals(90, shape.right, 0);
		assertEquals(60, shape.bottom, 0);
		// (80,5) lies inside the second outline's triangle.
		assertTrue(shape.pointInShape(new PointF[] { p(80, 5) }));
		assertFalse(shape.pointInShape(new PointF[] { p(20, 30), p(80, 5) }));
	}

	@Test
	public void pointsOnTheOutlineCountAsInsideAndPointsBeyondItDoNot() {
		PointF[] square = { p(0, 0), p(100, 0), p(100, 100), p(0, 100) };
		assertTrue(ConvexPolygon.isPointInPolygon(square, p(50, 50)));
		// The tolerance is one pixel measured across the edge, so 0.0004 past x = 100 still
		// counts, a corner counts, and 3 pixels out does not.
		assertTrue(ConvexPolygon.isPointInPolygon(square, p(100.0004f, 30)));
		assertTrue(ConvexPolygon.isPointInPolygon(square, p(0, 100)));
		assertFalse(ConvexPolygon.isPointInPolygon(square, p(103, 50)));
		assertFalse(ConvexPolygon.isPointInPolygon(square, p(150, 150)));
		// Opposite winding: points with every edge on the right count as well as all-left, so
		// vertex order does not matter.
		PointF[] reversed = { p(0, 100), p(100, 100), p(100, 0), p(0, 0) };
		assertTrue(ConvexPolygon.isPointInPolygon(reversed, p(50, 50)));
		assertFalse(ConvexPolygon.isPointInPolygon(reversed, p(-3, 50)));
	}

	@Test
	public void trianglesThatShareAnEdgeDoNotOverlapButCrossingOnesDo() {
		PointF a = p(0, 0), b = p(100, 0), c = p(0, 100);
		// The second triangle shares edge b-c and lies on its far side within tolerance, so the
		// two are separated.
		assertFalse(ConvexPolygon.isTriangleIntersect(a, b, c, b, p(100, 100), c));
		assertFalse(ConvexPolygon.isTriangleIntersect(a, b, c, p(200, 0), p(300, 0), p(200, 100)));
		assertTrue(ConvexPolygon.isTriangleIntersect(a, b, c, a, b, c));
		assertTrue(ConvexPolygon.isTriangleIntersect(a, b, c, p(40, 40), p(140, 40), p(40, 140)));
		// No corner of either triangle lies inside the other, yet they cross, so only the edge
		// separation test finds the overlap.
		assertTrue(ConvexPolygon.isTriangleIntersect(p(20, -10), p(40, -10), p(30, 120), a, b, c));
	}

	@Test
	public void aPlankWrittenOutIsReadBack() throws Exception {
		// ScreenUtil is set up with the application first, as start-up does before any piece
		// exists.
		ScreenUtil.getInstance().init(RuntimeEnvironment.getApplication());
		// A fractional position and a non-zero angle make the exact comparisons below need every
		// float kept unchanged through out and the reading constructor.
		Plank plank = new Plank(Plank.TYPE_平行四边形, 120.5f, 80.25f, 135);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		plank.out(new DataOutputStream(bytes));
		Plank read = new Plank(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
		assertEquals(plank.type, read.type);
		assertEquals(plank.angle, read.angle, 0);
		for (int i = 0; i < plank.points.length; i++) {
			assertEquals(plank.points[i].x, read.points[i].x, 0);
			assertEquals(plank.points[i].y, read.points[i].y, 0);
		}
		// The read plank must also draw without error.
		read.paint(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)), new Paint());
	}
}
