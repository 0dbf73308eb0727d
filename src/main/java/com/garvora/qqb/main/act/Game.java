/*
 * Runs a tangram-style puzzle screen where the player drags, rotates and flips seven planks until
 * they fill a target outline. The activity hosts a PlayView that loads a puzzle, lays out the
 * planks and buttons, and turns touch events into a small state machine of waiting, moving and
 * rotating. Redraws are requested from any thread through repaint(), which wakes a helper thread
 * that posts invalidate() to the UI thread. When every plank sits inside the outline without
 * overlapping, a short delay runs and then the activity finishes with result 1.
 */
package com.garvora.qqb.main.act;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.zenvatra.tool.SoundPools;
import com.zenvatra.tool.Tools;
import com.garvora.qqb.data.Data;
import com.garvora.qqb.main.ImageUtil;
import com.garvora.qqb.main.Plank;
import com.garvora.qqb.main.PointF;
import com.garvora.qqb.main.ScreenUtil;
import com.garvora.qqb.main.Shape;
import com.garvora.qqb2.R;

import game.data.GD;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;
import java.util.Vector;

/**
 * Hosts the puzzle view and handles the back key; onDestroy stops the view's render thread before
 * finishing.
 */
public class Game extends Activity{
	PlayView view;
	/**
	 * Time in milliseconds of the last back press that showed the exit hint.
	 */
	long lastBackT;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(view=new PlayView(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		view.close();
		finish();
	}
	
	/**
	 * A back press more than 2000 ms after the previous hinted one only shows the toast and skips
	 * the superclass handling; a second press within 2000 ms reaches super.onKeyDown.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			long t=System.currentTimeMillis();
			if(t-lastBackT>2000){
				Toast.makeText(this, R.string.towsBack, Toast.LENGTH_SHORT).show();
				lastBackT=t;
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	

	/**
	 * Draws the puzzle and owns all game state; touch handling and render wake-ups share the
	 * monitor of the thread object.
	 */
	class PlayView extends SurfaceView implements SurfaceHolder.Callback,Runnable{
		/**
		 * Game states: waiting for a touch, plank selected, dragging a plank, rotating a plank.
		 */
		private static final byte ST_w等待按键=0;
		private static final byte ST_s选中图形=1;
		private static final byte ST_m移动图形=2;
		private static final byte ST_s设置角度=3;
		/**
		 * Touch radii around the selected plank's center: inside MOVE_RANGE drags it, between
		 * MOVE_RANGE and ANGLE_RANGE rotates it. The constructor rescales both by density.
		 */
		public float MOVE_RANGE=80;
		public float ANGLE_RANGE=120;
		private byte gamest;//当前游戏状态
		Data data;
		private Shape shape;
		Plank[] planks;
		private Plank choseplank;
		private PaintFlagsDrawFilter drawFilter;
		/**
		 * Set by repaint() and cleared by the render loop; volatile because it is written on one
		 * thread and read on the other.
		 */
		volatile boolean isdraw;
		Thread thread;
		private Handler handler=new Handler();
		private Context context;
		/**
		 * Rebuilds a fresh round from d: clones and centers the target shape, creates the planks,
		 * clears selection and drag offsets, and lays out the button positions from screen size
		 * and bitmap sizes.
		 */
		public void init(Data d){
			isFinish=false;
			finishIndex=0;
			data=d;
			shape=data.getShape().clone();
			shape.setZoom(ScreenUtil.getInstance().scaledDensity());
			shape.moveToCenter(ScreenUtil.getInstance().screenWidth(), ScreenUtil.getInstance().screenHeight());
			shape.upPath();
			// Only the length of this array sets the plank count; each plank's type comes from the
			// first column of initData.
			byte[] types=new byte[7];
			types[2]=Plank.TYPE_中三角形;
			types[3]=Plank.TYPE_大三角形;
			types[4]=Plank.TYPE_大三角形;
			types[5]=Plank.TYPE_正方形;
			types[6]=Plank.TYPE_平行四边形;
			float zoom=ScreenUtil.getInstance().scaledDensity();

			Bitmap[] b=new Bitmap[]{
					Tools.getImage( GD.板子_t_6,zoom/2),
					Tools.getImage( GD.板子_t_7,zoom/2),
					Tools.getImage( GD.板子_t_1,zoom/2),
					Tools.getImage( GD.板子_t_2,zoom/2),
					Tools.getImage( GD.板子_t_3,zoom/2),
					Tools.getImage( GD.板子_t_4,zoom/2),
					Tools.getImage( GD.板子_t_5,zoom/2),
					Tools.getImage( GD.板子_t_52,zoom/2)
			};
			int w=ScreenUtil.getInstance().screenWidth();
			int h=ScreenUtil.getInstance().screenHeight();
			//大小，X位置，Y位置，角度
			float[][] initData=new float[][]{
				{0,0.95f,0.8370233f,45},
				{0,0.8380414f,0.90f,135},
				{1,0.8380414f,0.1629767f,180},
				{2,0.20833333f,0.1890625f,90},
				{2,0.20833333f,0.8109375f,0},
				{3,0.53915834f,0.85546875f,180},
				{4,0.58478350f,0.13148835f,45},
			};
			// Pairs of indices into b: plank i gets b[imgindexs[2i]] and b[imgindexs[2i+1]], so
			// every plank uses one image twice except the last, which uses images 6 and 7.
			int[] imgindexs=new int[]{
				0,0,
				1,1,
				2,2,
				3,3,
				4,4,
				5,5,
				6,7
			};
			// Positions are fractions of the screen, so on a 1000-px-wide screen plank 0 starts at
			// x = 950. Colors rely on the color resources following R.color.t0 consecutively.
			planks=new Plank[types.length];
			for(int i=0;i<types.length;i++){
				planks[i]=new Plank((byte)initData[i][0], w*initData[i][1], h*initData[i][2], initData[i][3], getContext().getResources().getColor( R.color.t0+i),
						b[imgindexs[i*2]],b[imgindexs[i*2+1]]);
			}
			gamest=ST_w等待按键;
			choseplank=null;
			setOffMoveX=0;
			setOffMoveY=0;
			setOffAngle=0;
			// Picks one of three backgrounds at random for each round.
			int ram=new Random().nextInt(3);
			if(ram==0){
				setBackgroundResource( R.drawable.hong);
			}else if(ram==1){
				setBackgroundResource( R.drawable.hei);
			}else{
				setBackgroundResource( R.drawable.huang);
			}
			// The scaling bitmap always uses the same drawable, with a source rect of its full
			// size and a destination rect of the whole screen.
			bg=ImageUtil.getImage( R.drawable.huang);
			bgr=new Rect[]{new Rect(0,0,bg.getWidth(),bg.getHeight()),
					new Rect(0,0,ScreenUtil.getInstance().screenWidth(),ScreenUtil.getInstance().screenHeight())};
			Bitmap bi=Tools.getImage( GD.UI_旋转按钮);
			// Mirror button sits at the bottom edge with its right side at 95% of the screen
			// width; the pressed copy is raised by 5% of the bitmap height.
			mirrordraw1=new PointF(ScreenUtil.getInstance().screenWidth()*0.95f-bi.getWidth(), ScreenUtil.getInstance().screenHeight()-bi.getHeight());
			mirrordraw2=new PointF(mirrordraw1.x,mirrordraw1.y);
			mirrordraw2.y-=(bi.getHeight())*0.05f;
			mirrorlocation=new PointF(mirrordraw1.x+bi.getWidth()/2, mirrordraw1.y+bi.getHeight()/2);
			// Half the larger side of the button bitmap; the touch code tests the mirror hit with
			// Tools.scaleSzieX(100) instead.
			chickRange=Math.max(bi.getWidth(), bi.getHeight())/2;
			mirrorEffect=new PointF(mirrordraw2.x+bi.getWidth()/2,mirrordraw2.y+bi.getHeight()/2 );
			bi=ImageUtil.getImage( R.drawable.play_eff_2);
			// Effect anchor is moved up and left from the pressed button's center by fractions of
			// the effect bitmap's size.
			mirrorEffect.x-=bi.getWidth()*0.58f;
			mirrorEffect.y-=bi.getHeight()*1.03f;
			//声音按钮
			bi=Tools.getImage( GD.UI_音量图标_关);
			// Sound button sits near the top-left; sLocation becomes its center for hit tests and
			// sdraw2 is an unchanged copy of sdraw1.
			sdraw1=new PointF(ScreenUtil.getInstance().screenWidth()*0.05f, ScreenUtil.getInstance().screenHeight()*0.001f);
			sLocation=new PointF(sdraw1);
			sLocation.x+=bi.getWidth()/2;
			sLocation.y+=bi.getHeight()/2;
			sdraw2=new PointF(sdraw1);
			bi=ImageUtil.getImage(R.drawable.play_eff_1);
			sEffect=new PointF(sLocation);
			sEffect.x-=bi.getWidth()/2;
			sEffect.y-=bi.getHeight()*0.1f;
			
			
			/**
			 * 木板可移动的区域
			 */
			canPlayRectF=new RectF(0, ScreenUtil.getInstance().screenHeight()*0.1f, ScreenUtil.getInstance().screenWidth(), ScreenUtil.getInstance().screenHeight()*0.9f);
		}
		private RectF canPlayRectF;

		private void setGameSt(byte s){
			gamest=s;
		}
		
		/**
		 * Draws back to front: target outline at alpha 200, planks in array order so the last one
		 * is on top, then the sound button, the mirror button if shown, and the rotate handle on
		 * the selected plank.
		 */
		private void paint(Canvas canvas){
			Paint paint=new Paint();
			paint.setColor(Color.BLACK);
			paint.setAntiAlias(true);
			paint.setAlpha(200);
			shape.draw(canvas,paint);
			paint.setAlpha(-1);
			canvas.setDrawFilter(drawFilter);
			for(Plank p:planks)	p.paint(canvas,paint);
			Bitmap bi1;
			if(SoundPools.getSoundPools().isOpen()){
				bi1=Tools.getImage( GD.UI_音量图标_开);
				// While the button is pressed it is drawn shifted by two scaled units to look
				// pushed in.
				if(isChickSound){
					canvas.drawBitmap(bi1, sdraw2.x+Tools.scaleSzieX(2), sdraw2.y+Tools.scaleSzieY(2), null);
				}else{
					canvas.drawBitmap(bi1, sdraw2.x, sdraw2.y, null);
				}
			}else{
				bi1=Tools.getImage( GD.UI_音量图标_关);
				if(isChickSound){
					canvas.drawBitmap(bi1, sdraw1.x+Tools.scaleSzieX(2), sdraw1.y+Tools.scaleSzieY(2), null);
				}else{
					canvas.drawBitmap(bi1, sdraw1.x, sdraw1.y, null);
				}
			}
			if(isShowMirror){//显示镜像
				PointF tempdraw=isChickMirror?mirrordraw2:mirrordraw1;
				bi1=Tools.getImage( GD.UI_旋转图标);
				canvas.drawBitmap(bi1, tempdraw.x+Tools.scaleSzieX(100), tempdraw.y+Tools.scaleSzieY(100), null);
			}
			
			if(choseplank!=null){//选中木板
				bi1= Tools.getImage( GD.UI_旋转按钮);
				
				// Translation and rotation put the handle's center on the plank's location and
				// turn it with the plank's angle.
				Matrix matrix= new Matrix();
				matrix.preTranslate(choseplank.locatin.x - bi1.getWidth() / 2f, choseplank.locatin.y - bi1.getHeight() / 2f);
				matrix.preRotate(  (float) choseplank.angle, bi1.getWidth()/ 2f, bi1.getHeight()/ 2f);
				canvas.drawBitmap(bi1, matrix,paint);
			}
		}
		/**
		 * 镜像观察点
		 */
		private PointF mirrordraw1,mirrordraw2;
		/**
		 * 镜像观察点的中心
		 */
		private PointF mirrorlocation;
		/**
		 * 镜像观察点的点击范围
		 */
		private float chickRange;
		/**
		 * 镜像特效
		 */
		private PointF mirrorEffect;
		/**
		 * 声音按钮位置
		 */
		private PointF sdraw1,sdraw2;
		private PointF sLocation,sEffect;
		/**
		 * 点击镜像后图形镜向切换
		 */
		public void mirror(){
			// Expects choseplank to be set; the mirror button only appears while a parallelogram
			// is selected. After flipping, the plank's fit is rechecked because a flip can make or
			// break the solution.
			choseplank.mirror();
			choseplank.isIn=this.isIn(choseplank);
			if(isFinish()){
				toFinish();
			}
			repaint();
		}
		private boolean isChickMirror;
		private boolean isChickSound;
		private boolean isShowMirror;
		/**
		 * Once the round is won, all touches are ignored. Holding the render thread's monitor
		 * makes each touch step atomic against the render loop's wait.
		 */
		@Override
		public boolean onTouchEvent( MotionEvent event) {
			if(isFinish)return false;
			synchronized (thread) {
				return _touchEvent(event, event.getAction(), event.getX(), event.getY(),event.getDownTime(),event.getEventTime());
			}
		}
		/**
		 * 拖动时手指与木板中心的偏移
		 */
		private float setOffMoveX,setOffMoveY;
		private double setOffAngle;
		/**
		 * Buttons are tested first and only in the waiting state, mirror before sound; a hit on
		 * either consumes the event before any plank logic. Release only acts if the press started
		 * on the button and still lies within the radius.
		 */
		private boolean _touchEvent( MotionEvent event,int action,float x,float y,long firstDownT,long lastDownT) {//返回true表示事件已处理
			if(gamest==ST_w等待按键){
				if(isShowMirror)//判断是否点击了镜像
				switch (action) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_MOVE:
					boolean isin = Math.hypot(x - mirrorlocation.x, y
							- mirrorlocation.y) < Tools.scaleSzieX(100);
					
					if (isin != isChickMirror) {
						isChickMirror = isin;
						repaint();
					}
					if(isin)return true;
					break;
				case MotionEvent.ACTION_UP:
					if(isChickMirror){
						isChickMirror=false;
						if(Math.hypot(x-mirrorlocation.x, y-mirrorlocation.y)<Tools.scaleSzieX(100)){
							mirror();
							return true;
						}
					}
					break;
				}
				
				switch (action) {//判断是否点击了声音
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_MOVE:
					boolean isin=Math.hypot(x-sLocation.x, y-sLocation.y)<Tools.scaleSzieX(80);
					
					if(isin!=isChickSound){
						isChickSound=isin;
						repaint();
					}
					if(isin)return true;
					break;
				case MotionEvent.ACTION_UP:
					if(isChickSound){
						isChickSound=false;
						if(Math.hypot(x-sLocation.x, y-sLocation.y)<Tools.scaleSzieX(80)){
							SoundPools.getSoundPools().setOpen(!SoundPools.getSoundPools().isOpen());
							repaint();
							return true;
						}
					}
					break;
				}
			}
			
			// Records whether a plank gesture consumed the event, combined with the superclass
			// result on return.
			boolean flag=false;//是否已处理
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				if(gamest==ST_w等待按键){
					// With a plank already selected, the distance from its center picks drag or
					// rotate; a touch beyond ANGLE_RANGE drops the selection and falls through to
					// hit-testing.
					if(choseplank!=null){//靠近中心为移动，稍远为旋转
						Plank tempPlank=choseplank;
						double hypot2 = Math.hypot(choseplank.locatin.x-x,choseplank.locatin.y-y);
						if(hypot2 < MOVE_RANGE ){
							flag=true;
							startMove(x, y);
							break;
						}else if(hypot2 < ANGLE_RANGE ){
							flag=true;
							startSetAngle(x,y);
							break;
						}else{
							choseplank=null;
						}
					}
					// Hit-tests from the top-drawn plank down and moves the hit plank to the end
					// of the array, shifting the others down, so it draws on top while their order
					// is kept.
					for(int i=planks.length-1;i>=0;i--){
						Plank p=planks[i];
						if(p.istouch(x, y)){
							choseplank=planks[i];
							for(int j=i;j<planks.length-1;j++)
								planks[j]=planks[j+1];
							planks[planks.length-1]=choseplank;
							break;
						}
					}
					if(choseplank!=null){
						choseplank.isIn=false;
						startMove(x,y);
					}
					// The mirror button is only offered for the parallelogram, and only in the
					// waiting state.
					this.isShowMirror=choseplank!=null&&choseplank.type==Plank.TYPE_平行四边形;
					return true;
				}
				//非等待状态下按下时按移动处理
			case MotionEvent.ACTION_MOVE:
				// Dragging subtracts the grab offset so the plank does not jump to the finger;
				// rotating subtracts the starting angle offset so the turn is relative to where
				// the finger began.
				switch (gamest) {
				case ST_m移动图形:
					choseplank.setLocation(x-setOffMoveX, y-setOffMoveY,this.canPlayRectF);
					break;
				case ST_s设置角度:
					choseplank.setAngle(pointForAngle(choseplank.locatin.x, choseplank.locatin.y, x, y)-setOffAngle);
					break;
				}
				break;
			case MotionEvent.ACTION_UP:
				switch (gamest) {
				// Snaps the dropped plank so one of its vertices lands on a nearby vertex, within
				// 20 px at first and tightening as closer matches are found.
				case ST_m移动图形:{
					//寻找最靠近顶点
					double min=20;
					float resultX=0,resultY=0;
					PointF[] ps=choseplank.points;
					for(PointF p1:ps){
						boolean resultChange=false;
						for(PointF p:shape.points){
							float x1=p1.x-p.x,y1=p1.y-p.y;
							double hy=Math.hypot(x1, y1);
							if(min>hy){
								min=hy;
								resultX=x1;
								resultY=y1;
								resultChange=true;
							}
						}
						// Stops at the first plank vertex that found a closer target vertex, so
						// target vertices win over neighbor vertices for that corner.
						if(resultChange)break;
						for(Plank plank:planks){
							// Skips planks whose center is farther than 1.5 plank lengths from
							// this vertex, and the dragged plank itself.
							if(Math.hypot(p1.x-plank.locatin.x, p1.y-plank.locatin.y)>Plank.PLANK_LEN*1.5)continue;
							if(plank==choseplank)continue;
							for(PointF p:plank.points){
								float x1=p1.x-p.x,y1=p1.y-p.y;
								double hy=Math.hypot(x1, y1);
								if(min>hy){
									min=hy;
									resultX=x1;
									resultY=y1;
								}
							}
						}
					}
					// An offset of zero on both axes means no snap target was found.
					if(resultX!=0||resultY!=0){
						choseplank.setLocation(choseplank.locatin.x-resultX, choseplank.locatin.y-resultY,this.canPlayRectF);
					}
					
					choseplank.isIn=this.isIn(choseplank);
					SoundPools.getSoundPools().Play(R.raw.m_down);
		
					if(isFinish()){
						toFinish();
					}
				}
					break;
				case ST_s设置角度:
					double angle=choseplank.angle;
					// Rounds to the nearest 45 degrees, so 100 becomes 90 and 115 becomes 135.
					choseplank.setAngle( Math.round(choseplank.angle/45) *45);
					choseplank.isIn=this.isIn(choseplank);
					SoundPools.getSoundPools().Play(R.raw.m_down);
		
					if(isFinish()){
						toFinish();
					}
					break;
				}
				// Every release returns to the waiting state, whatever gesture was in progress.
				gamest=ST_w等待按键;
				break;
			}
			repaint();
			return super.onTouchEvent(event)|flag;
		}
		private int finishIndex;
		/**
		 * Clears the selection, marks the round won so touches stop, plays the win sound, and
		 * updates the Data counters before scheduling the exit.
		 */
		private void toFinish() {
			this.choseplank=null;
			isFinish=true;
			SoundPools.getSoundPools().Play(R.raw.m_win);
			// The counter is only updated and saved while Data.isjihuo is false.
			if(!Data.isjihuo){
				Data.readayjihuo++;
				Data.save();
			}
			final Runnable r=new Runnable() {
				public void run() {
					setResult(1);
					finish();
				}
			};
			new Thread(new Runnable() {
				public void run() {
					// Ten sleeps of 100 ms give about one second before the UI thread sets result
					// 1 and finishes; finishIndex is reset to 0 by init.
					while(finishIndex++<10){//延时后结束界面
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {}
					}
					handler.post(r);
				}
			}).start();
		}
		private boolean isFinish;
		
