/*
 * Stand-in for the carrier billing service, which can't be had here. It charges nothing and
 * answers every request as not paid; only a test's own call to setPaidForTest makes it answer paid.
 */
package cn.cmgame.billing.api;

import android.content.Context;

public class GameInterface {
	private static boolean paid;

	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object obj);
	}

	public static void setPaidForTest(boolean answerPaid) {
		paid = answerPaid;
	}

	public static void doBilling(Context context, int a, int b, String billingIndex, String cpParam, IPayCallback callback) {
		callback.onResult(paid ? 1 : 2, billingIndex, null);
	}
}
