/*
 * Shows a level-select screen: a SurfaceView draws the selected handler's first shape between
 * rotating gears and laser animations. A background thread ticks every 50 ms and posts invalidate
 * to the UI thread, so the screen is redrawn at that rate. A horizontal fling steps the selection
 * through GameMain.handlers with a nine-frame slide. A tap released inside a circle at the screen
 * centre opens Rank2. The selected handler is held in a static field that getShowHandler returns,
 * and onDestroy interrupts the thread to end its loop.
 */
package com.garvora.qqb.main.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.zenvatra.tool.Animation;
import com.zenvatra.tool.SoundPools;
import com.zenvatra.tool.Tools;
import com.garvora.qqb.GameMain;
import com.garvora.qqb.main.MyDefaultHandler;
import com.garvora.qqb.main.ScreenUtil;
import com.garvora.qqb.main.Shape;
import com.garvora.qqb2.R;

import game.data.GD;

public class Rank extends Activity {
	/**
	 * Static so it can be read without an instance; init sets it to the first handler, and next
	 * and after overwrite it on every step.
	 */
	private static MyDefaultHandler showHandler;
	MyView myView;

	public static MyDefaultHandler getShowHandler() {
		return showHandler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(myView = new MyView(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Without the interrupt, the loop in run would keep ticking after the activity is gone;
		// the interrupt ends it at its next sleep.
		myView.thread.interrupt();
	}

	class MyView extends SurfaceView implements SurfaceHolder.Callback, Runnable,
			GestureDetector.OnGestureListener {
		Paint paint;// 绘图画笔
		private Thread thread;
		private Handler handler;// 主线程刷新数据的Handler
		private Animation jiguang1;// 激光动画
		private Animation daxuanguan;// 大悬冠动画
		private boolean isMove;
		/**
		 * Horizontal offsets, one per draw, for a step back: the shape slides left to -1.1 screen
		 * widths, reappears at +0.8, then overshoots slightly and settles at 0; moveFrame2 is the
		 * mirror used for a step forward.
		 */
		private float[] moveFrame1;
		private float[] moveFrame2;
		private boolean isNext;
		private Shape showShape;
		private Shape nextShape;
		private int moveIndex;
		/**
		 * Last frame index that still shows the old shape; index 3 is the farthest point
		 * off-screen, so the swap happens out of view.
		 */
		private int moveCenterIndex;
		private float touchRange;
		private int select;// 选中的关卡
		private GestureDetector detector;// 手势识别器
		private boolean isChick;// 是否点中
		/**
		 * h is the screen height minus the scaled 854; half of it is added to each y position in
		 * onDraw to shift the layout down.
		 */
		float h = Tools.SCREEN_HEIGHT - Tools.scaleSzieY(854);
		PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		public float sx, sy;

		public MyView(Context context) {
			super(context);
			init();
		}

		public MyView(Context context, AttributeSet attrs) {
			super(context, attrs);
			init();
		}

		public MyView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			init();
		}

		private void init() {
			daxuanguan = new Animation(GD.ANI_大选关方块);
			daxuanguan.setLoop(1);
			// 激光1
			jiguang1 = new Animation(GD.ANI_激光);
			jiguang1.setLoop(1);
			setBackgroundResource(R.drawable.hong);
			isChick = false;
			handler = new Handler();
			SurfaceHolder holder = getHolder();
			holder.addCallback(this);
			holder.setType(SurfaceHolder.SURFACE_TYPE_GPU);
			// 拿到手势识别器
			detector = new GestureDetector(this);
			paint = new Paint();
			paint.setAlpha(88);
			paint.setAntiAlias(true);
			// Radius in pixels of the central tap circle; at a scaledDensity of 2 it is 260 px.
			touchRange = 130 * ScreenUtil.getInstance().scaledDensity();
			select = 0;
			showHandler = GameMain.handlers[select];
			// Index 0 is read, so each handler must hold at least one shape.
			showShape = showHandler.shapes
					.values()
					.toArray(new Shape[] {})[0];
			int w = ScreenUtil.getInstance().screenWidth();
			moveFrame1 = new float[] { 0, -0.3f * w, -0.8f * w, -1.1f * w,
					0.8f * w, 0.3f * w, 0.05f * w, -0.05f * w, 0 };
			moveCenterIndex = 3;
			moveFrame2 = new float[moveFrame1.length];
			for (int i = 0; i < moveFrame1.length; i++) {
				moveFrame2[i] = -moveFrame1[i];
			}
			thread = new Thread(this);
			thread.start();
			sx = h / 2 + Tools.scaleSzieY(256);
			sy = h / 2 + Tools.scaleSzieY(553);
		}

		private void next() {
			// Wraps past the last handler to 0; with 3 handlers, select 2 becomes 0.
			select = (select + 1) % GameMain.handlers.length;
			showHandler = GameMain.handlers[select];
			nextShape = showHandler.shapes
					.values()
					.toArray(new Shape[] {})[0];
			// nextShape is not shown yet; onDraw swaps it in once the slide passes
			// moveCenterIndex.
			isMove = true;
			moveIndex = 0;
			isNext = true;
			isChick = false;
			SoundPools.getSoundPools().Play(R.raw.m_choserank);
		}

		private void after() {
			// Adding the length first keeps the operand non-negative, so with 3 handlers select 0
			// becomes 2 rather than -1.
			select = (select + GameMain.handlers.length - 1)
					% GameMain.handlers.length;
			showHandler = GameMain.handlers[select];
			nextShape = showHandler.shapes
					.values()
					.toArray(new Shape[] {})[0];
			isMove = true;
			moveIndex = 0;
			isNext = false;
			isChick = false;
			SoundPools.getSoundPools().Play(R.raw.m_choserank);
		}

		// 触屏事件
		public boolean onTouchEvent(MotionEvent event) {
			boolean out = true;
			// Touches during a slide are ignored and clear any press, so no tap or new step can
			// start mid-animation.
			if (isMove) {
				isChick = false;
				return false;
			}
			// A gesture the detector handles, such as a fling, drops the press; the switch below
			// still re-evaluates it on DOWN and MOVE.
			if (detector.onTouchEvent(event)) {
				isChick = false;
			}
			// 获取触屏点
			float x = event.getX();
			float y = event.getY();

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				// The circle is centred on the screen, which is where onDraw places the shape when
				// no slide is running.
				isChick = Math.hypot(x
						- ScreenUtil.getInstance().screenWidth() / 2, y
						- ScreenUtil.getInstance().screenHeight() / 2) < touchRange;
				break;
			case MotionEvent.ACTION_UP:
				// MOVE re-tests the press on every event, so a press dragged out and back in still
				// counts, as long as the release ends inside the circle.
				if (isChick
						&& Math.hypot(x
								- ScreenUtil.getInstance().screenWidth() / 2, y
								- ScreenUtil.getInstance().screenHeight() / 2) < touchRange) {
					Intent intent = new Intent(Rank.this, Rank2.class);
					startActivity(intent);
					SoundPools.getSoundPools().Play(R.raw.m_choserank);
				}
				isChick = false;
				break;
			default:
				out = super.onTouchEvent(event);
				break;
			}
			return out;
		}

		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			isChick = false;
			requestFocus();// 获取控制焦点
			requestFocusFromTouch();// 在触摸模式下获取焦点
		}