		private boolean isIn(Plank plank){
			return plank.isIn(shape);
		}
		
		/**
		 * Needs every plank's isIn flag set, then checks each ordered pair for overlap.
		 */
		private boolean isFinish(){//排除一下，是不是都在范围内
			for(Plank p:planks){
				if(p.isIn==false){
					return false;
				}
			}
			// An overlapping pair counts as merely touching if nudging p1 10 px left, right, up or
			// down clears the overlap. Every branch moves p1 back to where it started.
			for(int i=0;i<planks.length;i++){//检查木板是不是都在其他木板外
				Plank p1=planks[i];
				for(int j=0;j<planks.length;j++){
					if(j==i)
						continue;
					Plank p2=planks[j];
					if(p1.inPlank(p2)){
						float v=10;
						p1.setLocation(p1.locatin.x-v,p1.locatin.y );
						if(!p1.inPlank(p2)){
							p1.setLocation(p1.locatin.x+v,p1.locatin.y );
						}else{
							p1.setLocation(p1.locatin.x+v,p1.locatin.y );
							p1.setLocation(p1.locatin.x+v,p1.locatin.y );
							if(!p1.inPlank(p2)){
								p1.setLocation(p1.locatin.x-v,p1.locatin.y );
							}else{
								p1.setLocation(p1.locatin.x-v,p1.locatin.y );
								p1.setLocation(p1.locatin.x,p1.locatin.y-v );
								if(!p1.inPlank(p2)){
									p1.setLocation(p1.locatin.x,p1.locatin.y+v );
								}else{
									p1.setLocation(p1.locatin.x,p1.locatin.y+v );
									p1.setLocation(p1.locatin.x,p1.locatin.y+v );
									// All four nudges still overlap, so the planks truly overlap
									// and the round is not finished.
									if(p1.inPlank(p2)){
										p1.setLocation(p1.locatin.x,p1.locatin.y-v );
										return false;
									}
									p1.setLocation(p1.locatin.x,p1.locatin.y-v );
								}
								
							}
							
						}
					}
				}
			}
			return true;
		}
		
