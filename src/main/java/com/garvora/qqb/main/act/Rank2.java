/*
 * Shows a paged 3x3 grid of level tiles and starts the game activity for a tapped tile, but only
 * while play is allowed; otherwise it offers a coin-paid activation. init turns each shape from
 * Rank's show handler into a Data and a cached tile bitmap. A background thread runs logic every
 * 50 ms and posts invalidate to the UI thread, which draws counter-rotating gears, a laser
 * animation and, once the laser settles, the tiles, which slide by moveFrame offsets after a
 * fling. A tap either launches Game with request code 100, publishing the chosen Data through
 * getPlaydata, or opens dialogs that read, change and save Data's static coin and activation
 * fields.
 */
package com.garvora.qqb.main.act;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import cn.cmgame.billing.api.GameInterface;

import com.zenvatra.tool.Animation;
import com.zenvatra.tool.SoundPools;
import com.zenvatra.tool.Tools;
import com.garvora.qqb.GameMain;
import com.garvora.qqb.data.Data;
import com.garvora.qqb.main.ScreenUtil;
import com.garvora.qqb.main.Shape;
import com.garvora.qqb2.R;

import game.data.GD;

import java.util.HashMap;

public class Rank2 extends Activity
{
	/**
	 * Shapes in the order the handler's map values iterate; tile p shows shapes2[p].
	 */
	private Shape shapes2[];
	/**
	 * One Data per shape, filled by creatItemImage; datas.length is the total tile count used for
	 * paging.
	 */
	Data datas[];
	MyView myView;
	Paint paint = new Paint();
	private int playIndex;
	/**
	 * Static so the launched Game activity can fetch it through getPlaydata; onActivityResult
	 * marks it ok.
	 */
	private static Data playdata;
	// 用户购买 计费代码
	private static final String[] cmccpay = new String[]
		{"001","002", "003", "004", "005", "006","007","008", "009", "010","011","012","013"};
    // 用户购买 所对应的金币数
    private static final String[] getjinbi = new String[]
        { "4", "50", "110", "170", "240", "310", "400","570", "770", "1000","1360","2500","5000"};
    
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{	
		super.onCreate(savedInstanceState);
		setContentView(myView = new MyView(this));
		// Every dialog in MyView uses this as its context, so it must be set before any touch can
		// open one.
		instance = this;
		paint.setColor(Color.BLACK);
		paint.setAntiAlias(true);
		Data.load();
	}
	/**
	 * Returns the Data of the tile most recently launched; onTouchEvent assigns it just before
	 * startActivityForResult.
	 */
	public static Data getPlaydata()
	{
		return playdata;
	}
	private static Activity instance;
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// bitmaps stays null when init finished the activity early because no shapes were
		// available.
		if(myView!=null&&myView.bitmaps!=null)
		{
			// Interrupting the loop thread makes its sleep throw, and run then returns; recycling
			// the tiles afterwards keeps onDraw from needing them.
			myView.th.interrupt();
			for(Bitmap bitmap:myView.bitmaps)
			{
				bitmap.recycle();
			}
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than 0 (RESULT_CANCELED) from the game started with code 100 counts as
		// a pass.
		if(requestCode==100&&resultCode!=0)
		{
			playdata.setOk(true);
		}
	}
	class MyView extends SurfaceView implements SurfaceHolder.Callback, Runnable, GestureDetector.OnGestureListener{
		private Thread th;
		private Handler handler;
		private Bitmap bitmaps[];
		/**
		 * isNext chooses the mirrored slide table, isMove is true while a slide runs, isChick
		 * tracks the current press.
		 */
		private boolean isNext,isMove,isChick;//true 为 next false after
		public MyView(Context context){
			super(context);
			init();
		}
		public MyView(Context context, AttributeSet attrs){
			super(context, attrs);
			init();
		}
		/**
		 * Per-tick x offsets for a slide; moveFrame2 is the same table negated for the other
		 * direction.
		 */
		private float moveFrame1[];
		private float moveFrame2[];
		private Animation jiguang1;
		private boolean isGuangMove;
		private void init(){
			isDraw = false;
			isGuangMove = false;
			jiguang1 = new Animation(GD.ANI_激光);
			jiguang1.setLoop(1);
			// The laser rows start lower than the threshold logic checks against; logic moves sx
			// up and sy down until isDraw turns on. h is a field initialiser, so it is already set
			// when the constructor calls init.
			sx = h / 2 + Tools.scaleSzieY(236 + 20);
			sy = h / 2 + Tools.scaleSzieY(512 + 41);
			HashMap<Integer, Shape> shapes = Rank.getShowHandler().shapes;
			if(shapes==null){
				Rank2.this.finish();
				return;
			}
			// The arrays must be created before the loop because creatItemImage writes datas[p]
			// and reads bitmaps[p].
			shapes2 = shapes.values().toArray(new Shape[0]);
			datas = new Data[shapes.size()];
			bitmaps = new Bitmap[shapes.size()];
			for(int i = 0;i<bitmaps.length;i++){
				bitmaps[i] = creatItemImage(i);
			}
			isNext = false;
			isMove = false;
			isChick = false;
			detector = new GestureDetector(this);
			// Created on the UI thread so run can post invalidate from the background thread.
			handler = new Handler();
			SurfaceHolder holder = getHolder()	;
			holder.addCallback(this)	;
			holder.setType(SurfaceHolder.SURFACE_TYPE_GPU);
			setBackgroundResource(R.drawable.hong);
			// The loop starts here, at construction, not from surfaceCreated; it runs until
			// onDestroy interrupts it.
			th = new Thread(this)	;
			th.start();
			int w = ScreenUtil.getInstance().screenWidth();
			// Example with w = 480: offsets 0, -144, -384, -528, 384, 144, 24, -24, 0, so tiles
			// slide off to the left, re-enter from the right, overshoot slightly and settle at 0.
			moveFrame1 = new float[]{
					0,-w*0.3f,-w*0.8f,-w*1.1f,
					w*0.8f,w*0.3f,w*0.05f,-w*0.05f,
					0
			};
			moveCenterIndex = 3;
			moveFrame2 = new float[moveFrame1.length];
			for ( int i = 0; i < moveFrame1.length; i++) {
				moveFrame2[i] = - moveFrame1[i]; 
			}
		}
		public float sx,sy;
		
