package com.garvora.qqb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zenvatra.tool.AssetsResource;
import com.zenvatra.tool.SoundPools;
import com.zenvatra.tool.Tools;
import com.garvora.qqb.main.ImageUtil;
import com.garvora.qqb.main.MyDefaultHandler;
import com.garvora.qqb.main.ScreenUtil;
import com.garvora.qqb.main.act.Rank;
import com.garvora.qqb2.R;

import game.data.GD;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * The start: sets up the tools, reads the level packs and opens the pack screen.
 */
public class GameMain extends Activity {
	/**
	 * Raw XML level packs; handlers[i] holds the shapes parsed from PACKS[i], so this order is the
	 * pack order.
	 */
	private static final int[] PACKS = { R.raw.data_1, R.raw.data_2 };
	public static MyDefaultHandler[] handlers;
	public static int y1, y2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenUtil screen = ScreenUtil.getInstance();
		screen.init(getApplicationContext());
		Tools.init(screen.screenWidth(), screen.screenHeight(), new AssetsResource(getApplicationContext()));
		ImageUtil.init(getApplicationContext());
		SoundPools.getSoundPools().init(getApplicationContext(), R.raw.m_down, R.raw.m_win, R.raw.m_choserank);
		handlers = new MyDefaultHandler[PACKS.length];
		try {
			SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
			for (int i = 0; i < PACKS.length; i++) {
				handlers[i] = new MyDefaultHandler();
				parser.parse(getResources().openRawResource(PACKS[i]), handlers[i]);
			}
		} catch (Exception e) {
			// A pack that fails to parse stops start-up instead of leaving a handler half filled.
			throw new IllegalStateException(e);
		}
		y1 = 0;
		// Places y2 so the bottom of the screen-scaled GD.开机下半 image meets the bottom of the
		// screen.
		y2 = Tools.SCREEN_HEIGHT - Tools.getImage(GD.开机下半).getHeight();
		startActivity(new Intent(this, Rank.class));
		finish();
	}
}
