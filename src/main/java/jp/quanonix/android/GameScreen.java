/*
 * Maps a fixed logical space of BASE_SIZE by BASE_SIZE onto the canvas. The scale factors stay
 * zero until init runs with a canvas. factory hands out one shared instance, which also places
 * objects and wraps them around the edges.
 */
package jp.quanonix.android;

import android.graphics.Canvas;

import java.util.Random;

public class GameScreen {
    // Logical coordinate range; positions are scaled to the canvas size for drawing
    public static final int BASE_SIZE = 5902848 * 100;

    public int w = BASE_SIZE;
    public int h= BASE_SIZE;

    public int cw;
    public int ch;
    
    float scaleFactorX;

	float scaleFactorY;

	Random rand = new Random();

	public GameScreen init(Canvas canvas) {
		cw = canvas.getWidth();
		ch = canvas.getHeight();
		// The sizes are copied into floats before dividing, because integer division of a canvas
		// size by BASE_SIZE would give zero.
		scaleFactorX = cw;
		scaleFactorY = ch;
		scaleFactorX = scaleFactorX / w;
		scaleFactorY = scaleFactorY / h;
		return this;
	}

	static GameScreen singleton;

	public static GameScreen factory() {
		if (singleton != null)
			return singleton;
		singleton = new GameScreen();
		return singleton;
	}

	public int w(float fraction) {
		return (int) (w * fraction);
	}

	public int h(float fraction) {
		return (int) (h * fraction);
	}

	public int scaleX(int width) {
		return (int) (width * scaleFactorX);
	}

	public int scaleY(int height) {
		return (int) (height * scaleFactorY);
	}

	public GameObject transform(GameObject o) {
		o.cx = scaleX(o.x);
		o.cy = scaleY(o.y);
		return o;
	}

	public GameObject setup(GameObject o) {
		o.cw  = scaleX(o.w);
		o.ch = scaleY(o.h);
		return transform(o);
	}
	
	public GameObject center(GameObject o) {
		o.x = (w - o.w) / 2;
		o.y = (h - o.h) / 2;
		return o;
	}

	public GameObject random(GameObject o) {
		// nextInt needs a positive bound, so the object must be smaller than the screen.
		o.x = rand.nextInt(w - o.w);
		o.y = rand.nextInt(h - o.h);
		return o;
	}

	public GameObject warp(GameObject o) {
		o.x = warpCheck(o.x, o.w, w);
		o.y = warpCheck(o.y, o.h, h);
		return o;
	}

	static int warpCheck(int x, int width, int widthMax) {
		// An object fully past one edge reappears just outside the opposite edge.
		if(x > widthMax) return -width;
		else if(x < -width) return widthMax;
		return x;
		
	}

	/**
	 * Returns a value from offset to offset + range - 1.
	 */
	public int i(int range, int offset) {
		return rand.nextInt(range) + offset;
	}

}
