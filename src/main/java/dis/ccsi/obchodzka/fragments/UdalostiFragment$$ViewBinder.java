/*
 * Binds the fragment's nfcHeader and zoneDeleteBtn fields to the views with ids nfc_header and
 * zone_delete_btn inside the given source, and sets both back to null on unbind. Both lookups are
 * required, so the layout must contain both ids.
 */
package dis.ccsi.obchodzka.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import dis.ccsi.obchodzka.R;

public class UdalostiFragment$$ViewBinder<T extends UdalostiFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nfc_header, "field 'nfcHeader'");
    target.nfcHeader = finder.castView(view, R.id.nfc_header, "field 'nfcHeader'");
    view = finder.findRequiredView(source, R.id.zone_delete_btn, "field 'zoneDeleteBtn'");
    target.zoneDeleteBtn = finder.castView(view, R.id.zone_delete_btn, "field 'zoneDeleteBtn'");
  }

  @Override public void unbind(T target) {
    target.nfcHeader = null;
    target.zoneDeleteBtn = null;
  }
}