		public void surfaceCreated(SurfaceHolder holder) {
		}

		public void surfaceDestroyed(SurfaceHolder holder) {
		}

		int sa = 0, ca = 0;

		@Override
		protected void onDraw(Canvas canvas) {
			canvas.drawBitmap(Tools.getImage(GD.背景), 0, h / 2, null);
			float moveX;
			// isNext picks the mirrored table, so a forward step slides right and a backward step
			// slides left.
			if (isNext) {
				moveX = moveFrame2[moveIndex];
			} else {
				moveX = moveFrame1[moveIndex];
			}
			Bitmap b = Tools.getImage(GD.齿轮);
			canvas.drawBitmap(Tools.getImage(GD.选关_箭头),
					Tools.scaleSzieX(34),
					h / 2 + Tools.scaleSzieY(402),
					null);
			canvas.drawBitmap(Tools.getImage(GD.选关_箭头1),
					Tools.scaleSzieX(423),
					h / 2 + Tools.scaleSzieY(402),
					null);
			// sx and sy, set in init, are the vertical positions of the two laser animations, one
			// at the left edge and one at the right.
			jiguang1.paintFrams(canvas, 0, sx);
			jiguang1.paintFrams(canvas, Tools.SCREEN_WIDTH,
					sy, 2);
			daxuanguan.paintFrams(
					canvas,
					moveX + Tools.scaleSzieX(105),
					h / 2 + Tools.scaleSzieY(302));
			showShape.draw(canvas, moveX
					+ ScreenUtil.getInstance().screenWidth() / 2,
					ScreenUtil.getInstance().screenHeight() / 2, 300, 300, 0.5f,
					paint);
			// moveIndex advances once per draw, so a slide lasts nine draws, about 450 ms at the
			// thread's 50 ms rate. The swap follows the increment: the draw at index 3 shows the
			// old shape at -1.1 widths, then index 4 shows the new one at +0.8.
			if (isMove) {
				moveIndex++;
				// Reset to 0 so idle draws and the next slide start from offset 0.
				if (moveIndex >= moveFrame1.length) {
					isMove = false;
					moveIndex = 0;
				}
				if (moveIndex > moveCenterIndex) {
					showShape = nextShape;
				}
			}
			daxuanguan.nextFrame();
			jiguang1.nextFrame();
			// 上
			canvas.save();
			canvas.setDrawFilter(Tools.drawFilter);
			canvas.translate(-Tools.scaleSzieX(65), h / 2
					+ Tools.scaleSzieY(574));// 平移坐标系
			// Rotates the wheel about its own centre, measured from the gear, after the translate
			// has placed it.
			canvas.rotate(sa, b.getWidth() >> 1, b.getHeight() >> 1);
			canvas.drawBitmap(Tools.getImage(GD.齿轮), 0, 0, null);
			canvas.restore();

			// 下
			canvas.save();
			canvas.setDrawFilter(Tools.drawFilter);
			canvas.translate(Tools.scaleSzieX(57), h
					/ 2
					+ Tools.scaleSzieY(666));// 平移坐标系
			canvas.rotate(ca, b.getWidth() >> 1, b.getHeight() >> 1);
			canvas.drawBitmap(Tools.getImage(GD.齿轮), 0, 0, null);
			canvas.restore();
			// Drawn last, so these two halves cover everything else, at the positions held in
			// GameMain.y1 and y2.
			canvas.drawBitmap(Tools.getImage(GD.开机上半), 0,
					GameMain.y1, null);
			canvas.drawBitmap(Tools.getImage(GD.开机下半), 0,
					GameMain.y2, null);
		}

