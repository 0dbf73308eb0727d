package com.zenvatra.tool;

import static org.junit.Assert.*;

import android.graphics.Rect;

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
		assertEquals(0, block.getFrameIndex());
		block.nextFrame();
		assertEquals(1, block.getFrameIndex());
		for (int i = 0; i < 3; i++)
			block.nextFrame();
		assertTrue(block.isActionFinish());
		block.nextFrame();
		assertEquals(1, block.getFrameIndex());
		block.init();
		for (int i = 0; i < 6; i++)
			block.nextFrame();
		assertFalse(block.isActionFinish());
		assertEquals(0, block.getFrameIndex());
	}

	@Test
	public void boxesArePlacedAtThePointAndFlippedWithTheFrame() {
		assertEquals(new Rect(110, 70, 200, 170), block.getColBox(0, 100, 50));
		assertEquals(new Rect(0, 70, 90, 170), block.getColBox(0, 100, 50, (byte) 2));
		assertEquals(new Rect(110, -70, 200, 30), block.getColBox(0, 100, 50, (byte) 1));
		Rect given = new Rect();
		assertSame(given, block.getAttBox(0, 0, 0, (byte) 0, given));
		assertEquals(new Rect(0, 0, 50, 25), given);
		assertEquals(new Rect(-50, -25, 0, 0), block.getAttBox(0, 0, 0, (byte) 3));
	}
}
