/*
 * Holds one parsed animation resource and draws its frames. A frame is a list of sprite
 * placements; each draws one module, a rectangle cut from a source image, through a per-placement
 * transform. An action is a list of frame id and delay pairs. When isUseBuff is set at load time,
 * every frame is composed once into its own bitmap with an offset, and the source images are
 * released afterwards; otherwise paint composes the frame from modules on every call using imgs.
 * The static Rect and Matrix scratch objects are shared by all instances and overwritten by each
 * composition.
 */
package com.zenvatra.tool;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 动画类
 */
final class AnimationData {

    /**
     * Checked both when loading and when painting, so it must not be switched on after an
     * animation was loaded without it, because frameImage would then be missing.
     */
    public static boolean isUseBuff = true;
    /**
     * Nine values for Matrix.setValues in row-major order: scale x, skew x, translate x, skew y,
     * scale y, translate y, then the last row 0, 0, 1.
     */
    final static float[] flag = new float[9];
    static Rect src = new Rect();
    static Rect dst = new Rect();
    static Matrix matrix = new Matrix();
    static Matrix temp = new Matrix();

    /**
     * Four signed bytes per frame id, in BOX_L, BOX_T, BOX_R, BOX_B order.
     */
    byte[][] m_colBox;
    // All cols' atk boxs
    byte[][] m_atkBox;
    // All frames' information
    ScriptData[][] m_framesData;
    // All modules' information
    short[] m_modulesData;

    /**
     * Per module, the index into imgs of the image holding its pixels.
     */
    byte[] m_imageIndex;
    /**
     * Per image, the id passed to Tools.getImage.
     */
    short[] m_imageName;

    /**
     * Source images; initImage fills them and clearImage sets the array to null.
     */
    Bitmap[] imgs;

    // Per action: pairs of frame id and delay
    short[][] m_actionsData;

    // All frames' amounts in each action
    byte[] m_FrameCountInAction;
    /**
     * Per frame id, the pre-rendered bitmap and the scaled position of its top-left corner
     * relative to the frame origin; built only when isUseBuff is set.
     */
    AniFrameImageData[] frameImage;

    byte[][] m_frames;

    /**
     * 构造函数
     */
    AnimationData() {

    }

