/*
 * Binds an array of icon-and-text items to list rows, inflating the given layout and reusing rows
 * through a holder kept in each view's tag. The row whose position equals the selected index shows
 * a fixed selected drawable instead of its own icon. setSelectedIndex only stores the index and
 * does not refresh the list, so the change appears when rows are next bound.
 */
package pl.weldevo.guitars;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import pl.weldevo.bestacousticguitarfree.R;

class IconTextAdapter extends ArrayAdapter<IconTextItem> {

    private final Context context;
    private final int layoutResId;
    /**
     * Starts at 0, so the first row shows as selected until setSelectedIndex is called.
     */
    private int selectedIndex;
    private IconTextItem[] items = null;

    public IconTextAdapter(Context context, int layoutResourceId, IconTextItem[] items) {
        super(context, layoutResourceId, items);
        this.layoutResId = layoutResourceId;
        this.context = context;
        this.items = items;
    }

    public void setSelectedIndex(int ind) {
        this.selectedIndex = ind;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = convertView;
        ViewHolder holder = null;
        if (itemView == null) {
            // The context is cast to Activity, so the adapter must be built with an Activity; any
            // other context throws ClassCastException here.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            itemView = inflater.inflate(layoutResId, parent, false);
            holder = new ViewHolder();
            holder.icon = itemView.findViewById(R.id.imgIcon);
            holder.label = itemView.findViewById(R.id.txtItem);
            // The holder kept in the tag lets a recycled row skip both findViewById lookups.
            itemView.setTag(holder);
        } else {
            holder = (ViewHolder) itemView.getTag();
        }
        IconTextItem item = items[position];
        holder.label.setText(item.text);
        if (position == selectedIndex) {
            holder.icon.setImageResource(R.drawable.selected);
        } else {
            holder.icon.setImageResource(item.icon);
        }
        return itemView;
    }

    static class ViewHolder {
        ImageView icon;
        TextView label;
    }

}
