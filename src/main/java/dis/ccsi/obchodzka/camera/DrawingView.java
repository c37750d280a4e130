package dis.ccsi.obchodzka.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Transparent view over the camera preview; draws the focus square while it has a touch.
 */
public class DrawingView extends View {

	private boolean haveTouch = false;
	private Rect touchArea;
	private Paint paint;

	public DrawingView(Context context) {
		this(context, null);
	}

	public DrawingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
		paint.setColor(Color.GREEN);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
	}

	/**
	 * Sets whether the focus square is drawn and where; the caller invalidates the view.
	 */
	public void setHaveTouch(boolean haveTouch, Rect touchArea) {
		this.haveTouch = haveTouch;
		this.touchArea = touchArea;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (haveTouch) {
			canvas.drawRect(touchArea, paint);
		}
	}
}
