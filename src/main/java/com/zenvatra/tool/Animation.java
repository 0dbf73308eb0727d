/*
 * Plays one animation resource. The parsed AnimationData is shared per resource id through a
 * static cache. Each instance keeps its own playback position: an action number, a page within
 * that action, a tick counter and a remaining loop count. A caller picks an action with
 * setFrameType, sets the repeat count with setLoop, calls nextFrame once per tick to advance pages
 * by their stored delays, and paints the current frame, whose frame id is looked up from the
 * action's page. Collision and attack boxes are stored per frame as four signed bytes relative to
 * the frame origin; getBox places them and, on request, mirrors them.
 */
package com.zenvatra.tool;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * 动画类, 资源中包含多个动作, 每个动作中有不同的帧
 */

public final class Animation {

    //** 一个动画帧的信息在数组中所使用Short类型的个数
    static final byte PER_SPRITE_SIZE = 4;
    /**
     * 一个动画帧的扩展信息在数组中所使用Short类型的个数
     */
    static final byte EXTEND_PER_SPRITE = 4;
    /**
     * Modules take four shorts each, and AnimationData both reads them that way and indexes them
     * with m_id shifted left by two, so this value and that shift must change together.
     */
    static final byte PER_MODULE_SIZE = 4;
    /**
     * 一个模块的扩展信息在数组中所使用Short类型的个数
     */
    static final byte EXTEND_PER_MODULE = 4;
    /**
     * 一个动作的信息在数组中所使用Short类型的个数
     */
    static final byte EXTEND_PER_MECHMODULE = 4;
    /**
     * 所有动作的信息在数组中所使用Short类型的个数
     */
    static final byte EXTEND_PER_ACTION = 2;
    static final byte PER_COLBOX_SIZE = 4;
    static final byte EXTEND_PER_COLBOX = 4;
    static final byte PER_ATTBOX_SIZE = 4;
    static final byte EXTEND_PER_ATTBOX = 4;

    /**
     * Offsets into a four-byte box array; each value is a signed distance from the frame origin
     * that getBox adds to the draw position.
     */
    static final byte BOX_L = 0;
    static final byte BOX_T = 1;
    static final byte BOX_R = 2;
    static final byte BOX_B = 3;

    /**
     * 当前执行的动作帧编号
     */
    int pageID;
    /**
     * Ticks already spent on the current page; nextFrame moves to the next page once this reaches
     * the page's delay.
     */
    int tempDelay;
    /**
     * Remaining plays of the action. A negative value repeats forever, because nextFrame only
     * counts down positive values. Zero means finished, and a positive n stops on the last page
     * after n full passes.
     */
    int loop = -1;

    /**
     * 当前动作编号
     */
    int actionID;

    /**
     * 动画资源的数据引用
     */
    AnimationData anidata;

    /**
     * Shared by every instance; it is used only when a paintFrams overload is called with usePaint
     * true, otherwise Tools.p is used.
     */
    public static Paint p = new Paint();
    /**
     * 一遍更换资源，避免重复初始化
     */
    private static Hashtable<Integer, AnimationData> ani_map = new Hashtable<Integer, AnimationData>();
    /**
     * 上次更换的动作
     */
    private int lastActionID = -1;

    /**
     * 该动作的动画是否结束
     */
    boolean isActionFinish;


    /**
     * 构造函数
     */
    public Animation(int id) {
        // Reuses the cached data for this id or parses and caches it; if the stream cannot be
        // opened, the data reference stays null.
        loadAnimation(id);
        isActionFinish = false;
    }

    /**
     * Returns to action 0, page 0 with endless looping; lastActionID is cleared so the next
     * setFrameType call resets playback even for action 0.
     */
    public void init() {
        actionID = 0;
        lastActionID = -1;
        pageID = 0;
        tempDelay = 0;
        loop = -1;
        isActionFinish = false;
    }

    protected void initImage() {
        anidata.initImage();
    }

    /**
     * Recycles the shared source images, so any instance of the same id that composes frames
     * directly needs initImage again first.
     */
    protected void clearImage() {
        anidata.clearImage();
    }

