/*
 * Drives a level of the first pack by touches: winning and losing arrangements, snapping of moves
 * and rotation, the mirror and sound buttons, and leaving with back. Each test starts from tile 0
 * of the grid, which is the square level.
 */
package com.garvora.qqb.main.act;

import static com.garvora.qqb.main.act.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.garvora.qqb.GameMain;
import com.garvora.qqb.data.Data;
import com.garvora.qqb.main.Plank;
import com.garvora.qqb.main.PointF;
import com.garvora.qqb.main.Shape;
import com.garvora.qqb2.R;
import com.zenvatra.tool.SoundPools;
import com.zenvatra.tool.Tools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
	private Rank2 rank2;
	private Intent level;
	private Game game;

	@Before
	public void openFirstLevel() {
		rank2 = openRank2(startRank());
		level = tapTile(rank2, 0);
		game = openGame(level);
	}

	@Test
	public void winningTheSquareByTouchesEndsWithResultOne() {
		// Shape id 1 of the first pack is the level tile 0 opens.
		Shape square = GameMain.handlers[0].shapes.get(1);
		assertSame(square, Rank2.getPlaydata().getShape());
		arrange(game, SQUARE);
		assertFalse(game.isFinishing());
		// The win shows only after a delay, so the game finishes after the wait and not right
		// away.
		Screens.wait(1300);
		assertTrue(game.isFinishing());
		assertEquals(1, shadowOf(game).getResultCode());
		// This win raises Data.readayjihuo to 1, the count TrialTest relies on.
		assertEquals(1, Data.readayjihuo);
		// Feeding result 1 back to the grid marks tile 0 as solved.
		shadowOf(rank2).receiveResult(level, 1, null);
		assertTrue(rank2.datas[0].isOk());
	}

	@Test
	public void stackedPiecesDoNotWin() {
		// clone is shallow, but a row is replaced rather than edited, so SQUARE stays intact;
		// piece 1 now covers piece 0.
		double[][] stacked = SQUARE.clone();
		stacked[1] = SQUARE[0];
		arrange(game, stacked);
		Screens.wait(1300);
		assertFalse(game.isFinishing());
	}

	@Test
	public void aMoveSnapsToAVertexWithin20PxAndStaysInThePlayArea() {
		Plank large = game.view.planks[3];
		float left = (Tools.SCREEN_WIDTH - S) / 2, top = (Tools.SCREEN_HEIGHT - S) / 2;
		// The drop is 12 px right and 9 px below the vertex (left + S/2, top); hypot(12, 9) = 15 <
		// 20, so the piece snaps onto it.
		place(game.view, large, left + S / 2 + 12, top + 9, 315, false);
		assertEquals(left + S / 2, large.locatin.x, 0.01);
		assertEquals(top, large.locatin.y, 0.01);
		// 25 px is beyond the 20 px reach, so the piece stays where it was dropped.
		place(game.view, large, left + S / 2, top + 25, 315, false);
		assertEquals(top + 25, large.locatin.y, 0.01);
		// Dragging to y = 0 is held back so the piece's highest point sits at 10% of the screen
		// height.
		place(game.view, large, 150, 0, 315, false);
		float highest = Float.MAX_VALUE;
		for (PointF p : large.points)
			highest = Math.min(highest, p.y);
		assertEquals(Tools.SCREEN_HEIGHT * 0.1f, highest, 0.01);
	}

	@Test
	public void rotationSnapsToTheNearest45Degrees() {
		Plank large = game.view.planks[3];
		select(game.view, large);
		float cx = large.locatin.x, cy = large.locatin.y;
		touch(game.view, MotionEvent.ACTION_DOWN, cx + 90, cy);
		// A 30-degree turn from 90 shows as 120 while the finger moves.
		touch(game.view, MotionEvent.ACTION_MOVE, cx + 90 * (float) Math.cos(Math.toRadians(30)), cy + 90 * (float) Math.sin(Math.toRadians(30)));
		assertEquals(120, large.angle, 0.5);
		// The release point does not set the angle; 120 snaps to 135, which is 15 away against 30
		// for 90.
		touch(game.view, MotionEvent.ACTION_UP, cx, cy + 90);
		assertEquals(135, large.angle, 0.001);
		touch(game.view, MotionEvent.ACTION_DOWN, cx + 90, cy);
		touch(game.view, MotionEvent.ACTION_MOVE, cx + 90 * (float) Math.cos(Math.toRadians(20)), cy + 90 * (float) Math.sin(Math.toRadians(20)));
		// 135 + 20 = 155 lies 20 from 135 and 25 from 180, so it snaps back to 135.
		touch(game.view, MotionEvent.ACTION_UP, cx, cy + 90);
		assertEquals(135, large.angle, 0.001);
	}

	@Test
	public void onlyTheParallelogramIsOfferedTheMirror() {
		Bitmap ring = Tools.getImage(3);
		// Centre of the mirror button, ring image 3 at the bottom with its right edge at 95% of
		// the width.
		float mx = Tools.SCREEN_WIDTH * 0.95f - ring.getWidth() / 2f, my = Tools.SCREEN_HEIGHT - ring.getHeight() / 2f;
		Plank small = game.view.planks[0], parallelogram = game.view.planks[6];
		select(game.view, small);
		PointF corner = new PointF(small.points[1]);
		tap(game.view, mx, my);
		// The small triangle ignores the mirror button.
		assertEquals(corner.x, small.points[1].x, 0.01);
		select(game.view, parallelogram);
		corner = new PointF(parallelogram.points[1]);
		tap(game.view, mx, my);
		// Mirroring the parallelogram moves this corner by 2 * PLANK_LEN.
		assertEquals(2 * Plank.PLANK_LEN, Math.hypot(corner.x - parallelogram.points[1].x, corner.y - parallelogram.points[1].y), 0.2);
	}

	@Test
	public void theSoundButtonTogglesSound() {
		Bitmap off = Tools.getImage(4);
		// Centre of the sound button, image 4, starting at 5% of the width near the top.
		float x = Tools.SCREEN_WIDTH * 0.05f + off.getWidth() / 2f, y = Tools.SCREEN_HEIGHT * 0.001f + off.getHeight() / 2f;
		tap(game.view, x, y);
		assertFalse(SoundPools.getSoundPools().isOpen());
		tap(game.view, x, y);
		assertTrue(SoundPools.getSoundPools().isOpen());
	}

	@Test
	public void backTwiceWithinTwoSecondsLeaves() {
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// The first back only shows the towsBack toast.
		assertEquals(game.getString(R.string.towsBack), ShadowToast.getTextOfLatestToast());
		assertFalse(game.isFinishing());
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(game.isFinishing());
	}
}
