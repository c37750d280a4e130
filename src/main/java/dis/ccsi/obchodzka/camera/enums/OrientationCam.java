/*
 * Four camera orientations, each holding a fixed int code from 1 to 4.
 */
package dis.ccsi.obchodzka.camera.enums;

public enum OrientationCam {
	PORTRAIT_NORMAL(1), 
	PORTRAIT_INVERTED(2),
	LANDSCAPE_NORMAL(3), 
	LANDSCAPE_INVERTED(4);

	int value;

	OrientationCam(int val) {
		value = val;
	}
}
