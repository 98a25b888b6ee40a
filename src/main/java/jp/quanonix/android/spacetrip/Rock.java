/*
 * A bitmap object that counts its moves and fades in over its first 20 steps. During that time it
 * cannot collide.
 */
package jp.quanonix.android.spacetrip;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import jp.quanonix.android.GameBitmapObject;
import jp.quanonix.android.GameObject;

public class Rock extends GameBitmapObject {
	
	int count = 0; 
	
	public Rock(int width, int height, Bitmap b) {
		super(width, height, b);
	}

	public GameObject move(){
		super.move();
		count++;
	   return this;
	}
	
    // A new rock is harmless until it has fully faded in
    public Boolean collision(GameObject b){
    	// This only applies when the rock is the receiver, as in the main loop's
    	// r.collision(ship).
    	if(count < 20) return false;
    	return super.collision(b);
    }

	public GameObject draw(Canvas canvas){		

		if(count < 20){
			Paint p = new Paint();
			// Alpha rises by 10 per step, from 0 at spawn to 190 at count 19.
			p.setAlpha(count * 10);
		   canvas.drawBitmap(bitmap, br, 
				 new Rect(cx, cy, 
						 cx + cw, cy + ch), p);				
		}else{
			super.draw(canvas);
		}

		return this;
	}


}
