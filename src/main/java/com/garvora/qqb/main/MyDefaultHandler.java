/*
 * SAX callbacks build one Shape per shape element: p points collect into the current outline, each
 * closed outline is appended to the shape and counted in componentNum, and a closed shape gets its
 * bounding box and is stored by id. A p needs an enclosing outline and an outline an enclosing
 * shape, since both write into the current object.
 */
package com.garvora.qqb.main;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.HashMap;
import java.util.Vector;

/**
 * Reads one level pack: shape elements with an id, each holding outline elements of p points.
 */
public class MyDefaultHandler extends DefaultHandler {
	public HashMap<Integer, Shape> shapes = new HashMap<Integer, Shape>();
	private Shape shape;
	private Vector<PointF> outline;

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		if (qName.equals("shape")) {
			shape = new Shape();
			shape.id = Integer.parseInt(attributes.getValue("id"));
		} else if (qName.equals("outline")) {
			outline = new Vector<PointF>();
		} else if (qName.equals("p")) {
			outline.add(new PointF(Float.parseFloat(attributes.getValue("x")), Float.parseFloat(attributes.getValue("y"))));
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if (qName.equals("outline")) {
			shape.addPoints(outline);
			shape.componentNum++;
		} else if (qName.equals("shape")) {
			// Bounds start at the extremes so the first point sets all four; outlines
			// (10,20),(50,20),(10,60) and (70,-5),(90,5),(80,15) give left 10, top -5, right 90,
			// bottom 60.
			shape.left = shape.top = Float.MAX_VALUE;
			shape.right = shape.bottom = -Float.MAX_VALUE;
			for (PointF p : shape.points) {
				shape.left = Math.min(shape.left, p.x);
				shape.top = Math.min(shape.top, p.y);
				shape.right = Math.max(shape.right, p.x);
				shape.bottom = Math.max(shape.bottom, p.y);
			}
			// A repeated id replaces the earlier shape.
			shapes.put(shape.id, shape);
		}
	}
}
