package com.zenvatra.tool;

import static org.junit.Assert.assertEquals;

import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class EffectUtilTest {
	private final List<String> log = new ArrayList<String>();

	private class Mark implements Effect {
		final int order;
		boolean over;

		Mark(int order) {
			this.order = order;
		}

		public int compareTo(Effect other) {
			return order - ((Mark) other).order;
		}

		public void run(long secondsElapsed) {
			log.add("run " + order);
		}

		public void draw(Canvas canvas) {
			log.add("draw " + order);
		}

		public boolean isOver() {
			return over;
		}

		public void destory() {
			log.add("destroy " + order);
		}
	}

	@Test
	public void runDropsWhatIsOverAndDrawGoesBackToFront() {
		EffectUtil effects = new EffectUtil();
		Mark over = new Mark(2);
		effects.add(new Mark(3));
		effects.add(over);
		effects.add(new Mark(1));
		effects.sort();
		over.over = true;
		effects.run(1);
		assertEquals(2, effects.vector.size());
		effects.draw(null);
		effects.destroy();
		assertEquals("[run 3, destroy 2, run 1, draw 3, draw 1, destroy 1, destroy 3]", log.toString());
		assertEquals(0, effects.vector.size());
	}
}
