/*
 * Holds the screen size and a scale factor from the 480-pixel design width, and loads images and
 * animation streams through the ResourceManage given to init, which must run before any load.
 * getImage(int) keeps one screen-scaled bitmap per index; the other image overloads return a new
 * bitmap on each call.
 */
package com.zenvatra.tool;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;

import java.io.IOException;
import java.io.InputStream;

import game.data.GD;
import kxy.tool.resource.ResourceManage;

/**
 * Screen size and scale of the 480-wide design, and the images (image/N.png) and animations
 * (animation/N) read through a ResourceManage.
 */
public final class Tools {

    public static int SCREEN_WIDTH, SCREEN_HEIGHT;
    public static float scalex, scaley;
    public static PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0,
            Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public static Paint p = new Paint();
    private static ResourceManage resource;
    private static Bitmap[] images = new Bitmap[GD._LEN_IMAGE];

    public static void init(int width, int height, ResourceManage resourceManage) {
        SCREEN_WIDTH = width;
        SCREEN_HEIGHT = height;
        // Both factors come from the width, so images keep their shape; width 320 gives 0.667, and
        // a 100-pixel-wide image becomes round(66.67) = 67.
        scalex = scaley = width / 480f;
        resource = resourceManage;
    }

    public static float scaleSzieX(float x) {
        return x * scalex;
    }

    public static float scaleSzieY(float y) {
        return y * scaley;
    }

    /**
     * The image scaled to the screen, kept until it is recycled.
     */
    public static Bitmap getImage(int index) {
        // Reloads when a caller has recycled the cached bitmap.
        if (images[index] == null || images[index].isRecycled()) {
            images[index] = getImage(index, true);
        }
        return images[index];
    }

    public static Bitmap getImage(int index, float zoom) {
        // Scales the stored image by zoom alone, without the screen scale.
        return zoom(getImage(index, false), zoom, zoom);
    }

    /**
     * A new bitmap of the image, scaled to the screen or as it is stored.
     */
    public static Bitmap getImage(int index, boolean scale) {
        Bitmap bitmap;
        try (InputStream in = resource.open("image/" + index + ".png")) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            // A missing or unreadable image file becomes an unchecked failure.
            throw new IllegalStateException(e);
        }
        return scale ? zoom(bitmap, scalex, scaley) : bitmap;
    }

    private static Bitmap zoom(Bitmap bitmap, float zoomx, float zoomy) {
        // Each side is at least one pixel, so very small zooms still give a bitmap.
        Bitmap zoomed = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * zoomx)),
                Math.max(1, Math.round(bitmap.getHeight() * zoomy)), true);
        // The source is recycled only when a new bitmap was made; at an unchanged size
        // createScaledBitmap hands back the source itself, which must stay usable.
        if (zoomed != bitmap) {
            bitmap.recycle();
        }
        return zoomed;
    }

    public static InputStream getAnimationInputStream(int id) throws IOException {
        return resource.open("animation/" + id);
    }
}
