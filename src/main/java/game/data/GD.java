/*
 * Constants for a game's resource tables: how many entries each resource kind has, plus fixed
 * shorts marked as image indices or animation indices. Every image index shown lies between 0 and
 * 57, inside the image count of 58. The values are not in declaration order, so read each one by
 * its value.
 */
package game.data;

public class GD {
	/**
	 * Entry count for each resource kind; 0 means that kind has no entries.
	 */
	public static final int _LEN_MAPTILE = 0; //地图资源
	/**
	 * 58 images means the valid image indices are 0 to 57, and 齿轮 at 57 is the highest shown, so a
	 * new image would take 58 and raise this count to 59.
	 */
	public static final int _LEN_IMAGE = 58; //图片资源
	public static final int _LEN_ANIMATION = 5; //动画资源
	public static final int _LEN_SOUND = 2; //声音资源
	public static final int _LEN_KD = 0; //kd资源
	public static final int _LEN_MAP = 0;
	public static final int _LEN_OTHER = 0;

	/**
	 * open and icon share index 0, and uianniu and shop share index 1, so each pair names the same
	 * image.
	 */
	public static final short open = 0; 	//图片索引
	public static final short icon = 0; 	//图片索引
	public static final short uianniu = 1; 	//图片索引
	public static final short shop = 1; 	//图片索引

	public static final short 小选关 = 6; 	//图片索引
	public static final short 开机上半 = 7; 	//图片索引
	public static final short 开机下半 = 8; 	//图片索引
	public static final short 开机菜单_1 = 9; 	//图片索引
	public static final short 开机菜单_2 = 10; 	//图片索引
	public static final short 开机菜单_3 = 11; 	//图片索引
	public static final short 开机菜单_关于 = 12; 	//图片索引
	public static final short 开机菜单_帮助 = 13; 	//图片索引
	public static final short 开机菜单_开始游戏 = 14; 	//图片索引
	public static final short 开机菜单_更多游戏 = 15; 	//图片索引

	public static final short 板子_t_1 = 16; 	//图片索引
	public static final short 板子_t_2 = 17; 	//图片索引
	public static final short 板子_t_3 = 18; 	//图片索引
	public static final short 板子_t_4 = 19; 	//图片索引
	public static final short 板子_t_5 = 20; 	//图片索引
	/**
	 * 板子_t_52 is 23, after 板子_t_7 at 22, so the 板子 group spans 16 to 23.
	 */
	public static final short 板子_t_52 = 23; 	//图片索引
	public static final short 板子_t_6 = 21; 	//图片索引
	public static final short 板子_t_7 = 22; 	//图片索引


	/**
	 * The numeral in each name does not follow the value: 游戏背景三 is 25 and 游戏背景二 is 26.
	 */
	public static final short 游戏场景_游戏背景一 = 24; 	//图片索引
	public static final short 游戏场景_游戏背景三 = 25; 	//图片索引
	public static final short 游戏场景_游戏背景二 = 26; 	//图片索引

	public static final short 球动画_1 = 27; 	//图片索引
	/**
	 * Frames _1 to _9 take 27 to 35 and frames _11 to _15 take 36 to 40, so the 14 frames fill 27
	 * to 40 with no gap.
	 */
	public static final short 球动画_11 = 36; 	//图片索引
	public static final short 球动画_12 = 37; 	//图片索引
	public static final short 球动画_13 = 38; 	//图片索引
	public static final short 球动画_14 = 39; 	//图片索引
	public static final short 球动画_15 = 40; 	//图片索引
	public static final short 球动画_2 = 28; 	//图片索引
	public static final short 球动画_3 = 29; 	//图片索引
	public static final short 球动画_4 = 30; 	//图片索引
	public static final short 球动画_5 = 31; 	//图片索引
	public static final short 球动画_6 = 32; 	//图片索引
	public static final short 球动画_7 = 33; 	//图片索引
	public static final short 球动画_8 = 34; 	//图片索引
	public static final short 球动画_9 = 35; 	//图片索引


	public static final short 背景 = 41; 	//图片索引

	public static final short 选关_小选关_1 = 42; 	//图片索引
	public static final short 选关_小选关_2 = 43; 	//图片索引
	public static final short 选关_小选关_3 = 44; 	//图片索引
	public static final short 选关_小选关_4 = 45; 	//图片索引
	/**
	 * 激光 is 48 while 激光2 is 46 and 激光头 is 47; likewise 箭头 is 50 and 箭头1 is 49.
	 */
	public static final short 选关_激光 = 48; 	//图片索引
	public static final short 选关_激光2 = 46; 	//图片索引
	public static final short 选关_激光头 = 47; 	//图片索引
	public static final short 选关_箭头 = 50; 	//图片索引
	public static final short 选关_箭头1 = 49; 	//图片索引
	public static final short 选关_过关图标 = 51; 	//图片索引
	public static final short 选关_选关方块_1 = 52; 	//图片索引
	public static final short 选关_选关方块_2 = 53; 	//图片索引
	public static final short 选关_选关方块_3 = 54; 	//图片索引
	public static final short 选关_选关方块_4 = 55; 	//图片索引
	public static final short 限时包水印 = 56; 	//图片索引
	public static final short 齿轮 = 57; 	//图片索引

    /**
     * The UI_ image indices 2 to 5 fill the slots between shop at 1 and 小选关 at 6.
     */
    public static final short UI_旋转图标=2;
    public static final short UI_旋转按钮=3;
    public static final short UI_音量图标_关=4;
    public static final short UI_音量图标_开=5;
    
    //ANI
    public static final short ANI_大选关方块=0;
    /**
     * Animation indices 0 to 4, counting 大选关方块 above, cover the five entries of _LEN_ANIMATION and
     * form a separate index space from images, so 小选关 is image 6 but ANI_小选关 is animation 1.
     */
    public static final short ANI_小选关=1;
    public static final short ANI_激光=2;
    public static final short ANI_球动画=3;
    public static final short ANI_菜单条=4;
    
}
