/*
 * Draws side-menu entries into rows with an icon and a label, highlighting the entry whose label
 * equals Utils' current menu item. It keeps the caller's list itself, not a copy, and getCount,
 * getItem and getView all read that list. The active row gets the active text and icon colours.
 * Other rows get a state list that turns the text active while pressed or activated, and an
 * inactive icon tint.
 */
package me.nortato.library.other.slide;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.nortato.library.R;
import me.nortato.library.other.Utils;

public class SlidingMenuListAdapter extends ArrayAdapter<SlidingMenuListItem>
{
    private int rowViewResourceId;
    /**
     * Replaced in the constructor by the caller's list, so the empty default is never read.
     */
    private List<SlidingMenuListItem> menuItems = new ArrayList<>();

    public SlidingMenuListAdapter(Context context, int rowViewResourceId, List<SlidingMenuListItem> objects)
    {
        super(context, rowViewResourceId, objects);

        this.rowViewResourceId = rowViewResourceId;
        menuItems = objects;
    }

    @Override
    public int getCount()
    {
        return menuItems.size();
    }

    @Override
    public SlidingMenuListItem getItem(int position)
    {
        return menuItems.get(position);
    }

    @Override
    public View getView(int position, View row, ViewGroup parent)
    {
        // Inflates only when the ListView offers no recycled row, so every binding below must
        // reset each attribute it touches.
        if (row == null)
        {
            LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(rowViewResourceId, parent, false);
        }

        SlidingMenuListItem menuItem = menuItems.get(position);

        ImageView iv = (ImageView) row.findViewById(R.id.row_icon);
        TextView tv = (TextView) row.findViewById(R.id.row_title);
        iv.setImageResource(menuItem.getIconResourceID());

        // Matching is by label text, so two entries with the same label would both be highlighted.
        if(menuItem.getName().equals(Utils.getCurrentMenuItem()))
        {
            tv.setTextColor(row.getResources().getColor(R.color.sidebar_text_active));
            // The filter goes on this row's icon, set above.
            iv.getDrawable().setColorFilter(row.getResources().getColor(R.color.sidebar_icon_active), PorterDuff.Mode.SRC_ATOP);
        }
        else
        {
            // Inactive rows still go active while touched, through the state list below.
            tv.setTextColor(getColorStateList(row));
            iv.getDrawable().setColorFilter(row.getResources().getColor(R.color.sidebar_icon_inactive), PorterDuff.Mode.SRC_ATOP);
        }

        // When the flag is false, GONE removes the icon's space too, so the label starts at the
        // row edge.
        boolean showIcons  = row.getResources().getBoolean(R.bool.show_sidebar_icons);
        iv.setVisibility(showIcons ? View.VISIBLE : View.GONE);
        tv.setText(menuItem.getName());

        return row;
    }

    private ColorStateList getColorStateList(View row)
    {
        // States are checked in order and the first match wins; the empty set last matches
        // anything. A pressed row therefore gets the active colour, and an idle row gets the
        // inactive one.
        int[][] states = new int[][] {
                new int[] { android.R.attr.state_pressed},
                new int[] { android.R.attr.state_activated},
                new int[] { }
        };

        int[] colors = new int[] {
                row.getResources().getColor(R.color.sidebar_text_active),
                row.getResources().getColor(R.color.sidebar_text_active),
                row.getResources().getColor(R.color.sidebar_text_inactive),
        };

        return new ColorStateList(states, colors);
    }
}
