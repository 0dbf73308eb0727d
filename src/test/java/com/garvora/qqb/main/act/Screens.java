package com.garvora.qqb.main.act;

import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.garvora.qqb.GameMain;
import com.garvora.qqb.main.Plank;
import com.garvora.qqb.main.PointF;
import com.zenvatra.tool.Tools;

import org.robolectric.Robolectric;

/**
 * Drives the screens as a user does: the start, touches, flings, frames and waits.
 */
final class Screens {
	/** Side of the square level that the seven pieces fill, at density 1. */
	static final float S = (float) (2 * Math.sqrt(2) * 57);
	/** Where each piece goes in the square level: centre x and y in units of S, angle, mirrored. */
	static final double[][] SQUARE = { { 1, .25, 45, 0 }, { .5, .75, 135, 0 }, { .75, .75, 270, 0 }, { .5, 0, 315, 0 },
			{ 0, .5, 225, 0 }, { .75, .5, 135, 0 }, { .375, .875, 135, 1 } };
	/**
	 * Down time of the gesture in progress; MOVE and UP events reuse it.
	 */
	private static long downTime;

	static View view(Activity activity) {
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		if (action == MotionEvent.ACTION_DOWN) downTime = now;
		// now precedes the sleep, so each event is later than the last.
		SystemClock.sleep(10);
		MotionEvent event = MotionEvent.obtain(downTime, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	static void tap(View view, float x, float y) {
		touch(view, MotionEvent.ACTION_DOWN, x, y);
		touch(view, MotionEvent.ACTION_UP, x, y);
	}

	static void fling(View view, float fromX, float toX) {
		float y = Tools.SCREEN_HEIGHT / 2f;
		touch(view, MotionEvent.ACTION_DOWN, fromX, y);
		touch(view, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y);
		touch(view, MotionEvent.ACTION_UP, toX, y);
	}

	/** Draws frames as the display would. */
	static void frames(View view, int count) {
		Canvas canvas = new Canvas(Bitmap.createBitmap(Tools.SCREEN_WIDTH, Tools.SCREEN_HEIGHT, Bitmap.Config.ARGB_8888));
		for (int i = 0; i < count; i++)
			view.draw(canvas);
	}

	/** Lets the screens' threads run for the given time, then runs what they posted. */
	static void wait(int millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Rank startRank() {
		// Runs GameMain fully first so the packs are parsed.
		GameMain main = Robolectric.buildActivity(GameMain.class).setup().get();
		return Robolectric.buildActivity(Rank.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	static Rank2 openRank2(Rank rank) {
		tap(view(rank), Tools.SCREEN_WIDTH / 2f, Tools.SCREEN_HEIGHT / 2f);
		return Robolectric.buildActivity(Rank2.class, shadowOf(rank).getNextStartedActivity()).setup().get();
	}

	/** Taps tile i of the grid; returns what the tap opened, or null. */
	static Intent tapTile(Rank2 rank2, int i) {
		// Spare height beyond the scaled 854 design; half of it sits above the grid.
		float h = Tools.SCREEN_HEIGHT - Tools.scaleSzieY(854);
		// Three columns 151 apart; at scale 1 tile 4 is tapped at x 240, y 449 + h / 2.
		tap(view(rank2), Tools.scaleSzieX(19 + 151 * (i % 3) + 70), Tools.scaleSzieY(232 + 151 * (i / 3) + 66) + h / 2);
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(rank2).getNextStartedActivity();
	}

	static Game openGame(Intent intent) {
		return Robolectric.buildActivity(Game.class, intent).setup().get();
	}

	/** Places every piece of the game at the given targets in the level, by touches. */
	static void arrange(Game game, double[][] targets) {
		// Cloned because selecting moves a piece to the end of planks; targets follow the original
		// order.
		Plank[] pieces = game.view.planks.clone();
		float left = (Tools.SCREEN_WIDTH - S) / 2, top = (Tools.SCREEN_HEIGHT - S) / 2;
		for (int i = 0; i < pieces.length; i++)
			place(game.view, pieces[i], left + S * (float) targets[i][0], top + S * (float) targets[i][1], targets[i][2],
					targets[i][3] == 1);
	}

	static void place(View view, Plank piece, float x, float y, double angle, boolean mirror) {
		select(view, piece);
		float cx = piece.locatin.x, cy = piece.locatin.y;
		if (piece.angle != angle) {
			// Turns by the difference, grabbing 90 px right of centre, or left near the edge.
			double from = cx + 90 < Tools.SCREEN_WIDTH ? 0 : Math.PI, to = from + Math.toRadians(angle - piece.angle);
			touch(view, MotionEvent.ACTION_DOWN, cx + 90 * (float) Math.cos(from), cy + 90 * (float) Math.sin(from));
			touch(view, MotionEvent.ACTION_MOVE, cx + 90 * (float) Math.cos(to), cy + 90 * (float) Math.sin(to));
			touch(view, MotionEvent.ACTION_UP, cx + 90 * (float) Math.cos(to), cy + 90 * (float) Math.sin(to));
		}
		if (mirror) {
			Bitmap ring = Tools.getImage(3);
			tap(view, Tools.SCREEN_WIDTH * 0.95f - ring.getWidth() / 2f, Tools.SCREEN_HEIGHT - ring.getHeight() / 2f);
		}
		touch(view, MotionEvent.ACTION_DOWN, cx, cy);
		touch(view, MotionEvent.ACTION_MOVE, x, y);
		touch(view, MotionEvent.ACTION_UP, x, y);
	}

	/** Drops the selection, then taps the piece where it shows on top, away from the sound button. */
	static void select(View view, Plank piece) {
		Game.PlayView play = (Game.PlayView) view;
		tap(view, Tools.SCREEN_WIDTH - 5, Tools.SCREEN_HEIGHT - 5);
		// Four corners for TYPE_正方形 and TYPE_平行四边形, three otherwise.
		int n = piece.type == Plank.TYPE_正方形 || piece.type == Plank.TYPE_平行四边形 ? 4 : 3;
		PointF centre = new PointF();
		for (int i = 0; i < n; i++)
			centre.move(piece.points[i].x / n, piece.points[i].y / n);
		Bitmap sound = Tools.getImage(4);
		float sx = Tools.SCREEN_WIDTH * 0.05f + sound.getWidth() / 2f, sy = Tools.SCREEN_HEIGHT * 0.001f + sound.getHeight() / 2f;
		// Tries the centre, then points halfway to each corner.
		for (int i = -1; i < n; i++) {
			PointF at = i < 0 ? centre : new PointF((centre.x + piece.points[i].x) / 2, (centre.y + piece.points[i].y) / 2);
			// Skips spots within 80 design px of the sound button, which a tap would toggle, and
			// spots another piece covers.
			if (Math.hypot(at.x - sx, at.y - sy) < Tools.scaleSzieX(80) || !onTop(play.planks, piece, at)) continue;
			tap(view, at.x, at.y);
			break;
		}
		assertSame(piece, play.planks[play.planks.length - 1]);
	}

	private static boolean onTop(Plank[] planks, Plank piece, PointF at) {
		// From the end of planks down; the first piece containing the point decides.
		for (int i = planks.length - 1; i >= 0; i--)
			if (planks[i].istouch(at.x, at.y)) return planks[i] == piece;
		return false;
	}
}
