/*
 * Covers the unlock prompt a grid tile shows once three wins are counted while locked, the coin
 * list behind it, and its stored result.
 */
package com.garvora.qqb.main.act;

import static com.garvora.qqb.main.act.Screens.*;
import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.garvora.qqb.data.Data;

import cn.cmgame.billing.api.GameInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TrialTest {
	@Test
	public void afterThreeWinsWhileLockedATileOpensTheUnlockPrompt() {
		Rank2 rank2 = openRank2(startRank());
		for (int i = 0; i < 3; i++) {
			// Each win counts one, so the third leaves the count at three.
			arrange(openGame(tapTile(rank2, 0)), SQUARE);
			Screens.wait(1300);
		}
		// A locked tile starts nothing and shows the prompt with 0 coins.
		assertNull(tapTile(rank2, 0));
		assertPrompt(0);
	}

	@Test
	public void unlockingSpends500CoinsThatOnlyAPaidAnswerBrings() {
		// Three wins are stored before the grid opens, so its first tap shows the prompt.
		Rank2 rank2 = lockedRank2();
		answer(DialogInterface.BUTTON_POSITIVE);
		AlertDialog coins = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(13, shadowOf(coins).getItems().length);
		// Picking an item without a paid answer adds no coins and returns to the prompt.
		shadowOf(coins).clickOnItem(7);
		Screens.wait(0);
		assertPrompt(0);
		try {
			GameInterface.setPaidForTest(true);
			answer(DialogInterface.BUTTON_POSITIVE);
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(7);
			Screens.wait(0);
		} finally {
			// Reset in finally so later tests do not see a paid billing answer.
			GameInterface.setPaidForTest(false);
		}
		// A paid answer for item 7 brings 570 coins.
		assertPrompt(570);
		answer(DialogInterface.BUTTON_POSITIVE);
		Data.jinbi = 0;
		Data.isjihuo = false;
		// Clearing the fields and reloading proves the unlock and the 570 - 500 = 70 coins left
		// were stored.
		Data.load();
		assertTrue(Data.isjihuo);
		assertEquals(70, Data.jinbi);
		assertEquals(Game.class.getName(), tapTile(rank2, 0).getComponent().getClassName());
	}

	@Test
	public void cancellingTheCoinListReturnsToThePromptAndNoClosesRank2() {
		Rank2 rank2 = lockedRank2();
		answer(DialogInterface.BUTTON_POSITIVE);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Screens.wait(0);
		assertPrompt(0);
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(rank2.isFinishing());
	}

	private static Rank2 lockedRank2() {
		Rank rank = startRank();
		Data.readayjihuo = 3;
		Data.save();
		Rank2 rank2 = openRank2(rank);
		assertNull(tapTile(rank2, 0));
		return rank2;
	}

	private static void assertPrompt(int coins) {
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(prompt.isShowing());
		// The message ends with the current coin count.
		assertEquals("想要花费500金币激活游戏么?现有金币:" + coins, shadowOf(prompt).getMessage().toString());
	}

	private static void answer(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		Screens.wait(0);
	}

	/**
	 * Gives a typed ShadowAlertDialog for dialogs, since Shadows.shadowOf is not imported
	 * statically here.
	 */
	private static ShadowAlertDialog shadowOf(AlertDialog dialog) {
		return org.robolectric.Shadows.shadowOf(dialog);
	}
}
