/*
 * Loads animation 0 from the test assets and checks its action and page tables, frame timing and
 * looping, box placement under flips, mirrored drawing, and loading of hand-built data.
 */
package com.zenvatra.tool;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.SequenceInputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnimationTest {
	private Animation block;

	@Before
	public void load() {
		Tools.init(320, 470, new AssetsResource(RuntimeEnvironment.getApplication()));
		block = new Animation(0);
	}

	@Test
	public void theFileGivesItsActionsPagesAndDelays() {
		// One action of two pages; page 1 shows frame 1 with delay 3, and indexes past the end
		// give -1.
		assertEquals(1, block.getActionLength());
		assertEquals(2, block.getFramesInAcion(0));
		assertEquals(1, block.getFrameID(0, 1));
		assertEquals(3, block.getDelay(0, 1));
		assertEquals(-1, block.getFrameID(0, 2));
		assertEquals(-1, block.getDelay(1, 0));
	}

	@Test
	public void pagesWaitTheirDelayAndAFiniteLoopStopsOnItsLastPage() {
		block.setLoop(1);
		block.nextFrame();
		block.nextFrame();
		// Two steps stay on page 0; the third moves to page 1.
		assertEquals(0, block.getFrameIndex());
		block.nextFrame();
		assertEquals(1, block.getFrameIndex());
		for (int i = 0; i < 3; i++)
			block.nextFrame();
		// Three more steps on page 1 end the single loop.
		assertTrue(block.isActionFinish());
		block.nextFrame();
		// A finished action stays on its last page.
		assertEquals(1, block.getFrameIndex());
		block.init();
		for (int i = 0; i < 6; i++)
			block.nextFrame();
		// After init, six steps wrap back to page 0 without finishing.
		assertFalse(block.isActionFinish());
		assertEquals(0, block.getFrameIndex());
	}

	@Test
	public void boxesArePlacedAtThePointAndFlippedWithTheFrame() {
		// The collision box sits at offset (10, 20) from the point and is 90 by 100.
		assertEquals(new Rect(110, 70, 200, 170), block.getColBox(0, 100, 50));
		// Flip 2 mirrors it about x = 100: left 100 - 100 = 0, right 100 - 10 = 90.
		assertEquals(new Rect(0, 70, 90, 170), block.getColBox(0, 100, 50, (byte) 2));
		// Flip 1 mirrors it about y = 50: top 50 - 120 = -70, bottom 50 - 20 = 30.
		assertEquals(new Rect(110, -70, 200, 30), block.getColBox(0, 100, 50, (byte) 1));
		Rect given = new Rect();
		// Given a rect, getAttBox fills it and returns that same object.
		assertSame(given, block.getAttBox(0, 0, 0, (byte) 0, given));
		assertEquals(new Rect(0, 0, 50, 25), given);
		// Flip 3 mirrors both ways, turning (0,0,50,25) into (-50,-25,0,0).
		assertEquals(new Rect(-50, -25, 0, 0), block.getAttBox(0, 0, 0, (byte) 3));
	}

	/** Follows the canvas transform and keeps where each module is drawn. */
	private static class Recorder extends Canvas {
		/**
		 * Current transform, built by pre-concatenation as Canvas does, so the last translate or
		 * scale applies to coordinates first.
		 */
		final Matrix matrix = new Matrix();
		final ArrayDeque<Matrix> saved = new ArrayDeque<Matrix>();
		final List<RectF> drawn = new ArrayList<RectF>();

		@Override
		public int save() {
			saved.push(new Matrix(matrix));
			// Returns the stack depth after pushing.
			return saved.size();
		}

		@Override
		public void restore() {
			matrix.set(saved.pop());
		}

		@Override
		public void translate(float dx, float dy) {
			matrix.preTranslate(dx, dy);
		}

		@Override
		public void scale(float sx, float sy) {
			matrix.preScale(sx, sy);
		}

		@Override
		public void getMatrix(Matrix ctm) {
			ctm.set(matrix);
		}

		@Override
		public void setMatrix(Matrix m) {
			matrix.set(m);
		}

		@Override
		public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
			RectF at = new RectF(dst);
			// Records each drawn destination rect mapped through the current transform.
			matrix.mapRect(at);
			drawn.add(at);
		}
	}

	@Test
	public void anUnbufferedFrameIsMirroredOnceAroundThePoint() {
		// Turns off buffered frames and clears the cache so the frame is drawn directly; finally
		// restores both for other tests.
		AnimationData.isUseBuff = false;
		Animation.clean();
		try {
			Animation unbuffered = new Animation(0);
			unbuffered.initImage();
			Recorder canvas = new Recorder();
			unbuffered.paintFrams(canvas, 100, 50, 0, 0);
			unbuffered.paintFrams(canvas, 100, 50, 2, 0);
			RectF plain = canvas.drawn.get(0), flipped = canvas.drawn.get(1);
			assertEquals(100, plain.left, 0.01);
			// With flip 2 the frame is mirrored about x = 100 once: its left is 200 minus the
			// plain right, and its right lands back on 100.
			assertEquals(200 - plain.right, flipped.left, 0.01);
			assertEquals(100, flipped.right, 0.01);
		} finally {
			AnimationData.isUseBuff = true;
			Animation.clean();
		}
	}

	@Test
	public void aFrameWithoutModulesAndAnImageReadInPiecesLoad() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// The stream is written by hand with a frame that has no modules; loading must still
		// produce the frame image.
		out.writeByte(1);
		out.writeShort(1);
		for (int v : new int[] { 0, 0, 10, 10 })
			out.writeShort(v);
		out.writeShort(1);
		out.writeByte(0);
		out.write(new byte[8]);
		out.writeShort(1);
		out.writeByte(1);
		out.writeInt(0);
		out.writeByte(0);
		out.writeByte(1);
		out.writeShort(52);
		AnimationData data = new AnimationData();
		data.loadAnimation(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
		assertNotNull(data.frameImage[0].bitmap);
		// The image bytes arrive split across two streams, so reading must go on until all six are
		// in; the result holds them from offset 8.
		byte[] png = Animation.getImageArray(new SequenceInputStream(new ByteArrayInputStream(new byte[] { 0, 0, 0, 6, 1, 2, 3 }),
				new ByteArrayInputStream(new byte[] { 4, 5, 6 })));
		assertArrayEquals(new byte[] { 1, 2, 3, 4, 5, 6 }, Arrays.copyOfRange(png, 8, 14));
	}
}
