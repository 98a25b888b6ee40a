/*
 * Shows the score from the "SCORE" extra as plain text.
 */
package jp.quanonix.android.spacetrip;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class GameOverActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("Space Trip Game - Game Over");
        TextView view = new TextView(this);
        Bundle extras = getIntent().getExtras();
		// getLong returns 0 when the key is absent.
		Long score = extras.getLong("SCORE");
        view.setText("SCORE: " + score.toString());
		setContentView(view);
	}	
}
