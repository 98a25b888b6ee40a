package jp.quanonix.android.spacetrip;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;

import static org.robolectric.Shadows.shadowOf;

import surface.ShadowSurfaceView;

/**
 * The start: plays Space Trip under Robolectric, the Android host here, doing the host's part
 * only. GameActivity goes through create, start and resume, and its own thread plays; each given
 * touch (down at x1,y1, up at x2,y2, in view pixels) goes to the GameView, one a second; the
 * score and the ship's position are printed once a second; a game over shows GameOverActivity
 * from the game's own intent, then the game resumes as Back would. The latest frame is saved as
 * target/spacetrip.png.
 * mvn -q test -Dtest=PlaySpaceTrip -Dseconds=20 -Dtouches="200,300,200,300;100,100,60,60"
 */
@RunWith(RobolectricTestRunner.class)
public class PlaySpaceTrip {
	@Test
	public void play() throws Exception {
		ActivityController<GameActivity> c = Robolectric.buildActivity(GameActivity.class).setup();
		GameActivity.GameView v = c.get().view;
		// An empty property gives one empty entry, so no touch; entry k is used at second k, and
		// entries without a comma are skipped.
		String[] touches = System.getProperty("touches", "").split(";");
		int seconds = Integer.parseInt(System.getProperty("seconds", "20"));
		for (int s = 0; s < seconds; s++) {
			if (s < touches.length && touches[s].contains(",")) {
				String[] t = touches[s].split(",");
				v.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
						Float.parseFloat(t[0]), Float.parseFloat(t[1]), 0));
				v.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP,
						Float.parseFloat(t[2]), Float.parseFloat(t[3]), 0));
			}
			Thread.sleep(1000);
			// Robolectric hands each started intent out once, so each game over is shown only
			// once.
			Intent i = shadowOf(c.get()).getNextStartedActivity();
			if (i != null) {
				// The game is held while the game-over screen is built and printed.
				c.pause();
				GameOverActivity o = Robolectric.buildActivity(GameOverActivity.class, i).setup().get();
				TextView t = (TextView) ((ViewGroup) o.findViewById(android.R.id.content)).getChildAt(0);
				System.out.println(o.getTitle() + ": " + t.getText());
				c.resume();
			}
			// ship stays null until the surface has a size.
			if (v.ship != null)
				System.out.println(s + 1 + "s score " + v.score + " ship " + v.ship.cx + "," + v.ship.cy);
		}
		Bitmap f = ((ShadowSurfaceView) Shadow.extract(v)).frame;
		try (OutputStream out = new FileOutputStream("target/spacetrip.png")) {
			f.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		c.pause();
	}
}
