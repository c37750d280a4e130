package dis.ccsi.obchodzka.history;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that zooms with a pinch, from its fitted size up to MAX_SCALE times, around the
 * pinch's focus. While zoomed it draws through its own matrix; back at the fitted size it returns
 * to its scale type.
 */
public class TouchImageView extends ImageView {

    private static final float MAX_SCALE = 4f;

    private ScaleGestureDetector scaleDetector;
    private Matrix matrix = new Matrix();
    /**
     * Zoom relative to the fitted image, 1 when not zoomed.
     */
    private float scale = 1f;
    private ScaleType fittedScaleType;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float newScale = Math.max(1f, Math.min(scale * detector.getScaleFactor(), MAX_SCALE));
                if (newScale == 1f) {
                    if (getScaleType() == ScaleType.MATRIX) {
                        setScaleType(fittedScaleType);
                    }
                } else {
                    if (getScaleType() != ScaleType.MATRIX) {
                        // Zooming starts from the matrix that fits the image into the view.
                        fittedScaleType = getScaleType();
                        matrix.set(getImageMatrix());
                        setScaleType(ScaleType.MATRIX);
                    }
                    float factor = newScale / scale;
                    matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                    setImageMatrix(matrix);
                }
                scale = newScale;
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        super.onTouchEvent(event);
        // Keeps receiving the gesture's later events.
        return true;
    }
}
