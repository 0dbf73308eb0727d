/*
 * Decodes drawable resources through the context stored by init, which must run first; each call
 * decodes a new bitmap, with nothing cached.
 */
package com.garvora.qqb.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageUtil {
	private static Context context;

	public static void init(Context context) {
		ImageUtil.context = context;
	}

	public static Bitmap getImage(int drawableId) {
		return BitmapFactory.decodeResource(context.getResources(), drawableId);
	}
}
