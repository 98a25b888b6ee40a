/*
 * Runs the game on a SurfaceView. The view's constructor starts a worker thread, which waits for a
 * drawable surface, sets up GameScreen, loads the bitmaps and then steps every 100 ms. Each
 * running step moves, draws and hit-tests the ship and rocks, adds to the score and adds rocks
 * over time. onResume and onPause toggle isRunning and onDestroy interrupts the thread. A hit
 * opens GameOverActivity with the score and restarts play.
 */
package jp.quanonix.android.spacetrip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;

import jp.quanonix.android.GameBitmapObject;
import jp.quanonix.android.GameObject;
import jp.quanonix.android.GameScreen;

public class GameActivity extends Activity {
	Thread mainThread;
	GameView view;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("GameActivity", "onCreate()");
		setTitle("Space Trip");
		view = new GameView(this);
		setContentView(view);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.d("GameActivity", "onStart()");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d("GameActivity", "onResume()");
        view.isRunning = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d("GameActivity", "onPause()");
        view.isRunning = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d("GameActivity", "onDestroy()");
        if(mainThread != null && mainThread.isAlive())mainThread.interrupt();
	}
	
	class GameView extends SurfaceView implements Runnable {
		
		long loopCount;
		int down_x;
		int down_y;

	    /**
	     * Written by the UI thread and read by the game thread, hence volatile.
	     */
	    volatile Boolean isRunning;
		GameBitmapObject ship;
		Paint paint = new Paint();
		GameScreen screen;
		long score; 
		
		List<Rock> rocks = new ArrayList<Rock>();
		
		Context context;

		Bitmap wall;
		Rect wall_t;
		Rect wall_f;

		public GameView(Context c) {
			super(c);
			
		    getHolder().setFormat(PixelFormat.TRANSPARENT);

			this.context = c;
			mainThread = new Thread(this);
			mainThread.start();
		}

		void init() {
			paint.setColor(Color.WHITE);
			loopCount = 0;
			score = 0;
			
			// setup sizes the ship in canvas pixels, and center then puts its logical position in
			// the middle of the screen.
			screen.center(screen.setup(ship));
			ship.dy = ship.dx = 0;
			
			// Shrinks the ship's hit box by 1% of the screen on each side; calc applies it.
			ship.rpw = screen.w(0.01f);
			ship.rph = screen.h(0.01f);
			ship.calc();
			
			// A restart drops the old rocks and seeds three new ones.
			rocks.clear();
			addRock();
			addRock();
			addRock();
		}
		
		void sleep(int t){
			try {
				Thread.sleep(t);
			} catch (InterruptedException e) {
				// Keeps onDestroy's interrupt, so the loops in run() end
				Thread.currentThread().interrupt();
			}
		}
		
		public void run() {
			Canvas canvas;
			// Wait until the surface is ready to be drawn on
			while(true){
				sleep(100);
				if(Thread.currentThread().isInterrupted()) return;
				canvas = getHolder().lockCanvas();
				Log.d("GameActivity", "LOOP");
				if(canvas != null)break;
			}
			
			// The first ready canvas is only used to read its size and is then posted back
			// unchanged.
			screen = GameScreen.factory().init(canvas);	
			getHolder().unlockCanvasAndPost(canvas);

			Bitmap b = BitmapFactory.decodeResource(context.getResources(),R.drawable.droid);
			ship = new GameBitmapObject(screen.w(0.1f), screen.h(0.1f), b);

			wall = BitmapFactory.decodeResource(context.getResources(),R.drawable.galaxy);
			wall_f = new Rect(0,0, wall.getWidth(), wall.getHeight());
			wall_t = new Rect(0,0,screen.cw, screen.ch);
			
			init();
			while (!Thread.currentThread().isInterrupted()) {
				// While paused the thread keeps looping and sleeping; onDestroy ends it.
				if(isRunning){
					// calc runs after m so the hit boxes match the new positions before the hit
					// test below.
					ship.m(screen).calc();
					for (GameObject rock : rocks) {
						rock.m(screen).calc();
					}
					doDraw();
					for (GameObject r : rocks) {
						if(r.collision(ship)) {
							gameover();
							break;
						}
					}
					// Score grows with the ship's speed in canvas pixels.
					score += Math.abs(screen.scaleX(ship.dx)) + Math.abs(screen.scaleY(ship.dy));
					// The rock count stays three until loopCount reaches 100, when 0 < 1 adds a
					// fourth; at 200, 1 < 2 adds a fifth. So after n hundred steps there are 3 + n
					// rocks.
					if(rocks.size()-3 < ++loopCount / 100) addRock();
				}
				sleep(100);
			}
		}

		void doDraw() {
			Canvas canvas = getHolder().lockCanvas();
			if (canvas == null) return;
			
			canvas.drawBitmap(wall, wall_f, wall_t, null);
			
			// Pads the score to 10 digits with leading zeros; a longer score keeps only its last
			// 10 digits.
			String sc = "0000000000" + score;
			sc = sc.substring(sc.length() - 10);			
			// Using the text size as y puts the baseline one line down, so the digits sit inside
			// the top edge.
			canvas.drawText(sc,  0, paint.getTextSize(), paint);
			
			ship.draw(canvas);
			
			for (GameObject rock : rocks) {
				rock.draw(canvas);
			}
			
			getHolder().unlockCanvasAndPost(canvas);
		}
		
		void addRock(){
			Bitmap b;
			// Later rocks reuse the first rock's bitmap, so the resource is decoded only once per
			// rock list.
			if (rocks.size() > 0) b = rocks.get(0).bitmap;
			else b = BitmapFactory.decodeResource(context.getResources(),R.drawable.redrock0);
			// i(10,5) gives 5 to 14, so each side is 5% to 14% of the screen.
			Rock o = new Rock(screen.w(screen.i(10,5) * 0.01f), screen.h(screen.i(10,5) * 0.01f), b);
			o.rpw = screen.w(0.01f);
			o.rph = screen.h(0.01f);
			screen.setup(o);
			// Place the rock randomly, away from the ship
			while(true){
				screen.random(o).calc();
				if(ship.collision(o)==false)break;
			}
			// i(80,-39) gives -39 to 40, so each axis moves between -3.9% and 4.0% of the screen
			// per step.
			o.dx = screen.w(screen.i(80, -39) * 0.001f);
			o.dy = screen.h(screen.i(80, -39) * 0.001f);
			rocks.add(o);
		}

		public void gameover() {
			// Stops stepping before the new screen opens; init resets the score only after it has
			// been put into the intent.
			isRunning = false;
			Intent intent = new Intent(GameActivity.this, GameOverActivity.class);
            intent.putExtra("SCORE", score);
            startActivity(intent);
			init();
		}
		
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// No ship until the surface is ready
			if (ship == null) return true;
			if (event.getAction() ==  MotionEvent.ACTION_DOWN) {
				down_x = (int) event.getX();
				down_y = (int) event.getY();
				// Centre of the ship in canvas pixels.
				int x = ship.cx + ship.cw / 2; 
				int y = ship.cy + ship.ch / 2; 
				// A touch pushes the ship toward the touch point, harder the farther away it is,
				// with each pixel adding 0.01% of the screen; accelerate clamps the result.
				ship.accelerate((down_x - x) * screen.w(0.0001f), 
								(down_y - y) * screen.h(0.0001f));
				Log.d("MyGame", "onTouchEvent() DOWN");
			}
			if (event.getAction() ==  MotionEvent.ACTION_UP) {
				// On release, the drag from the down point adds a push in the drag direction.
				ship.accelerate((int) (event.getX() - down_x) * screen.w(0.0001f), 
								(int) (event.getY() - down_y) * screen.h(0.0001f));
				Log.d("MyGame", "onTouchEvent() UP");
			}
			return true;
		}

	}	
	
	
	
}
