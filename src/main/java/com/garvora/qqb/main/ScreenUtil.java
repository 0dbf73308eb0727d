/*
 * Lazily created singleton that caches the Context and DisplayMetrics; init must run before any
 * getter, or dm and context stay null.
 */
package com.garvora.qqb.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;

public class ScreenUtil {
	private static ScreenUtil instance;

	public static ScreenUtil getInstance() {
		if (instance == null) {
			instance = new ScreenUtil();
		}
		return instance;
	}

	public void init(Context context) {
		this.context = context;
		this.dm = context.getResources().getDisplayMetrics();
	}

	public float scaledDensity() {
		return this.dm.scaledDensity;
	}

	/**
	 * Width divided by 320, e.g. 640 gives 2.0; widths 316 to 324 and non-positive widths return
	 * 1.
	 */
	public float scaleRation() {
		int width = this.dm.widthPixels;
		if (((width > 315) && (width < 325)) || (width <= 0))
			return 1.0f;
		return width * 1.0f / 320f;
	}

	private Context context;
	private DisplayMetrics dm;

	public int screenHeight() {
		return this.dm.heightPixels;
	}

	public int screenWidth() {
		return this.dm.widthPixels;
	}

	public SharedPreferences getSharedPreferences(String name) {
		return this.context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}
}