    /**
     * Reads in order: version byte, modules, frames with boxes, actions, then image indexes and
     * image names.
     */
    void loadAnimation(DataInputStream dis) throws IOException, Exception {
        byte Version = dis.readByte();
        int i1 = 0;

        // Modules' information
        int num = dis.readUnsignedShort();
        // Each module is four shorts, used as the x, y, width and height of its rectangle in the
        // source image.
        m_modulesData = new short[Animation.PER_MODULE_SIZE * num];
        // Sized by module count here, but filled only after the action block, where the stream
        // stores it.
        m_imageIndex = new byte[num];
        for (i1 = 0; i1 < num; i1++) {
            for (int j = 0; j < Animation.PER_MODULE_SIZE; j++) {
                m_modulesData[i1 * (Animation.PER_MODULE_SIZE) + j] = dis.readShort();
            }
        }

        // Frames' information
        num = dis.readUnsignedShort();
        m_framesData = new ScriptData[num][];
        m_colBox = new byte[num][4];
        m_atkBox = new byte[num][4];
        for (i1 = 0; i1 < num; i1++) {
            // Each frame is an unsigned byte count of placements, that many ScriptData records,
            // then four collision bytes and four attack bytes.
            int m_id_len = dis.readUnsignedByte();
            m_framesData[i1] = new ScriptData[m_id_len];
            for (int j = 0; j < m_id_len; j++) {
                m_framesData[i1][j] = new ScriptData(dis);
            }
            dis.readFully(m_colBox[i1]);
            dis.readFully(m_atkBox[i1]);
        }

        // Actions' information
        {
            num = dis.readUnsignedShort();
            m_FrameCountInAction = new byte[num];
            m_actionsData = new short[num][];
            for (i1 = 0; i1 < num; i1++) {
                int framelen = dis.readUnsignedByte();
                m_FrameCountInAction[i1] = (byte) framelen;

                // Two shorts per frame of the action: the frame id, then its delay in ticks.
                m_actionsData[i1] = new short[framelen << 1];
                for (int j = 0; j < (framelen << 1); j++) {
                    m_actionsData[i1][j] = dis.readShort();
                }
            }
        }
        dis.readFully(m_imageIndex);
        // The image count is one unsigned byte, followed by one short per image.
        m_imageName = new short[dis.readUnsignedByte()];
        for (int i = 0; i < m_imageName.length; i++) {
            m_imageName[i] = dis.readShort();
        }

        // 初始化帧
        if (isUseBuff) {
            frameImage = new AniFrameImageData[m_framesData.length];
            // Source images are needed only while composing the frame bitmaps and are recycled at
            // the end of this block.
            initImage();
            int frameIndex = 0;
            Canvas canvas = new Canvas();
            for (ScriptData[] sprite_v : m_framesData) {
                // Bounding box of the frame's modules. Right and bottom start at 0, so the box
                // always reaches the origin on those sides: a single 10 by 10 module at (-20, -30)
                // gives left -20, top -30, right 0 and bottom 0, a 20 by 30 box.
                int left = Integer.MAX_VALUE, top = Integer.MAX_VALUE, right = 0, bottom = 0, tempx, tempy, tempw, temph;
                for (int i = 0; i < sprite_v.length; i++) {
                    ScriptData sprite = sprite_v[i];
                    tempx = sprite.x;
                    tempy = sprite.y;
                    int modID = sprite.m_id << 2;
                    tempw = m_modulesData[modID + 2];
                    temph = m_modulesData[modID + 3];

                    // A -1 in bs[0] mirrors the module horizontally in _paint, so it extends left
                    // of x and its left edge is x minus the width; bs[3] does the same vertically.
                    if (sprite.bs[0] == -1) {
                        tempx -= tempw;
                    }
                    if (sprite.bs[3] == -1) {
                        tempy -= temph;
                    }

                    left = Math.min(tempx, left);
                    top = Math.min(tempy, top);
                    right = Math.max(right, tempx + tempw);
                    bottom = Math.max(bottom, tempy + temph);
                }
                // An empty frame would otherwise leave left and top at Integer.MAX_VALUE and
                // overflow the width and height calculations.
                if (sprite_v.length == 0) left = top = 0;
                // One extra pixel absorbs rounding of the scaled edges.
                int w = Math.round(Tools.scaleSzieX(right - left)) + 1;
                int h = Math.round(Tools.scaleSzieY(bottom - top)) + 1;

                frameImage[frameIndex] = new AniFrameImageData();
                frameImage[frameIndex].bitmap = Bitmap.createBitmap(w,
                        h, Bitmap.Config.ARGB_8888);
                frameImage[frameIndex].x = Math
                        .round(Tools.scaleSzieX(left));
                frameImage[frameIndex].y = Math
                        .round(Tools.scaleSzieY(top));
                canvas.setBitmap(frameImage[frameIndex].bitmap);
                canvas.setDrawFilter(Tools.drawFilter);
                // Drawing at minus the stored offset moves the box's top-left corner to (0, 0) in
                // the bitmap; paint later draws the bitmap at plus the offset, so the frame lands
                // where direct composition would put it.
                _paint(canvas, -frameImage[frameIndex].x,
                        -frameImage[frameIndex].y, 0, sprite_v);

                frameIndex++;
            }
            clearImage();
            System.gc();
        }

    }

    /**
     * Translates to the draw point and flips by negative scaling about it, so a flipped frame
     * mirrors around the anchor; save and restore leave the caller's canvas matrix unchanged.
     */
    public void paint(Canvas g, float screenX, float screenY,
                      int trans, int frameIndex) {
        g.save();
        g.translate(screenX, screenY);

        if ((trans & 2) != 0)
            g.scale(-1, 1);
        if ((trans & 1) != 0)
            g.scale(1, -1);
        if (isUseBuff) {
            g.drawBitmap(frameImage[frameIndex].bitmap,
                    frameImage[frameIndex].x, frameImage[frameIndex].y,
                    Tools.p);
        } else {
            _paint(g, 0, 0, trans, m_framesData[frameIndex]);
        }

        g.restore();
    }

    /**
     * Same as the other paint, except that usePaint chooses Animation.p instead of Tools.p on both
     * the buffered and the direct path.
     */
    public void paint(Canvas g, float screenX, float screenY,
                      int trans, int frameIndex, boolean usePaint) {
        g.save();
        g.translate(screenX, screenY);
        if ((trans & 2) != 0)
            g.scale(-1, 1);
        if ((trans & 1) != 0)
            g.scale(1, -1);
        if (usePaint) {
            if (isUseBuff) {
                g.drawBitmap(frameImage[frameIndex].bitmap,
                        frameImage[frameIndex].x,
                        frameImage[frameIndex].y, Animation.p);
            } else {
                _paint(g, 0, 0, trans, m_framesData[frameIndex],
                        usePaint);
            }

        } else {
            if (isUseBuff) {
                g.drawBitmap(frameImage[frameIndex].bitmap,
                        frameImage[frameIndex].x,
                        frameImage[frameIndex].y, Tools.p);
            } else {
                _paint(g, 0, 0, trans, m_framesData[frameIndex]);
            }
        }
        g.restore();
    }

