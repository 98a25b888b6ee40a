package surface;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Stand-in for the device's display surface, a Robolectric shadow of SurfaceView (whose own
 * holder hands out no canvas). lockCanvas gives null while the view has no size, as before the
 * surface is created, then a Canvas over a new Bitmap of the view's size; unlockCanvasAndPost
 * keeps that bitmap as the latest frame shown. The other holder members do nothing.
 */
@Implements(SurfaceView.class)
public class ShadowSurfaceView extends org.robolectric.shadows.ShadowSurfaceView {
	@RealObject SurfaceView view;
	public volatile Bitmap frame;
	final SurfaceHolder holder = new Holder();

	@Implementation
	protected SurfaceHolder getHolder() {
		return holder;
	}

	class Holder implements SurfaceHolder {
		Bitmap b;

		public Canvas lockCanvas() {
			if (view.getWidth() == 0 || view.getHeight() == 0) return null;
			b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
			return new Canvas(b);
		}

		public void unlockCanvasAndPost(Canvas canvas) {
			frame = b;
		}

		public Canvas lockCanvas(Rect dirty) { return null; }
		/**
		 * Callbacks are dropped, so surfaceCreated never fires, unlike Android, which calls it.
		 */
		public void addCallback(Callback callback) {}
		public void removeCallback(Callback callback) {}
		public boolean isCreating() { return false; }
		public void setType(int type) {}
		public void setFixedSize(int width, int height) {}
		public void setSizeFromLayout() {}
		public void setFormat(int format) {}
		public void setKeepScreenOn(boolean screenOn) {}
		public Rect getSurfaceFrame() { return null; }
		public Surface getSurface() { return null; }
	}
}
