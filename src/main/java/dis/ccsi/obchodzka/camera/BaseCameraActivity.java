package dis.ccsi.obchodzka.camera;

import android.support.v7.app.ActionBarActivity;

/**
 * Base of the camera screen: an appcompat activity, so the screen has the support action bar.
 */
public abstract class BaseCameraActivity extends ActionBarActivity {
}