    /**
     * temp holds the global scale Tools.scalex and Tools.scaley with the offset screenX and
     * screenY, followed by the canvas's current matrix, so the offset is in scaled pixels. For
     * each placement, bs supplies the linear part and x, y the translation, and postConcat applies
     * that before temp. The source rectangle is drawn into a destination at (0, 0) of module size,
     * leaving all positioning to the matrix. With bs[0] at -1, a module of width 10 at x 5 covers
     * -5 to 5 before scaling.
     */
    private void _paint(Canvas g, float screenX, float screenY,
                        int trans, ScriptData[] s) {
        Matrix old = g.getMatrix();
        // Flips are already applied by the canvas scale in paint.
        flag[0] = Tools.scalex;
        flag[1] = 0;
        flag[2] = screenX;
        flag[3] = 0;
        flag[4] = Tools.scaley;
        flag[5] = screenY;
        flag[6] = 0;
        flag[7] = 0;
        flag[8] = 1;
        temp.setValues(flag);
        temp.postConcat(old);
        int modID, modX, modY, modW, modH;
        for (int i = 0; i < s.length; i++) {
            modID = s[i].m_id << 2;
            modX = m_modulesData[modID + 0];
            modY = m_modulesData[modID + 1];
            modW = m_modulesData[modID + 2];
            modH = m_modulesData[modID + 3];

            flag[0] = s[i].bs[0];
            flag[4] = s[i].bs[3];
            flag[1] = s[i].bs[2];
            flag[3] = s[i].bs[1];
            flag[2] = s[i].x;
            flag[5] = s[i].y;

            matrix.setValues(flag);
            matrix.postConcat(temp);
            g.setMatrix(matrix);
            src.set(modX, modY, modX + modW, modY + modH);
            dst.top = 0;
            dst.left = 0;
            dst.right = modW;
            dst.bottom = modH;
            g.drawBitmap(imgs[m_imageIndex[s[i].m_id]], src, dst,
                    Tools.p);

        }
        // Restores the matrix read at the start, so the canvas leaves this method as it came in.
        g.setMatrix(old);

    }

    /**
     * Same composition as the other _paint, with usePaint choosing the Paint.
     */
    private void _paint(Canvas g, float screenX, float screenY,
                        int trans, ScriptData[] s, boolean usePaint) {
        Matrix old = g.getMatrix();
        flag[0] = Tools.scalex;
        flag[1] = 0;
        flag[2] = screenX;
        flag[3] = 0;
        flag[4] = Tools.scaley;
        flag[5] = screenY;
        flag[6] = 0;
        flag[7] = 0;
        flag[8] = 1;
        temp.setValues(flag);
        temp.postConcat(old);
        int modID, modX, modY, modW, modH;
        for (int i = 0; i < s.length; i++) {
            modID = s[i].m_id << 2;
            modX = m_modulesData[modID + 0];
            modY = m_modulesData[modID + 1];
            modW = m_modulesData[modID + 2];
            modH = m_modulesData[modID + 3];

            flag[0] = s[i].bs[0];
            flag[4] = s[i].bs[3];
            flag[1] = s[i].bs[2];
            flag[3] = s[i].bs[1];
            flag[2] = s[i].x;
            flag[5] = s[i].y;

            matrix.setValues(flag);
            matrix.postConcat(temp);
            g.setMatrix(matrix);
            src.set(modX, modY, modX + modW, modY + modH);
            dst.top = 0;
            dst.left = 0;
            dst.right = modW;
            dst.bottom = modH;
            if (usePaint) {
                g.drawBitmap(imgs[m_imageIndex[s[i].m_id]], src, dst,
                        Animation.p);
            } else {
                g.drawBitmap(imgs[m_imageIndex[s[i].m_id]], src, dst,
                        Tools.p);
            }
        }
        g.setMatrix(old);
    }

    /**
     * Allocates the array on first use and loads only entries that are missing or recycled, so
     * repeated calls reload nothing still valid.
     */
    public void initImage() {
        if (imgs == null)
            imgs = new Bitmap[m_imageName.length];
        for (int i = 0; i < imgs.length; i++) {
            if (imgs[i] == null || imgs[i].isRecycled())
                imgs[i] = Tools.getImage(m_imageName[i], false);
        }
    }

    /**
     * Recycles every live source image and drops the array; initImage must run again before a
     * frame is composed directly.
     */
    public void clearImage() {
        if (imgs != null) {
            for (int i = 0; i < imgs.length; i++) {
                if (imgs[i] != null && !imgs[i].isRecycled()) {
                    imgs[i].recycle();
                    imgs[i] = null;
                }
            }
            imgs = null;
        }
    }
}
