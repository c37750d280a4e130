/*
 * Fills the seven view fields of a SettingsFragment from its layout and clears them again. bind
 * looks up each required id in source and casts the view to the field's type. The text passed with
 * each id names the field, so a missing view is reported by field. unbind sets the same seven
 * fields back to null so the fragment holds no views once released.
 */
package dis.ccsi.obchodzka.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import dis.ccsi.obchodzka.R;

public class SettingsFragment$$ViewBinder<T extends SettingsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field and id pair matches an @Bind annotation on SettingsFragment; every id must exist
    // in the layout given as source.
    view = finder.findRequiredView(source, R.id.photos_delete_old, "field 'photosDeleteOld'");
    target.photosDeleteOld = finder.castView(view, R.id.photos_delete_old, "field 'photosDeleteOld'");
    view = finder.findRequiredView(source, R.id.settings_photos_resulotion_size, "field 'photosResolutionSize'");
    target.photosResolutionSize = finder.castView(view, R.id.settings_photos_resulotion_size, "field 'photosResolutionSize'");
    view = finder.findRequiredView(source, R.id.update_version_btn, "field 'updateVersion'");
    target.updateVersion = finder.castView(view, R.id.update_version_btn, "field 'updateVersion'");
    view = finder.findRequiredView(source, R.id.version_code, "field 'versionCode'");
    target.versionCode = finder.castView(view, R.id.version_code, "field 'versionCode'");
    view = finder.findRequiredView(source, R.id.upgrade_version_btn, "field 'upgradeVersion'");
    target.upgradeVersion = finder.castView(view, R.id.upgrade_version_btn, "field 'upgradeVersion'");
    view = finder.findRequiredView(source, R.id.version_name, "field 'versionName'");
    target.versionName = finder.castView(view, R.id.version_name, "field 'versionName'");
    view = finder.findRequiredView(source, R.id.settings_photos_delete_period, "field 'photosDeletePeriod'");
    target.photosDeletePeriod = finder.castView(view, R.id.settings_photos_delete_period, "field 'photosDeletePeriod'");
  }

  /**
   * Must clear exactly the fields that bind assigns.
   */
  @Override public void unbind(T target) {
    target.photosDeleteOld = null;
    target.photosResolutionSize = null;
    target.updateVersion = null;
    target.versionCode = null;
    target.upgradeVersion = null;
    target.versionName = null;
    target.photosDeletePeriod = null;
  }
}
