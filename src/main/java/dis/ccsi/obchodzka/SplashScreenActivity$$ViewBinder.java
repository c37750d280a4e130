/*
 * Binds the splash screen's logo, progress bar and info text to the activity's fields by view id.
 * findRequiredView fails when a view is missing, and unbind clears all three fields again.
 */
package dis.ccsi.obchodzka;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

public class SplashScreenActivity$$ViewBinder<T extends dis.ccsi.obchodzka.SplashScreenActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.splash_logo, "field 'splashLogo'");
    target.splashLogo = finder.castView(view, R.id.splash_logo, "field 'splashLogo'");
    view = finder.findRequiredView(source, R.id.splash_progress_bar, "field 'splashProgressBar'");
    target.splashProgressBar = finder.castView(view, R.id.splash_progress_bar, "field 'splashProgressBar'");
    view = finder.findRequiredView(source, R.id.splash_info, "field 'splashInfo'");
    target.splashInfo = finder.castView(view, R.id.splash_info, "field 'splashInfo'");
  }

  /**
   * After unbind the fields are null, so the activity must not touch them afterwards.
   */
  @Override public void unbind(T target) {
    target.splashLogo = null;
    target.splashProgressBar = null;
    target.splashInfo = null;
  }
}
