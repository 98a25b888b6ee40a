/*
 * Drives GameActivity through Robolectric while its game thread runs, and checks drawing, touch
 * control, edge wrapping, rock spawning and fading, scoring, game over and pause. Every test
 * starts after two frames, with the game held. It then sets fields of the view, ship and rocks
 * directly and runs an exact number of frames, reading loopCount, score and the last posted frame.
 */
package jp.quanonix.android.spacetrip;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import jp.quanonix.android.GameObject;
import surface.ShadowSurfaceView;

/**
 * One test a job, through GameActivity and its own thread on the stand-in surface. The game is
 * held (paused) while a test reads or sets its fields.
 */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
	/**
	 * ARGB pixel values the drawing test expects for the background and for the ship's centre.
	 */
	static final int GALAXY = 0xff101848, DROID = 0xff3ddc84;
	ActivityController<GameActivity> c;
	GameActivity.GameView v;

	@Before
	public void start() throws Exception {
		c = Robolectric.buildActivity(GameActivity.class).setup();
		v = c.get().view;
		// Waits up to 5 seconds, in 10 ms steps, until the thread has run two frames.
		for (int i = 0; i < 500 && v.loopCount < 2; i++) Thread.sleep(10);
		hold();
	}

	@After
	public void end() {
		// pauseFreezesAndResumeRunsAgain destroys the activity itself, so a second destroy is
		// skipped.
		if (!c.get().isDestroyed()) c.pause().stop().destroy();
	}

	void hold() throws InterruptedException {
		c.pause();
		// The 50 ms sleep gives a frame already under way time to end before the test reads or
		// writes fields.
		Thread.sleep(50);
	}

	// Runs n more frames, then holds
	void frames(int n) throws InterruptedException {
		long l = v.loopCount + n;
		c.resume();
		// Polls every 5 ms for up to 2.5 seconds; the loop may run past n frames before the hold,
		// so callers check with >= where it matters.
		for (int i = 0; i < 500 && v.loopCount < l; i++) Thread.sleep(5);
		hold();
	}

	// Rocks fading in cannot hit the ship
	void harmless() {
		for (Rock r : v.rocks) r.count = 0;
	}

	@Test
	public void startDrawsWallpaperShipAndRocks() throws Exception {
		assertEquals("Space Trip", c.get().getTitle());
		assertEquals(3, v.rocks.size());
		harmless();
		for (int i = 0; i < 3; i++) {
			Rock r = v.rocks.get(i);
			// The rocks stay still at 5%, 35% and 65% of the width, 70% down, apart from each
			// other, so each rock's centre pixel shows that rock.
			r.x = v.screen.w(0.05f + 0.3f * i);
			r.y = v.screen.h(0.7f);
			r.dx = r.dy = 0;
		}
		frames(1);
		Bitmap f = ((ShadowSurfaceView) Shadow.extract(v)).frame;
		GameObject s = v.ship;
		assertEquals(DROID, f.getPixel(s.cx + s.cw / 2, s.cy + s.ch / 2));
		for (Rock r : v.rocks) assertNotEquals(GALAXY, f.getPixel(r.cx + r.cw / 2, r.cy + r.ch / 2));
		assertEquals(GALAXY, f.getPixel(f.getWidth() - 1, f.getHeight() / 4));
		// After a game over the ship is hit away from the centre; init centres it and keeps the
		// new rocks off its new box.
		s.x = s.y = 0;
		s.calc();
		v.init();
		assertEquals((v.screen.w - s.w) / 2, s.x);
		assertEquals(s.x + s.rpw, s.r.left);
		assertEquals(s.y + s.rph, s.r.top);
		for (Rock r : v.rocks) assertFalse(s.collision(r));
	}

	@Test
	public void touchPushesShipTowardIt() throws Exception {
		harmless();
		GameObject s = v.ship;
		// u is one ten-thousandth of the screen width; the pushes below expect dx of u per pixel
		// between the ship's centre and the touch.
		int x = s.cx + s.cw / 2, y = s.cy + s.ch / 2, u = v.screen.w(0.0001f);
		v.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x + 50, y, 0));
		assertEquals(50 * u, s.dx);
		assertEquals(0, s.dy);
		v.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x + 60, y, 0));
		assertEquals(60 * u, s.dx);
		int x0 = s.x;
		frames(2);
		assertTrue(s.x > x0);
		// Before the surface is ready there is no ship to push; leaving then ends the waiting thread
		ActivityController<GameActivity> e = Robolectric.buildActivity(GameActivity.class).create();
		// Created only, the view has no size, so there is no ship yet; the touch must still be
		// taken without error.
		assertTrue(e.get().view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0)));
		e.destroy();
		e.get().mainThread.join(1000);
		assertFalse(e.get().mainThread.isAlive());
	}

	@Test
	public void shipAndRocksWrapAtTheEdges() throws Exception {
		harmless();
		GameObject s = v.ship;
		Rock r = v.rocks.get(0);
		s.x = v.screen.w - 1;
		s.dx = s.dxm;
		// The rock starts just above the top and moves up at full speed, so one frame takes it
		// wholly off and it warps to the bottom.
		r.y = -r.h;
		r.dy = -r.dym;
		frames(1);
		assertTrue(s.x < 0);
		assertEquals(v.screen.scaleX(s.x), s.cx);
		assertEquals(s.x + s.rpw, s.r.left);
		assertTrue(r.y > v.screen.h / 2);
		assertEquals(r.y + r.rph, r.r.top);
	}

	@Test
	public void newRockAfter100FramesIsHarmlessWhileFadingIn() throws Exception {
		harmless();
		// The 100th frame adds a rock, so one frame from 99 makes four.
		v.loopCount = 99;
		frames(1);
		assertEquals(4, v.rocks.size());
		Rock r = v.rocks.get(3);
		assertTrue(r.w > v.screen.w(0.04f) && r.w < v.screen.w(0.15f));
		assertTrue(r.count < 20);
		assertFalse(v.ship.collision(r));
		r.x = v.ship.x;
		r.y = v.ship.y;
		r.dx = r.dy = v.ship.dx = v.ship.dy = 0;
		frames(3);
		assertNull(shadowOf(c.get()).getNextStartedActivity());
		assertEquals(4, v.rocks.size());
		// Drawn faint at first, in full once faded in
		Bitmap b = Bitmap.createBitmap(r.cw, r.ch, Bitmap.Config.ARGB_8888);
		r.cx = r.cy = 0;
		r.count = 10;
		r.draw(new Canvas(b));
		// Fading in: at count 10 the alpha is 100; at 20 it is full, 255.
		assertEquals(100, b.getPixel(r.cw / 2, r.ch / 2) >>> 24);
		r.count = 20;
		r.draw(new Canvas(b));
		assertEquals(255, b.getPixel(r.cw / 2, r.ch / 2) >>> 24);
	}

	@Test
	public void scoreGrowsWithTheShipsSpeed() throws Exception {
		harmless();
		long s0 = v.score;
		frames(2);
		assertEquals(s0, v.score);
		v.ship.dy = v.ship.dym;
		long l = v.loopCount;
		frames(2);
		// Each frame adds the ship's vertical speed in canvas pixels to the score; a still ship
		// scores nothing.
		assertEquals((v.loopCount - l) * v.screen.scaleY(v.ship.dym), v.score - s0);
	}

	@Test
	public void rockOnTheShipEndsTheGame() throws Exception {
		harmless();
		Rock r = v.rocks.get(0);
		r.count = 20;
		// A rock smaller than the ship, over its middle
		r.w = v.ship.w / 2;
		r.h = v.ship.h / 2;
		// Offset by a quarter of the ship's size, the half-sized rock sits centred within the
		// ship's box.
		r.x = v.ship.x + v.ship.w / 4;
		r.y = v.ship.y + v.ship.h / 4;
		r.dx = r.dy = v.ship.dx = v.ship.dy = 0;
		v.score = 1234;
		c.resume();
		Intent i = null;
		// Polls for up to about a second for the game-over intent.
		for (int n = 0; n < 100 && i == null; n++) {
			Thread.sleep(10);
			i = shadowOf(c.get()).getNextStartedActivity();
		}
		assertEquals(GameOverActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(1234, i.getLongExtra("SCORE", 0));
		// Reset at once, and waits
		hold();
		assertEquals(0, v.score);
		assertEquals(3, v.rocks.size());
		GameOverActivity o = Robolectric.buildActivity(GameOverActivity.class, i).setup().get();
		assertEquals("Space Trip Game - Game Over", o.getTitle());
		TextView t = (TextView) ((ViewGroup) o.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("SCORE: 1234", t.getText().toString());
	}

	@Test
	public void pauseFreezesAndResumeRunsAgain() throws Exception {
		harmless();
		long l = v.loopCount;
		Thread.sleep(300);
		assertEquals(l, v.loopCount);
		frames(2);
		assertTrue(v.loopCount >= l + 2);
		// After a game over, a fresh game
		v.score = 99;
		v.gameover();
		long l0 = v.loopCount;
		Thread.sleep(300);
		assertEquals(l0, v.loopCount);
		frames(2);
		assertEquals(0, v.score);
		// Leaving for good ends the game's thread
		c.stop().destroy();
		c.get().mainThread.join(1000);
		assertFalse(c.get().mainThread.isAlive());
	}
}
