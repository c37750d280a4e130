package dis.ccsi.obchodzka.camera;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Live preview of the camera on its surface, turned to the display's rotation and the camera's
 * facing. The activity opens and releases the camera; the preview only starts and stops it. When it
 * listens to its own touches, a touch focuses the camera on the touched area and the DrawingView
 * shows the focus square until the focus ends.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback, View.OnTouchListener {

	private static String CLASS_TAG = CameraPreview.class.getSimpleName();

	/** Half the side of the focus square, in pixels. */
	private static final int FOCUS_HALF_SIZE = 100;

	private Camera mCamera;
	private int cameraId;
	private DrawingView drawingView;

	public CameraPreview(Context context, Camera camera, int cameraId) {
		super(context);
		this.mCamera = camera;
		this.cameraId = cameraId;
		getHolder().addCallback(this);
	}

	public void setListener(CameraPreview listener) {
		setOnTouchListener(listener);
	}

	public void setDrawingView(DrawingView drawingView) {
		this.drawingView = drawingView;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		startPreview(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		if (holder.getSurface() == null) {
			return;
		}
		try {
			mCamera.stopPreview();
		} catch (Exception e) {
			// the preview was not running
		}
		startPreview(holder);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The activity may have released the camera already, then there is nothing to stop.
		try {
			mCamera.stopPreview();
		} catch (Exception e) {
			Log.d(CLASS_TAG, "surfaceDestroyed: " + e.getMessage());
		}
	}

	private void startPreview(SurfaceHolder holder) {
		try {
			mCamera.setPreviewDisplay(holder);
			mCamera.setDisplayOrientation(getDisplayOrientation());
			mCamera.startPreview();
		} catch (IOException e) {
			Log.e(CLASS_TAG, "Error setting camera preview: " + e.getMessage());
		}
	}

	/** The rotation that shows the camera's image upright on the display. */
	private int getDisplayOrientation() {
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, info);
		int rotation = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getRotation();
		int degrees = 0;
		switch (rotation) {
		case Surface.ROTATION_90:
			degrees = 90;
			break;
		case Surface.ROTATION_180:
			degrees = 180;
			break;
		case Surface.ROTATION_270:
			degrees = 270;
			break;
		default:
			break;
		}
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			// the front camera's image is mirrored
			return (360 - (info.orientation + degrees) % 360) % 360;
		}
		return (info.orientation - degrees + 360) % 360;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() != MotionEvent.ACTION_DOWN) {
			return false;
		}
		float x = event.getX();
		float y = event.getY();
		Rect touchRect = new Rect((int) (x - FOCUS_HALF_SIZE), (int) (y - FOCUS_HALF_SIZE),
				(int) (x + FOCUS_HALF_SIZE), (int) (y + FOCUS_HALF_SIZE));
		// Focus areas are given in -1000..1000 over the whole preview.
		Rect focusRect = new Rect(toFocusCoordinate(touchRect.left, getWidth()),
				toFocusCoordinate(touchRect.top, getHeight()),
				toFocusCoordinate(touchRect.right, getWidth()),
				toFocusCoordinate(touchRect.bottom, getHeight()));
		Log.d(CLASS_TAG, "onTouch: " + touchRect + " -> focus area " + focusRect);

		Camera.Parameters params = mCamera.getParameters();
		if (params.getMaxNumFocusAreas() > 0) {
			List<Camera.Area> focusAreas = new ArrayList<Camera.Area>();
			focusAreas.add(new Camera.Area(focusRect, 1000));
			params.setFocusAreas(focusAreas);
			mCamera.setParameters(params);
		}

		if (drawingView != null) {
			drawingView.setHaveTouch(true, touchRect);
			drawingView.invalidate();
		}
		mCamera.autoFocus(new Camera.AutoFocusCallback() {
			@Override
			public void onAutoFocus(boolean success, Camera camera) {
				Log.d(CLASS_TAG, "onAutoFocus: " + success);
				if (drawingView != null) {
					drawingView.setHaveTouch(false, new Rect(0, 0, 0, 0));
					drawingView.invalidate();
				}
			}
		});
		return true;
	}

	/** Maps a view coordinate within 0..size to the camera's -1000..1000, kept inside that range. */
	private static int toFocusCoordinate(int coordinate, int size) {
		int value = coordinate * 2000 / size - 1000;
		return Math.max(-1000, Math.min(1000, value));
	}
}
