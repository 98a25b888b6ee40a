/*
 * Checks the engine's geometry on a 320 by 400 pixel canvas: GameScreen sizing, centring, mapping
 * to canvas pixels, random placement and edge warping, and GameObject's speed clamp, movement, hit
 * box and overlap test, all as exact numbers.
 */
package jp.quanonix.android;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class EngineTest {
	GameScreen sc = new GameScreen().init(new Canvas(Bitmap.createBitmap(320, 400, Bitmap.Config.ARGB_8888)));

	@Test
	public void screenScalesCentresAndPlaces() {
		GameObject o = sc.setup(new GameObject(sc.w(0.1f), sc.h(0.5f)));
		assertEquals(32, o.cw);
		assertEquals(200, o.ch);
		sc.center(o);
		assertEquals((sc.w - o.w) / 2, o.x);
		assertEquals(sc.h / 4, o.y);
		sc.transform(o);
		// 144 is (320 - 32) / 2 and 100 is 400 / 4, so transform maps the centred position to the
		// same canvas place.
		assertEquals(144, o.cx);
		assertEquals(100, o.cy);
		for (int i = 0; i < 200; i++) {
			sc.random(o);
			assertTrue(o.x >= 0 && o.x + o.w <= sc.w);
			assertTrue(o.y >= 0 && o.y + o.h <= sc.h);
		}
	}

	@Test
	public void warpAtEachEdge() {
		GameObject o = new GameObject(100, 100);
		o.x = sc.w + 1; o.y = -101;
		sc.warp(o);
		assertEquals(-100, o.x);
		assertEquals(sc.h, o.y);
		// Partly off an edge, or just at it, stays put
		o.x = -100; o.y = sc.h;
		sc.warp(o);
		assertEquals(-100, o.x);
		assertEquals(sc.h, o.y);
	}

	@Test
	public void accelerateClampsToHalfTheSize() {
		GameObject o = new GameObject(100, 60);
		o.accelerate(20, -10);
		assertEquals(20, o.dx);
		assertEquals(-10, o.dy);
		o.accelerate(40, -40);
		assertEquals(50, o.dx);
		assertEquals(-30, o.dy);
		o.accelerate(-200, 200);
		assertEquals(-50, o.dx);
		assertEquals(30, o.dy);
	}

	@Test
	public void moveCalcAndCollisionByOverlap() {
		GameObject a = new GameObject(100, 100);
		a.rpw = a.rph = 10;
		a.dx = 50; a.dy = 20;
		a.move().calc();
		// The hit box is the object's box shrunk by rpw and rph on each side: x becomes 50 after
		// the move, giving left 60 and right 50 + 100 - 10.
		assertEquals(60, a.r.left);
		assertEquals(30, a.r.top);
		assertEquals(140, a.r.right);
		assertEquals(110, a.r.bottom);
		GameObject b = new GameObject(40, 40);
		b.x = 120; b.y = 90;
		b.calc();
		assertTrue(a.collision(b));
		b.x = 140;
		b.calc();
		// b's box now starts at 140, where a's ends, so boxes that only touch do not collide.
		assertFalse(a.collision(b));
		// A box around this one overlaps it too
		GameObject c = new GameObject(300, 300);
		c.calc();
		assertTrue(a.collision(c));
		assertTrue(c.collision(a));
	}
}