		/**
		 * Background loop, about one tick every 50 ms. It updates the rotation only while the view
		 * is shown and posts invalidate() to the UI thread, because onDraw must run there. The
		 * loop ends when onDestroy interrupts it.
		 */
		public void run() {
			// 执行刷新的线程
			final Runnable r = new Runnable() {
				public void run() {
					MyView.this.invalidate();// 更新视图（会调用onDraw方法重绘屏幕）
				}
			};
			// 控制帧率的循环
			for (;;) {
				if (this.isShown()) {
					// 改变游戏中个物体的状态
					logic();
					// 让r运行在创建handler的UI线程中
					handler.post(r);
				}
				try {
					// 动画效果
					Thread.sleep(50);
				} catch (InterruptedException e) {
					return;
				}
			}
		}

		private void logic() {
			// Opposite signs turn the two gears in opposite directions, 4 degrees per tick, about
			// 80 degrees a second.
			ca += 4;
			sa -= 4;
		}

		public boolean onDown(MotionEvent e) {
			// 操作开始
			return true;
		}

		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			boolean out = false;
			// A horizontal travel of more than 120 px picks a step: a finger moving left calls
			// after, and a finger moving right calls next. A shorter fling returns false.
			if ((e1.getX() - e2.getX()) > 120) {
				after();
				out = true;
			} else if ((e1.getX() - e2.getX()) < -120) {
				next();
				out = true;
			}
			return out;
		}

		public void onLongPress(MotionEvent e) {
			// 持续按下
		}

		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			return false;
		}

		public void onShowPress(MotionEvent e) {
		}

		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}
	}
}
