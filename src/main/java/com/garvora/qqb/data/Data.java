/*
 * Holds one grid level's shape and solved flag, plus static values that load and save read and
 * write in the "data" preferences under the same three keys.
 */
package com.garvora.qqb.data;

import android.content.SharedPreferences;

import com.garvora.qqb.main.ScreenUtil;
import com.garvora.qqb.main.Shape;

/**
 * One level of the grid; the statics hold the coins, the unlock and the wins counted while locked.
 */
public class Data {
	/**
	 * These are static, so every Data shares them; load overwrites them, defaulting to 0, false
	 * and 0.
	 */
	public static int jinbi;
	public static boolean isjihuo;
	public static int readayjihuo;
	private Shape shape;
	private boolean ok;

	public Shape getShape() {
		return shape;
	}

	public void setShape(Shape shape) {
		this.shape = shape;
	}

	public boolean isOk() {
		return ok;
	}

	public void setOk(boolean ok) {
		this.ok = ok;
	}

	public static void load() {
		SharedPreferences sp = ScreenUtil.getInstance().getSharedPreferences("data");
		jinbi = sp.getInt("jinbi", 0);
		isjihuo = sp.getBoolean("isjihuo", false);
		readayjihuo = sp.getInt("readayjihuo", 0);
	}

	public static void save() {
		// commit stores all three values together and blocks until they are written.
		ScreenUtil.getInstance().getSharedPreferences("data").edit().putInt("jinbi", jinbi)
				.putBoolean("isjihuo", isjihuo).putInt("readayjihuo", readayjihuo).commit();
	}
}
