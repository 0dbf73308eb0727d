/*
 * Runs the start screen under Robolectric and checks that both packs load with shapes, that Rank
 * is started next and that the start screen finishes.
 */
package com.garvora.qqb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.garvora.qqb.main.MyDefaultHandler;
import com.garvora.qqb.main.act.Rank;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameMainTest {
	@Test
	public void startLoadsEveryPackAndOpensRank() {
		GameMain main = Robolectric.buildActivity(GameMain.class).setup().get();
		assertEquals(2, GameMain.handlers.length);
		for (MyDefaultHandler handler : GameMain.handlers)
			assertTrue(handler.shapes.size() > 0);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(Rank.class.getName(), next.getComponent().getClassName());
		assertTrue(main.isFinishing());
		// Starting Rank with the recorded intent shows it can open with the state the start screen
		// leaves.
		Robolectric.buildActivity(Rank.class, next).setup();
	}
}