    /**
     * Rebuilds an image byte array from a stream holding an int length followed by that many body
     * bytes. The result is an eight-byte fixed header, the body, four zero bytes and an eight-byte
     * fixed trailer, so its size is the length plus 20. For length 100 the body fills indexes 8 to
     * 107, indexes 108 to 111 stay zero and the trailer fills 112 to 119. The input stream is
     * always closed, and null is returned if reading fails.
     */
    static byte[] getImageArray(InputStream in) {
        DataInputStream din = new DataInputStream(in);
        try {
            int pointer = 0;
            int lengs = din.readInt();
            byte[] hand = new byte[lengs + 20];
            hand[pointer++] = (byte) 0x89;
            hand[pointer++] = 0x50;
            hand[pointer++] = 0x4E;
            hand[pointer++] = 0x47;
            hand[pointer++] = 0xD;
            hand[pointer++] = 0xA;
            hand[pointer++] = 0x1A;
            hand[pointer++] = 0xA;

            din.readFully(hand, pointer, lengs);
            pointer += lengs + 4;

            hand[pointer++] = 0x49;
            hand[pointer++] = 0x45;
            hand[pointer++] = 0x4E;
            hand[pointer++] = 0x44;
            hand[pointer++] = (byte) 0xAE;
            hand[pointer++] = 0x42;
            hand[pointer++] = 0x60;
            hand[pointer++] = (byte) 0x82;

            return hand;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                in.close();
            } catch (Exception e) {
            }
        }

