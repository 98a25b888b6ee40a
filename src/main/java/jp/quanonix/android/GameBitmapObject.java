/*
 * Draws a game object by stretching its whole bitmap into the canvas rectangle that GameScreen
 * stores in cx, cy, cw and ch.
 */
package jp.quanonix.android;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public class GameBitmapObject extends GameObject {
    public GameBitmapObject(int w,int h,Bitmap bitmap){
    	super(w,h);
		// The source rectangle spans the full bitmap.
		br = new Rect(0,0, bitmap.getWidth(), bitmap.getHeight());
		this.bitmap = bitmap;
    }

    public GameObject draw(Canvas canvas){
    	canvas.drawBitmap(bitmap, br, 
   			 new Rect(cx, cy, 
   					 cx + cw, cy + ch), null);
    	return this;
    }
    
	public Rect br;
    public Bitmap bitmap;
}
