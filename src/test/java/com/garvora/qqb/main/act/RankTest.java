/*
 * Drives the pack screen and the level grid: flings between packs, the delayed grid, tiles opening
 * levels, and the screens' threads ending on destroy.
 */
package com.garvora.qqb.main.act;

import static com.garvora.qqb.main.act.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.garvora.qqb.GameMain;
import com.zenvatra.tool.Tools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RankTest {
	@Test
	public void flingsWrapThroughThePacksAndTheCentreOpensTheLevelGrid() {
		Rank rank = startRank();
		View view = view(rank);
		assertSame(GameMain.handlers[0], Rank.getShowHandler());
		// A fling to the left shows the next pack.
		fling(view, 250, 100);
		assertSame(GameMain.handlers[1], Rank.getShowHandler());
		// A second fling before any frame is drawn leaves the pack unchanged; nine drawn frames
		// are needed before the next fling takes effect.
		fling(view, 100, 250);
		assertSame(GameMain.handlers[1], Rank.getShowHandler());
		frames(view, 9);
		fling(view, 100, 250);
		assertSame(GameMain.handlers[0], Rank.getShowHandler());
		frames(view, 9);
		// Tapping the centre opens the grid for the pack shown.
		tap(view, Tools.SCREEN_WIDTH / 2f, Tools.SCREEN_HEIGHT / 2f);
		assertEquals(Rank2.class.getName(), shadowOf(rank).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theGridShowsAfterTheLaserAndItsTilesOpenLevels() throws Exception {
		Rank2 rank2 = openRank2(startRank());
		View view = view(rank2);
		java.lang.reflect.Field shown = view.getClass().getDeclaredField("isDraw");
		shown.setAccessible(true);
		// isDraw is read by reflection; it stays false until the wait lets the grid show.
		assertFalse(shown.getBoolean(view));
		Screens.wait(1500);
		assertTrue(shown.getBoolean(view));
		frames(view, 1);
		assertEquals(Game.class.getName(), tapTile(rank2, 1).getComponent().getClassName());
		// Tile 1 picks shape id 2 of the first pack.
		assertSame(GameMain.handlers[0].shapes.get(2), Rank2.getPlaydata().getShape());
		fling(view, 250, 100);
		Screens.wait(600);
		frames(view, 1);
		// On the page reached by the fling, tile 0 leaves the chosen level at shape 2.
		tapTile(rank2, 0);
		assertSame(GameMain.handlers[0].shapes.get(2), Rank2.getPlaydata().getShape());
		fling(view, 100, 250);
		Screens.wait(600);
		tapTile(rank2, 0);
		// After flinging back, tile 0 picks shape id 1 again.
		assertSame(GameMain.handlers[0].shapes.get(1), Rank2.getPlaydata().getShape());
	}

	@Test
	public void leavingTheScreensEndsTheirThreadsAndAPackWithoutShapesClosesTheGrid() throws Exception {
		Rank rank = startRank();
		ActivityController<Rank> packs = Robolectric.buildActivity(Rank.class).setup();
		ActivityController<Rank2> grid = Robolectric.buildActivity(Rank2.class, new Intent(rank, Rank2.class)).setup();
		// The view threads are private fields named thread and th.
		Thread packsThread = thread(packs.get().myView, "thread"), gridThread = thread(grid.get().myView, "th");
		packs.destroy();
		grid.destroy();
		packsThread.join(1000);
		gridThread.join(1000);
		assertFalse(packsThread.isAlive());
		assertFalse(gridThread.isAlive());
		// Every startRank rebuilds GameMain.handlers, so nulling the shapes here does not reach
		// other tests; a grid with no shapes finishes at once.
		Rank.getShowHandler().shapes = null;
		ActivityController<Rank2> empty = Robolectric.buildActivity(Rank2.class).setup();
		assertTrue(empty.get().isFinishing());
		empty.destroy();
	}

	private static Thread thread(View view, String name) throws Exception {
		java.lang.reflect.Field field = view.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return (Thread) field.get(view);
	}
}