		/**
		 * Stores the difference between the finger's angle around the center and the plank's
		 * current angle so rotation keeps that offset.
		 */
		private void startSetAngle(float x,float y){
			setGameSt(ST_s设置角度);
			setOffAngle=pointForAngle(choseplank.locatin.x,choseplank.locatin.y,x, y)-choseplank.angle;
		}
		/**
		 * Angle from the center to the point in degrees, mapped into 0 to 360; a point straight
		 * above gives atan2 of -90, which becomes 270.
		 */
		private double pointForAngle(float cx,float cy,float dx,float dy){
			return (Math.toDegrees(Math.atan2(dy - cy, dx - cx))+ 360) % 360;
		}
		/**
		 * Keeps the finger-to-center offset so moves place the center at the finger minus that
		 * offset.
		 */
		private void startMove(float x,float y){
			setOffMoveX=x-choseplank.locatin.x;
			setOffMoveY=y-choseplank.locatin.y;
			setGameSt(ST_m移动图形);
		}
		
		/**
		 * Scales the touch radii by density, so at density 2 they become 120 and 240 px, then
		 * loads the round from Rank2.getPlaydata() and starts the render thread.
		 */
		public PlayView(final Context context){
			super(context);
			this.context=context;
			SurfaceHolder holder = getHolder();
			holder.addCallback( this );
			holder.setType( SurfaceHolder.SURFACE_TYPE_GPU );
			drawFilter = new PaintFlagsDrawFilter( 0, Paint.ANTI_ALIAS_FLAG
					| Paint.FILTER_BITMAP_FLAG);
			Data d=Rank2.getPlaydata();
			MOVE_RANGE=60*ScreenUtil.getInstance().scaledDensity();
			ANGLE_RANGE=120*ScreenUtil.getInstance().scaledDensity();
			init( d);
			thread=new Thread( this );
			thread.start();
		}
		/**
		 * Serializes the plank count followed by each plank's own data into an in-memory buffer.
		 */
		public void save() {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream( bos );
			try {
				dos.writeInt(planks.length);
				for(Plank p:planks)
					p.out(dos);
				dos.flush();
				dos.close();

			} catch ( IOException e ) {
				e.printStackTrace();
			}
		}
		/**
		 * Centers all planks within a 320 by 480 area and redraws.
		 */
		public void center(){
			setLocation(planks, true);
			repaint();
		}
		/**
		 * Collects every plank vertex and removes earlier entries lying within 5 px of a later
		 * one, so near-coincident corners count once.
		 */
		public final Vector<PointF> getPoints(Plank[] planks){
			Vector<PointF> points=new Vector<PointF>();
			for(Plank plank:planks)
				for(PointF p:plank.points)
					points.add(p);
			PointF t1,t2;
			for(int i=points.size()-1;i>=0;i--){
				t1=points.elementAt(i);
				for(int j=i-1;j>=0;j--){
					t2=points.elementAt(j);
					if(Math.hypot(t2.x-t1.x, t2.y-t1.y)<5){
						points.remove(t2);
					}
				}
			}
			return points;
		}
		/**
		 * 移动木板
		 * @param planks2	要移动的木板
		 * @param setCenter	是否设置成居中结果，否则为原点居中
		 */
		public final void setLocation(Plank[] planks2,boolean setCenter){
			// Finds the bounding box of all plank vertices, then shifts every plank by one common
			// offset.
			float maxX=Float.MIN_VALUE,minX=Float.MAX_VALUE;
			float maxY=Float.MIN_VALUE,minY=Float.MAX_VALUE;
			for(Plank plank:planks2){
				for(PointF p:plank.points){
					if(p.x>maxX)maxX=p.x;
					if(p.x<minX)minX=p.x;
					if(p.y>maxY)maxY=p.y;
					if(p.y<minY)minY=p.y;
				}
			}
			float w=maxX-minX,h=maxY-minY;
			float xoffs,yoffs;
			// Centers the box in a 320 by 480 area: with minX 10 and maxX 110, w is 100 and xoffs
			// is 100, giving 110 to 210 around x = 160. Otherwise the box's center moves to the
			// origin.
			if(setCenter){
				xoffs=(320-w)/2-minX;
				yoffs=(480-h)/2-minY;
			}else{
				xoffs=-w/2-minX;
				yoffs=-h/2-minY;
			}
			for(Plank plank:planks2)
				plank.move(xoffs, yoffs);
		}
		private Bitmap bg;
		private Rect[] bgr;
		@Override
		protected void onDraw(Canvas canvas) {
			paint(canvas);
		}
		/**
		 * Render loop: each wake-up that finds isdraw set posts one invalidate() to the UI thread,
		 * where onDraw calls paint. Interruption ends the loop.
		 */
		public void run() {
			Runnable r=new Runnable() {
				public void run() {
					invalidate();
				}
			};
			while(true){
				if(isdraw){
					isdraw=false;
					handler.post( r);
				}
				synchronized ( thread ) {
					try{
						// Checking isdraw under the lock means a repaint() that set it before this
						// point is not lost by waiting past its notify.
						if(!isdraw)thread.wait();
					}catch(InterruptedException e){
						return;
					}
				}
			}
		}
		/**
		 * Safe to call from any thread; several calls before the loop wakes collapse into a single
		 * redraw.
		 */
		public void repaint(){
			isdraw=true;
			synchronized ( thread ) {
				thread.notify();
			}
		}
		/**
		 * A surface size change triggers a redraw and asks for focus so key and touch events reach
		 * the view.
		 */
		public void surfaceChanged( SurfaceHolder holder, int format, int width,
				int height ) {
			repaint();
			requestFocus();
			requestFocusFromTouch();// 请求焦点
		}
		public void surfaceCreated(SurfaceHolder holder) {}
		public void surfaceDestroyed(SurfaceHolder holder) {}
		/**
		 * Interrupting the thread makes its wait throw, which returns from run().
		 */
		public void close() {
			thread.interrupt();
		}
		
	}
}
