/*
 * Builds the event list's rows from a list that is kept by reference, so later changes to it show
 * once the adapter is notified.
 */
package dis.ccsi.obchodzka.fragments.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import dis.ccsi.obchodzka.R;
import dis.ccsi.obchodzka.api.response.dto.Udalost;

import java.util.List;

/**
 * One row per event: its name on its colour. The row's tag is the Udalost, which the list's
 * item click reads.
 */
public class UdalostListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<Udalost> udalosti;

    public UdalostListAdapter(Context context, List<Udalost> udalosti) {
        this.inflater = LayoutInflater.from(context);
        this.udalosti = udalosti;
    }

    @Override
    public int getCount() {
        // The list is not copied, so adding to it without notifying the adapter leaves the count
        // out of step with the shown rows.
        return udalosti.size();
    }

    @Override
    public Udalost getItem(int position) {
        return udalosti.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled; the cast holds only while the layout's root is a TextView.
        TextView row = (TextView) convertView;
        if (row == null) {
            row = (TextView) inflater.inflate(R.layout.list_item_udalost, parent, false);
        }

        Udalost udalost = getItem(position);
        row.setText(udalost.getName());
        // colorRgb is a "#RRGGBB" text such as "#C62828".
        row.setBackgroundColor(Color.parseColor(udalost.getColorRgb()));
        row.setTag(udalost);

        return row;
    }
}