		@Override
		public void surfaceCreated(SurfaceHolder holder) {	
		}

		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height){
			
		}
		public void surfaceDestroyed(SurfaceHolder holder) {
			
		}
		public boolean onKeyDown(int keyCode, KeyEvent event){
			return super.onKeyDown(keyCode, event);
		}
		/**
		 * Half of this is added to every y, which centres a layout laid out for a scaled height of
		 * 854 within the real screen.
		 */
		float h = Tools.SCREEN_HEIGHT - Tools.scaleSzieY(854);
		/**
		 * Nine x,y pairs in a 3-column by 3-row grid; slot i uses indices i*2 and i*2+1, and
		 * onTouchEvent hit-tests the same points.
		 */
		private float myzuobiao[] = {
				Tools.scaleSzieX(19), Tools.scaleSzieY(232 ) + h / 2, 
				Tools.scaleSzieX(170),Tools.scaleSzieY(232) + h / 2, 
				Tools.scaleSzieX(320),Tools.scaleSzieY(232) + h / 2, 
				Tools.scaleSzieX(19), Tools.scaleSzieY(383) + h / 2,
				Tools.scaleSzieX(170),Tools.scaleSzieY(383) + h / 2,
				Tools.scaleSzieX(320),Tools.scaleSzieY(383) + h / 2,
				Tools.scaleSzieX(19), Tools.scaleSzieY(534) + h / 2, 
				Tools.scaleSzieX(170),Tools.scaleSzieY(534) + h / 2, 
				Tools.scaleSzieX(320),Tools.scaleSzieY(534) + h / 2, 				
		};
		protected void onDraw(Canvas canvas) {
				Bitmap bg = Tools.getImage(GD.背景);
				// The two copies of the gear are rotated by sa and ca, which change in opposite
				// directions, so they spin against each other.
				canvas.drawBitmap(bg, 0, h/2, null);
				Bitmap lantouying = Tools.getImage(GD.齿轮);
				canvas.save();
				canvas.setDrawFilter(Tools.drawFilter);
				canvas.translate(- Tools.scaleSzieX(65), Tools.scaleSzieY(574) + h / 2);
				canvas.rotate( sa, lantouying.getWidth() >> 1, lantouying.getHeight() >> 1);	
				canvas.drawBitmap(Tools.getImage(GD.齿轮), 0, 0, null);
				canvas.restore();

				canvas.save();
				canvas.setDrawFilter(Tools.drawFilter);
				canvas.translate( Tools.scaleSzieX(57), Tools.scaleSzieY(666) + h / 2);
				canvas.rotate(  ca, lantouying.getWidth() >> 1, lantouying.getHeight() >> 1);	
				canvas.drawBitmap(Tools.getImage(GD.齿轮), 0, 0, null);
				canvas.restore();
						
			// 横向
			jiguang1.paintFrams(canvas, 0, sx);
			jiguang1.paintFrams(canvas, Tools.SCREEN_WIDTH, sy, 2);
			
			canvas.drawBitmap(Tools.getImage(GD.开机上半), 0, GameMain.y1, null);
			canvas.drawBitmap(Tools.getImage(GD.开机下半), 0, GameMain.y2, null);
			
			// moveIndex is 0 when no slide runs, and both tables hold 0 there, so tiles rest at
			// their grid points.
			float px = isNext?moveFrame2[moveIndex]:moveFrame1[moveIndex];
			
			if(isDraw)
			{
				// Slot i shows tile select+i; on the last page fewer than nine tiles remain and
				// the rest of the slots are left empty.
				for(int i=0;i<9;i++)
				{
					if(select+i<datas.length)
					{
						canvas.drawBitmap(bitmaps[select+i], myzuobiao[i*2]+px, myzuobiao[i*2+1], paint);
						// The passed-level icon is drawn over a tile whose Data was marked ok by
						// onActivityResult.
						if((datas[select+i].isOk()))
							canvas.drawBitmap(Tools.getImage(GD.选关_过关图标), myzuobiao[i*2]+px+Tools.scaleSzieX(73), myzuobiao[i*2+1]+Tools.scaleSzieY(66), paint);
					}
				}
			}
			
		}
		/**
		 * Reuses bitmaps[p] if it already exists, otherwise allocates a 140x134 ARGB_8888 bitmap,
		 * then stretches the small level-select image over it and draws shape p centred at (70,
		 * 67) at 0.6 scale.
		 */
		public Bitmap creatItemImage(int p)
		{
			datas[p] = new Data();
			datas[p].setShape(shapes2[p]);
			Bitmap bm = null;
			Bitmap.Config config = Bitmap.Config.ARGB_8888;
			if(bitmaps[p]==null)
				bm = Bitmap.createBitmap(140, 134, config);
			else
				bm = bitmaps[p];
			Canvas canvas = new Canvas(bm);
			// Restoring a new canvas with nothing saved can throw; the exception is swallowed.
			try{
				canvas.restore();
			}catch(Exception e){
			}
			Bitmap bitmap = Tools.getImage(GD.小选关);
			canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new Rect(0, 0, bm.getWidth(), bm.getHeight()), null);
			bitmap.recycle();
			datas[p].getShape().draw(canvas, 70f, 67f, 140, 134,0.6f,paint);
			return bm;
		}
		/**
		 * Runs on the loop thread once per 50 ms tick: advances any slide, turns both gears by 4
		 * degrees, and steps the laser.
		 */
		private void logic( ){
			if(isMove){
				// After the ninth frame the slide ends and moveIndex returns to 0, the rest
				// offset.
				if(moveIndex+1>=moveFrame1.length){
					isMove = false;
					moveIndex = 0;
				}else
					moveIndex++;
			}
			ca  += 4;
			sa -= 4;
			
			jiguang1.nextFrame();
			// Once the one-shot laser animation finishes, the rows start moving toward each other.
			if(jiguang1.isActionFinish())
			{
				isGuangMove =true;
			}
			if(isGuangMove)
			{
				// Each tick moves sx up and sy down by 8 scaled pixels; when sx drops below the
				// threshold the motion stops and the tiles become visible.
				if(sx>=(h / 2 + Tools.scaleSzieY(176 )))
				{
					sx-=Tools.scaleSzieX(8);
					sy+=Tools.scaleSzieY(8);
				}
				else
				{
					isGuangMove =false;
					isDraw = true;
				}
			}
		}
		public void run() {
			Runnable r = new Runnable(){
				public void run(){
					invalidate();
				}
			};
			while(true){
				// Logic and redraws pause while the view is not shown, but the thread keeps
				// sleeping and waking.
				if (isShown()) {
					logic();
						handler.post(r);
				}
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					return;
				}
			}
		}
		private int moveIndex;
		private int moveCenterIndex;
		private boolean isDraw;
		private GestureDetector detector;
		/**
		 * Advances one page of nine with wrap-around; with 20 tiles select goes 0, 9, 18, then 27
		 * % 20 = 7.
		 */
		private void next(){
			select=select+9;
			select = select%datas.length;
			isMove = true;
			moveIndex = 0;
			isNext = true ;
			isChick = false;
			SoundPools.getSoundPools().Play(R.raw.m_choserank);
		}
		private void after(){
			// Because % binds before -, this is select + length - (9 % length). With 20 tiles and
			// select 0: 0 + 20 - 9 = 11, then 11 % 20 = 11.
			select = select+datas.length-9%datas.length;
			select = select%datas.length;
			isMove = true;
			moveIndex = 0;
			isNext = false ;
			isChick = false;
			SoundPools.getSoundPools().Play(R.raw.m_choserank);
			
		}
		private int select;
		/**
		 * Spends 500 coins to set the activation flag and saves; with fewer coins it opens the
		 * coin purchase list instead.
		 */
		public void checkjihuo()//金币购买权限
		{
			if(Data.jinbi>=500)
			{
				Data.jinbi-=500;
				Data.isjihuo=true;
				Data.save();
			}
			else
			{
				goldwindow();
			}
		}
		/**
		 * Adds b coins and saves at once so the purchase survives a restart.
		 */
		public void buygold(int b)//金币购买
		{
			Data.jinbi+=b;
			Data.save();
		}
		/**
		 * Item which of the list maps to cmccpay[which] and getjinbi[which], so the label list and
		 * both arrays must keep the same order and length of 13.
		 */
		public void goldwindow()
		{
			// 提示 购买界面
            AlertDialog dialog = new AlertDialog.Builder(instance).setTitle("购买金币")
                    .setItems(
                    		new String[]{"花费0.1元购买4金币", "花费1元购买50金币",
							"花费2元购买110金币", "花费3元购买170金币", "花费4元购买240金币",
							"花费5元购买310金币", "花费6元购买400金币", "花费8元购买570金币",
							"花费10元购买770金币", "花费12元购买1000金币",
							"花费15元购买1360金币" ,"花费20元购买2500金币","花费30元购买5000金币"},
 
                            new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog,
                                        final int which)
                                {

                                	GameInterface.doBilling(instance,
                                			2,
                                			2,cmccpay[which], null,
                    						new GameInterface.IPayCallback()
                                    {

                                        @Override
                                        public void onResult(int resultCode,
                                                String arg1, Object arg2)
                                        {
                                            // Result 1 credits the coins for the chosen item;
                                            // results 1, 2 and 3 all reopen the activation prompt,
                                            // and other codes do nothing.
                                            switch (resultCode)
                                            {
                                            case 1:
                                                // 购买成功
                                            	buygold(Integer.parseInt(getjinbi[which]));
                                                jihuowindow();
												break;
                                            case 2:
                                                jihuowindow();
                                            	break;
                                            case 3:
                                            	jihuowindow();
                                                break;
                                            default:
                                                break;
                                            }
                                        }
                                    });

                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener(){
                                @Override
                                public void onClick(DialogInterface dialog,
                                        int which)
                                {
                                	// Cancelling the purchase list returns the user to the
                                	// activation prompt rather than closing the screen.
                                	jihuowindow();
                                }
                
                            }).show();
            dialog.setCanceledOnTouchOutside(false);
		}
		public void jihuowindow()
		{
			// Posting to the main looper lets this run from any thread, including the billing
			// callback.
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable(){
				@Override
				public void run() {
					AlertDialog	dialog = new AlertDialog.Builder(instance)
					.setMessage("想要花费500金币激活游戏么?现有金币:"+String.valueOf(Data.jinbi))
					.setPositiveButton("是", new DialogInterface.OnClickListener()//购买权限
					{
						@Override
						public void onClick(DialogInterface dialog, int which) 
						{
							// checkjihuo runs on the next main-loop pass after the click, and may
							// open the purchase list itself.
							Handler handler = new Handler(Looper.getMainLooper());
							handler.post(new Runnable(){
								@Override
								public void run() {
									checkjihuo();	
								}
							});
						}
					}).setNegativeButton("否", new DialogInterface.OnClickListener() 
					{
						public void onClick(DialogInterface dialog, int which) 
						{
							// Declining activation closes the whole level-select screen.
							canceljihuo();
						}
					}).create();
					dialog.setCanceledOnTouchOutside(false);
					dialog.show();
				}
			});
		}
		public void canceljihuo()
		{
			instance.finish();
		}
		/**
		 * Play is allowed while Data.readayjihuo is below 3 or once activation has been bought.
		 */
		public boolean	ifjihuo()
		{
			if(Data.readayjihuo<3 ||Data.isjihuo)
				return true;
			else
				return false;
		}
		public boolean onTouchEvent(MotionEvent event){
			boolean isDraw = false;
			// Touches are dropped while a slide runs, so taps cannot land on tiles that are
			// moving.
			if(isMove){
				isChick = false;
				return false;
			}else{
				// A recognised gesture such as a fling clears the press, so lifting after a fling
				// normally hits no tile.
				if(detector.onTouchEvent(event)){
					isChick = false;
					isDraw = true;
				}
				float x= event.getX();
				float y = event.getY();
				boolean old = isChick;
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_MOVE:
					isChick = Math.hypot(
							x - ScreenUtil.getInstance().screenWidth()/2, 
							y - ScreenUtil.getInstance().screenHeight()/2) < 100*100;
					isDraw |= isChick^old;
					return true;
				// Each of the nine cells is tested with a 141x133 scaled box at its grid point; a
				// hit on a cell with no tile, or while play is not allowed, opens the activation
				// prompt.
				case MotionEvent.ACTION_UP:
					if(isChick&&x>=myzuobiao[0]&&x<=myzuobiao[0]+Tools.scaleSzieX(141)&&y>=myzuobiao[1]&&y<=myzuobiao[1]+Tools.scaleSzieY(133))
					{				
						if(select<datas.length&&ifjihuo())
						{
							playIndex = select;
							playdata = datas[playIndex];
							Intent intent = new Intent(Rank2.this, Game.class);
							// playdata is already set, so Game can read it through getPlaydata;
							// request code 100 is what onActivityResult checks.
							Rank2.this.startActivityForResult(intent, 100);		
						}
						else
						{
							jihuowindow();
						}
					}
					if(isChick&&x>=myzuobiao[2]&&x<=myzuobiao[2]+Tools.scaleSzieX(141)&&y>=myzuobiao[3]&&y<=myzuobiao[3]+Tools.scaleSzieY(133))
					{		
						if(select+1<datas.length&&ifjihuo())
						{
							playIndex = select+1;
							playdata = datas[playIndex];
							Intent intent = new Intent(Rank2.this, Game.class);
							Rank2.this.startActivityForResult(intent, 100);								
						}
						else
						{
							jihuowindow();
						}
					}
					if(isChick&&x>=myzuobiao[4]&&x<=myzuobiao[4]+Tools.scaleSzieX(141)&&y>=myzuobiao[5]&&y<=myzuobiao[5]+Tools.scaleSzieY(133))
					{				
						if(select+2<datas.length&&ifjihuo())
						{
							playIndex = select+2;
							playdata = datas[playIndex];
							Intent intent = new Intent(Rank2.this, Game.class);
							Rank2.this.startActivityForResult(intent, 100);						
						}
						else
						{
							jihuowindow();
						}
					}
					if(isChick&&x>=myzuobiao[6]&&x<=myzuobiao[6]+Tools.scaleSzieX(141)&&y>=myzuobiao[7]&&y<=myzuobiao[7]+Tools.scaleSzieY(133))
					{				
						if(select+3<datas.length&&ifjihuo())
						{
							playIndex = select+3;
							playdata = datas[playIndex];
							Intent intent = new Intent(Rank2.this, Game.class);
							Rank2.this.startActivityForResult(intent, 100);						
						}
						else
						{
							jihuowindow();
						}
					}
					if(isChick&&x>=myzuobiao[8]&&x<=myzuobiao[8]+Tools.scaleSzieX(141)&&y>=myzuobiao[9]&&y<=myzuobiao[9]+Tools.scaleSzieY(133))
					{				
						if(select+4<datas.length&&ifjihuo())
						{
							playIndex = select+4;
							playdata = datas[playIndex];
							Intent intent = new Intent(Rank2.this, Game.class);
							Rank2.this.startActivityForResult(intent, 100);						
						}
						else
						{
							jihuowindow();
						}
					}	
					
					if(isChick&&x>=myzuobiao[10]&&x<=myzuobiao[10]+Tools.scaleSzieX(141)&&y>=myzuobiao[11]&&y<=myzuobiao[11]+Tools.scaleSzieY(133))
					{				
						if(select+5<datas.length&&ifjihuo())
						{
							playIndex = select+5;
							playdata = datas[playIndex];
							Intent intent = new Intent(Rank2.this, Game.class);
							Rank2.this.startActivityForResult(intent, 100);
						}
						else
						{
							jihuowindow();
						}
					}
					if(isChick&&x>=myzuobiao[12]&&x<=myzuobiao[12]+Tools.scaleSzieX(141)&&y>=myzuobiao[13]&&y<=myzuobiao[13]+Tools.scaleSzieY(133))
					{				
						if(select+6<datas.length&&ifjihuo())
						{
							playIndex = select+6;
							playdata = datas[playIndex];
							Intent intent = new Intent(Rank2.this, Game.class);
							Rank2.this.startActivityForResult(intent, 100);						
						}
						else
						{
							jihuowindow();
						}
					}
					if(isChick&&x>=myzuobiao[14]&&x<=myzuobiao[14]+Tools.scaleSzieX(141)&&y>=myzuobiao[15]&&y<=myzuobiao[15]+Tools.scaleSzieY(133))
					{				
						if(select+7<datas.length&&ifjihuo())
						{
							playIndex = select+7;
							playdata = datas[playIndex];
							Intent intent = new Intent(Rank2.this, Game.class);
							Rank2.this.startActivityForResult(intent, 100);						
						}
						else
						{
							jihuowindow();
						}
					}
					if(isChick&&x>=myzuobiao[16]&&x<=myzuobiao[16]+Tools.scaleSzieX(141)&&y>=myzuobiao[17]&&y<=myzuobiao[17]+Tools.scaleSzieY(133))
					{				
						if(select+8<datas.length&&ifjihuo())
						{
							playIndex = select+8;
							playdata = datas[playIndex];
							Intent intent = new Intent(Rank2.this, Game.class);
							Rank2.this.startActivityForResult(intent, 100);						
						}
						else
						{
							jihuowindow();
						}				
					}
					

					// Clearing the press means the next gesture starts with no tile selected.
					isChick = false;
					return true;
				}
			}
			return super.onTouchEvent(event);
		}

		private int ca,sa;
		/**
		 * Returning true makes detector.onTouchEvent report each down as consumed, which clears
		 * isChick before it is recomputed.
		 */
		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			// A drag of more than 120 px to the left goes back a page, and one of more than 120 px
			// to the right goes forward; shorter flings are ignored.
			if(e1.getX()-e2.getX()>120){
				after();
				return true;
			}else if(e1.getX()-e2.getX()<-120){
				next();
				return true;
			}
			return false;
		}
		@Override
		public void onLongPress(MotionEvent e) {
			
			
		}
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			return false;
		}
		@Override
		public void onShowPress(MotionEvent e) {
			
		}
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}
	}
}
