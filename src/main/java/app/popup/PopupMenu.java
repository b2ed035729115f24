/*
 * Builds a dialog that lists the given items with their icons and hands the tapped item to the
 * listener. The constructor only prepares the dialog, and nothing appears until show is called.
 */
package app.popup;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.List;

/**
 * A titled list of actions, each with an icon; picking one closes the list and reports the item.
 */
public class PopupMenu {

    public static class PopupMenuItem {
        public String title;
        public int icon;
        public int id;

        public PopupMenuItem(String title, int icon, int id) {
            this.title = title;
            this.icon = icon;
            this.id = id;
        }
    }

    public interface PopupMenuItemListener {
        void onItemSelected(PopupMenuItem item);
    }

    AlertDialog.Builder builder;

    public PopupMenu(Context context, String title, final List<PopupMenuItem> items, final PopupMenuItemListener listener) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        ArrayAdapter<PopupMenuItem> adapter = new ArrayAdapter<PopupMenuItem>(context, android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled row when the list offers one. Text, icon and padding are all
                // set again below, so nothing from the previous item stays.
                TextView view = (TextView) (convertView != null ? convertView : inflater.inflate(android.R.layout.simple_list_item_1, parent, false));
                PopupMenuItem item = getItem(position);
                view.setText(item.title);
                // The icon goes on the start side, so it sits on the right in right-to-left
                // layouts, and the gap after it equals the row's start padding.
                view.setCompoundDrawablesRelativeWithIntrinsicBounds(item.icon, 0, 0, 0);
                view.setCompoundDrawablePadding(view.getPaddingStart());
                return view;
            }
        };
        builder = new AlertDialog.Builder(context).setTitle(title).setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                // which is the tapped row's position. The adapter was built on this same list, so
                // it indexes the same item.
                listener.onItemSelected(items.get(which));
            }
        });
    }

    /**
     * Each call builds and shows a new dialog from the same builder.
     */
    public void show() {
        builder.show();
    }
}
