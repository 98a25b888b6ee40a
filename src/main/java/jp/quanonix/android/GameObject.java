/*
 * Holds an object's logical position, size and velocity, plus the canvas-pixel copies cx, cy, cw
 * and ch that GameScreen fills in. Each step, m moves the object, wraps it at the edges and
 * rescales it, and callers then call calc so the hit box r follows.
 */
package jp.quanonix.android;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public class GameObject {
    public int x, y, z,w,h;
    public int rpw,rph;
    public int cx, cy;
    public int cw,ch;
    public int dx, dy;
    public int dxm,dym;
	public Rect r = new Rect();

	
	public GameObject(int width,int height){
		init(width,height);
	}

	void init(int width, int height) {
		this.w = width;
		this.h = height;
		rph = rpw = 0;
		dy = dx = z = y = x = 0;
		// Speed is capped at half the object's size per axis; a width of 100 lets dx range from
		// -50 to 50.
		dxm = width / 2;
		dym = height / 2;
		
		calc();
	}

	public GameObject calc() {
		// The hit box is inset by rpw and rph on every side, so hits need more overlap than the
		// drawn rectangles.
		r.left = x + rpw;
		r.top = y + rph;
		r.right = x + w - rpw;
		r.bottom = y + h - rph;
		return this;
	}

	
	
    // True when the other object's bounds overlap this one's
    public Boolean collision(GameObject b){
    	return Rect.intersects(r, b.r);
    }

	public GameObject move() {
		this.x += this.dx;
		this.y += this.dy;
		return this;
	}

	public GameObject accelerate(int dx, int dy) {
		this.dx += dx;
		this.dx = (this.dx < -dxm) ? -dxm : (this.dx > dxm ? dxm : this.dx);
		this.dy += dy;
		this.dy = (this.dy < -dym) ? -dym : (this.dy > dym ? dym : this.dy);
		return this;
	}

	public GameObject draw(Canvas canvas){
		Paint p = new Paint();
		p.setColor(Color.RED);
	    canvas.drawRect(new Rect(cx, cy, cx + cw, cy + ch), p);				
		return this;
	}
	public GameObject m(GameScreen sc) {
		move();
		sc.warp(this);
		sc.transform(this);
		return this;
	}

	

}