        return null;
    }

    /**
     * Only empties the cache; existing instances keep their data, and the next constructor call
     * for an id parses the resource again.
     */
    public static void clean() {
        ani_map.clear();
    }

    private void loadAnimation(Integer id) {
        try {
            AnimationData anidata = ani_map.get(id);
            if (anidata == null) {
                anidata = new AnimationData();
                InputStream in = Tools.getAnimationInputStream(id);

                DataInputStream din = new DataInputStream(in);
                try {
                    anidata.loadAnimation(din);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                /**
                 *以资源id为key.对该动画资源进行缓存
                 */
                ani_map.put(id, anidata);
            }
            this.anidata = anidata;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取指定动作指定帧的帧编号
     *
     * @param actionID 所要获取的动作号
     * @param pageID   所要获取的帧的编号
     * @return 返回指定帧的帧编号, 越界时返回-1
     */
    public int getFrameID(int actionID, int pageID) {
        // Each row of m_actionsData holds a frame id and a delay per page, so page p's frame id
        // sits at index 2p; for page 3 that is index 6, with its delay at 7. An action or page out
        // of range gives -1 instead of throwing.
        if (actionID < 0 || actionID >= anidata.m_FrameCountInAction.length
                || pageID < 0 || pageID >= anidata.m_FrameCountInAction[actionID])
            return -1;

        return anidata.m_actionsData[actionID][(pageID << 1)];
    }

    /**
     * 获得动作总数
     */
    public int getActionLength() {
        return anidata.m_FrameCountInAction.length;
    }

    /**
     * Reads the delay at index 2p + 1 with the same bounds check; the -1 returned out of range
     * makes nextFrame's ++tempDelay >= delay test pass on every tick.
     */
    public int getDelay(int actionID, int pageID) {
        if (actionID < 0 || actionID >= anidata.m_FrameCountInAction.length
                || pageID < 0 || pageID >= anidata.m_FrameCountInAction[actionID])
            return -1;
        return anidata.m_actionsData[actionID][(pageID << 1) + 1];
    }

    /**
     * 获取动作编号获取到其中的总帧数
     *
     * @param actionID 所需要获取的动作编号
     * @return 返回所取得的动作中的总帧数
     */
    public final int getFramesInAcion(int actionID) {
        // Has no bounds check; an action id outside the loaded actions throws
        // ArrayIndexOutOfBoundsException.
        return anidata.m_FrameCountInAction[actionID];
    }

    /**
     * 动作执行是否结束
     */
    public final boolean isActionFinish(int actionID, int pageID) {
        // Compares the given page with the action's frame count directly, ignoring the loop state
        // that nextFrame keeps in the isActionFinish field.
        return pageID >= anidata.m_FrameCountInAction[actionID];
    }

    /**
     * 获取指定帧的中碰撞盒
     */
    protected byte[] getColBox(int frameIdx) {
        // Returns the cached array itself, so writing to it changes the box for every instance of
        // this resource.
        return anidata.m_colBox[frameIdx];
    }

    /**
     * 获取指定帧的中碰撞盒
     */
    public Rect getColBox(int frameIdx, int x, int y) {
        // Places the box at (x, y), unflipped, in a newly allocated Rect.
        return getBox(frameIdx, x, y, (byte) 0, anidata.m_colBox, null);
    }

    /**
     * The frame's stored box placed at (x, y), flipped for trans as paint flips the frame.
     */
    private Rect getBox(int frameIdx, int x, int y, byte trans, byte[][] boxdata, Rect rect) {
        byte[] box = boxdata[frameIdx];
        // A caller-supplied Rect is overwritten and returned, which avoids an allocation per
        // query.
        if (rect == null) {
            rect = new Rect();
        }
        int l = box[BOX_L], t = box[BOX_T], r = box[BOX_R], b = box[BOX_B];
        // Trans bit 2 mirrors horizontally by negating and swapping left and right so the Rect
        // stays ordered; bit 1 does the same for top and bottom. For a box from -5 to 10 at x 100,
        // trans 2 gives -10 to 5, so the Rect spans 90 to 105.
        if ((trans & 2) != 0) {
            l = -box[BOX_R];
            r = -box[BOX_L];
        }
        if ((trans & 1) != 0) {
            t = -box[BOX_B];
            b = -box[BOX_T];
        }
        rect.set(x + l, y + t, x + r, y + b);
        return rect;
    }

    /**
     * 获取指定帧的中碰撞盒
     */
    public Rect getColBox(int frameIdx, int x, int y,
                          byte trans) {
        return getBox(frameIdx, x, y, trans, anidata.m_colBox, null);
    }

    /**
     * 获取指定帧的中碰撞盒
     */
    public Rect getColBox(int frameIdx, int x, int y,
                          byte trans, Rect hitRect) {
        return getBox(frameIdx, x, y, trans, anidata.m_colBox, hitRect);
    }

    /**
     * 获取指定帧的攻击盒
     */
    protected byte[] getAttBox(int frameIdx) {
        return anidata.m_atkBox[frameIdx];
    }

    /**
     * 获取指定帧的攻击盒
     */
    public Rect getAttBox(int frameIdx, int x, int y) {
        return getBox(frameIdx, x, y, (byte) 0, anidata.m_atkBox, null);
    }

    /**
     * 获取指定帧的攻击盒
     */
    public Rect getAttBox(int frameIdx, int x, int y,
                          byte trans) {
        return getBox(frameIdx, x, y, trans, anidata.m_atkBox, null);
    }

    /**
     * 获取指定帧的攻击盒
     */
    public Rect getAttBox(int frameIdx, int x, int y,
                          byte trans, Rect rect) {
        return getBox(frameIdx, x, y, trans, anidata.m_atkBox, rect);
    }


    /**
     * 是否发生碰撞
     *
     * @param rect1 碰撞盒1
     * @param rect2 碰撞盒2
     * @return 如果碰撞盒1与碰撞盒2发生碰撞返回真，否则返回假
     */
    public static boolean isColl(int[] rect1, int[] rect2) {
        // A box whose two corners coincide has no size and never collides; a box with zero width
        // but some height is still tested.
        if ((rect1[0] == rect1[2] && rect1[1] == rect1[3]) ||
                (rect2[0] == rect2[2] && rect2[1] == rect2[3])) {
            return false;
        }

        // Touching edges count as a hit because the tests use <= and >=. For example, [0,0,10,10]
        // and [10,5,20,15] collide, since 10 >= 10 on the shared edge.
        return rect1[0] <= rect2[2] && rect1[2] >= rect2[0]
                && rect1[1] <= rect2[3] && rect1[3] >= rect2[1];
    }

    /**
     * @param rect1 碰撞盒1
     * @param x1    当前碰撞点1左上角坐标点
     * @param y1    当前碰撞点1左上角坐标点
     * @param rect2 碰撞盒2
     * @param x2    当前碰撞点2左上角坐标点
     * @param y2    当前碰撞点2左上角坐标点
     * @return 如果碰撞盒1与碰撞盒2发生碰撞返回真，否则返回假
     */
    static public boolean isColl(byte[] rect1, int x1, int y1,
                                 byte[] rect2, int x2, int y2) {
        // Shifts both origin-relative byte boxes by their positions into screen-space int boxes,
        // then applies the int overlap test.
        int rects[] = new int[4]; // 碰撞盒1
        int rects2[] = new int[4]; // 碰撞盒2
        for (int i = 0; i < rects.length; i++) {
            rects[0] = rect1[0] + x1;
            rects[1] = rect1[1] + y1;
            rects[2] = rect1[2] + x1;
            rects[3] = rect1[3] + y1;

            rects2[0] = rect2[0] + x2;
            rects2[1] = rect2[1] + y2;
            rects2[2] = rect2[2] + x2;
            rects2[3] = rect2[3] + y2;
        }

        return isColl(rects, rects2);
    }

    /**
     * 绘制指定的动画指定的帧
     *
     * @param g          画布对象
     * @param screenX    在画布中X轴绘制的位置(使用模块定位)
     * @param screenY    在画布中Y轴绘制的位置(使用模块定位)
     * @param frameIndex 所要绘制的帧id
     * @param trans      图片的翻转类型
     */
    public void paintFrams(Canvas g, float screenX, float screenY, int trans, int frameIndex) {
        // frameIndex is a frame id as returned by getFrameID, not a page number; a -1 from an
        // out-of-range lookup would be used directly as an array index.
        anidata.paint(g, screenX, screenY, trans,
                frameIndex);
    }

    /**
     * 绘制指定的动画指定的帧
     *
     * @param g          画布对象
     * @param screenX    在画布中X轴绘制的位置(使用模块定位)
     * @param screenY    在画布中Y轴绘制的位置(使用模块定位)
     * @param frameIndex 所要绘制的帧id
     * @param trans      图片的翻转类型
     */
    public void paintFrams(Canvas g, float screenX,
                           float screenY, int trans, int frameIndex, boolean usePaint) {
        // usePaint true draws with the shared Animation.p, false with Tools.p.
        anidata.paint(g, screenX, screenY, trans,
                frameIndex, usePaint);
    }

    /**
     * 绘制当前帧
     *
     * @param g       画布对象
     * @param screenX 在画布中X轴绘制的位置(使用模块定位)
     * @param screenY 在画布中Y轴绘制的位置(使用模块定位)
     */
    public void paintFrams(Canvas g, float screenX,
                           float screenY, int trans) {
        // Draws the frame of the current action and page, so the caller must keep both in range,
        // as getFrameID describes.
        paintFrams(g, screenX, screenY, trans,
                getFrameID(actionID, pageID));
    }

    /**
     * 绘制当前帧
     *
     * @param g       画布对象
     * @param screenX 在画布中X轴绘制的位置(使用模块定位)
     * @param screenY 在画布中Y轴绘制的位置(使用模块定位)
     */
    public void paintFrams(Canvas g, float screenX, float screenY) {
        paintFrams(g, screenX, screenY, 0,
                getFrameID(actionID, pageID));
    }

    /**
     * 绘制当前帧
     *
     * @param g       画布对象
     * @param screenX 在画布中X轴绘制的位置(使用模块定位)
     * @param screenY 在画布中Y轴绘制的位置(使用模块定位)
     */
    public void paintFrams(Canvas g, float screenX,
                           float screenY, int trans, boolean usePaint) {
        paintFrams(g, screenX, screenY, trans,
                getFrameID(actionID, pageID), usePaint);
    }

    /**
     * 通过传入的X轴翻转或者Y轴翻转标准返回一个Trans
     *
     * @param flipXs X轴翻转
     * @param flipYs Y轴翻转
     */
    private static final int getTrans(boolean flipXs, boolean flipYs) {
        // Builds the flip bits that getBox and AnimationData.paint read: 2 for a horizontal flip
        // and 1 for a vertical one, so both flags give 3.
        int trans = 0;
        if (flipXs) {
            trans |= 2;
        }
        if (flipYs) {
            trans |= 1;
        }

        return trans;
    }

    /**
     * 获取动画当前所执行的动作
     */
    public int getFrameType() {
        return actionID;
    }

    /**
     * 设置动画执行动作
     *
     * @param frameType 所要绘制的动作
     */
    public void setFrameType(int frameType) {
        // An action id past the loaded count only prints a stack trace and is still stored.
        // Playback state resets only when the id differs from the last one set, so calling again
        // with the playing action keeps its page and loop count.
        actionID = frameType;
        if (frameType >= anidata.m_FrameCountInAction.length) {
            new Exception().printStackTrace();
        }

        if (lastActionID != frameType) {
            lastActionID = actionID;
            pageID = 0;
            tempDelay = 0;
            loop = -1;
            isActionFinish = false;

        }
    }

    /**
     * 设置当前动作中所执行的帧
     */
    public void setFrameIndex(int pageID) {
        // Not range-checked; getFrameIndex and nextFrame reduce the page modulo the action's frame
        // count.
        this.pageID = pageID;
    }

    /**
     * 得到动画当前的帧指标
     *
     * @return 帧指标
     */
    public int getFrameIndex() {
        // Wraps the stored page into the action: page 7 in a five-frame action reads as 2. An
        // action with zero frames makes the modulo throw ArithmeticException.
        return pageID % (anidata.m_FrameCountInAction[actionID]);
    }

    /**
     * @return 运行的动画到达指定的帧
     */
    public boolean isFrameFinish(int actionID, int pageId) {
        // True once the current wrapped page has reached pageId.
        return pageId <= getFrameIndex();
    }

    /**
     * 判断所指定的动作是否播放完毕
     *
     * @return 指定的动画帧是否播放完毕
     */
    public boolean isActionFinish() {
        return isActionFinish;
    }

    /**
     * 设置当前动作运行的次数
     */
    public void setLoop(int loop) {
        // Call after setFrameType, because switching to another action resets loop to -1. A value
        // of -1 loops forever, n > 0 plays n passes, and 0 finishes on the next nextFrame.
        this.loop = loop;
        isActionFinish = false;
    }

    /**
     * 在当前动作的基础上在增加loop个loop执行
     */
    public void setoffLoop(int loop) {
        // Adds to the remaining count; starting from the endless value -1, adding 3 leaves 2
        // passes.
        this.loop += loop;
        isActionFinish = false;
    }

    /**
     * Advances one tick. With delay 2 on each of three pages and loop 1, pages change on ticks 2,
     * 4 and 6. On tick 6 the page reaches 3, loop drops to 0, the page is clamped back to 2 and
     * the action is marked finished; every later call only keeps it finished. With a negative
     * loop, the page simply wraps to 0.
     */
    public synchronized void nextFrame() {
        if (loop == 0) {
            isActionFinish = true;
        } else {
            isActionFinish = false;
            if (((++tempDelay) >= getDelay(actionID, pageID))) {
                pageID++;
                tempDelay = 0;
                if (loop > 0 && pageID >= (anidata.m_FrameCountInAction[actionID])) {
                    loop--;
                    if (loop == 0) {
                        isActionFinish = true;
                        pageID = (anidata.m_FrameCountInAction[actionID]) - 1;
                        return;
                    }
                }
                pageID = pageID % (anidata.m_FrameCountInAction[actionID]);
            }
        }
    }

    /**
     * Same as the unflipped overload, but writes into hitRect when it is not null.
     */
    public Rect getColBox(int frameID, int x, int y, Rect hitRect) {
        return getBox(frameID, x, y, (byte) 0, anidata.m_colBox, hitRect);

    }

}
