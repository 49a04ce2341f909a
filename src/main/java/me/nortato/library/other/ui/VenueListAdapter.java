/*
 * Feeds a list of venues to a list view, one row per venue showing its name, distance, an
 * order-status label and either a thumbnail or a category icon. Rows are recycled through a holder
 * kept in each row's tag, so getView restyles every part it touches on each call. Tapping a row's
 * status label posts a VenueListOrderClickEvent carrying the venue's id on the event bus injected
 * in the constructor.
 */
package me.nortato.library.other.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.otto.Bus;

import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import me.nortato.library.NortatoApplication;
import me.nortato.library.R;
import me.nortato.library.entities.venue.Venue;
import me.nortato.library.entities.venue.VenueGroup;
import me.nortato.library.entities.venue.VenueStatus;
import me.nortato.library.events.VenueListOrderClickEvent;
import me.nortato.library.other.Utils;

public class VenueListAdapter extends BaseAdapter {

    /**
     * Held by reference; setVenueList swaps in a new list and asks the view to redraw.
     */
    private List<Venue> venues;

    private Context context;

    @Inject Bus bus;

    public VenueListAdapter(Context context, List<Venue> venues) {
        this.context = context;
        this.venues = venues;

        // Fills bus from the application component; the status-label click listeners post through
        // it.
        NortatoApplication.getInstance().getApplicationComponent().inject(this);
    }

    public void setVenueList(List<Venue> venueList) {
        venues = venueList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return venues.size();
    }

    @Override
    public Venue getItem(int position) {
        return venues.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so ids shift whenever the list changes.
        return position;
    }

    /**
     * Returns the index of the first venue whose id equals the searched venue's id, or -1 when
     * searchVenue is null or no id matches.
     */
    public int getVenuePosition(Venue searchVenue) {
        if (searchVenue != null) {
            for (Venue venue : venues) {
                if (venue.getId() == searchVenue.getId()) {
                    return venues.indexOf(venue);
                }
            }
        }
        return -1;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        VenueListViewHolder viewHolder;

        // A recycled row already carries its holder in its tag, so the views of each row are
        // looked up only once.
        if (convertView == null) {   // If not recycled
            convertView = LayoutInflater.from(context).inflate(R.layout.venue_list_row, parent, false);
            viewHolder = new VenueListViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (VenueListViewHolder) convertView.getTag();
        }

        final Venue venue = venues.get(position);

        viewHolder.venue_title.setText(venue.getName().toUpperCase(Locale.getDefault()));
        // An estimated distance of 0 shows the locating text instead of a formatted distance.
        if (venue.getEstimatedDistance() == 0) {
            viewHolder.venue_desc.setText(context.getResources().getString(R.string.locating));
        } else {
            String dist = Utils.formatDistance(venue.getEstimatedDistance());
            viewHolder.venue_desc.setText(dist);
        }

        // A new listener is set on every bind, replacing the one left from the row's previous
        // venue. It calls getItem(position) only when tapped, so it posts the id of whichever
        // venue is at that position at that moment.
        viewHolder.venue_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bus.post(new VenueListOrderClickEvent(getItem(position).getId()));
            }
        });

        // The label is order for an open venue, last call or menu otherwise, and the check below
        // overrides any of these with browse and disabled colours when the venue takes no orders.
        // Every branch sets both the border and the text colour, so a recycled row keeps none of
        // its old styling.
        int statusText = R.string.order;
        if (venue.getStatus().equals(VenueStatus.OPEN)) {
            viewHolder.venue_status.setBackgroundResource(R.drawable.venue_open_border);
            viewHolder.venue_status.setTextColor(convertView.getResources().getColor(R.color.venue_open));
        } else if (venue.getStatus().equals(VenueStatus.LAST_CALL)) {
            statusText = R.string.last_call;
            viewHolder.venue_status.setBackgroundResource(R.drawable.venue_last_call_border);
            viewHolder.venue_status.setTextColor(convertView.getResources().getColor(R.color.venue_last_call));
        } else {
            statusText = R.string.menu;
            viewHolder.venue_status.setBackgroundResource(R.drawable.venue_closed_border);
            viewHolder.venue_status.setTextColor(convertView.getResources().getColor(R.color.venue_closed));
        }

        if (venue.doesntAcceptOrders()) {
            statusText = R.string.browse;
            viewHolder.venue_status.setTextColor(convertView.getResources().getColor(R.color.venue_disabled));
            viewHolder.venue_status.setBackgroundResource(R.drawable.venue_disabled_border);
        }

        viewHolder.venue_status.setText(convertView.getResources().getString(statusText).toUpperCase(Locale.getDefault()));

        // The real thumbnail loads only when the venue_thumb_in_adapter resource flag is true and
        // the venue has a thumbnail URL; otherwise the category icon is shown.
        if (convertView.getResources().getBoolean(R.bool.venue_thumb_in_adapter) && venue.getImageThumbUrl() != null) {
            viewHolder.thumb_image.setImageURI(Uri.parse(venue.getImageThumbUrl()));
        } else {
            defaultVenueIcon(venue, viewHolder);
        }

        return convertView;
    }

    /**
     * Picks the icon and its background colour from the venue group: BAR and RESTAURANT get their
     * own pair, and any other group falls back to the cafe pair. A venue that takes no orders
     * keeps its group icon but on the disabled colour. The icon is set as the drawee's placeholder
     * image.
     */
    private VenueListViewHolder defaultVenueIcon(Venue venue, VenueListViewHolder viewHolder) {
        int icon = R.drawable.icn_category_cafe;
        int iconColour = R.color.venue_group_cafe;

        if (venue.getGroup().equals(VenueGroup.BAR)) {
            iconColour = R.color.venue_group_bar;
            icon = R.drawable.icn_category_bar;
        } else if (venue.getGroup().equals(VenueGroup.RESTAURANT)) {
            iconColour = R.color.venue_group_res;
            icon = R.drawable.icn_category_restaurant;
        }

        if (venue.doesntAcceptOrders()) {
            iconColour = R.color.venue_group_disabled;
        }

        viewHolder.thumb_image.setBackgroundColor(context.getResources().getColor(iconColour));
        viewHolder.thumb_image.getHierarchy().setPlaceholderImage(icon);

        return viewHolder;
    }

    static class VenueListViewHolder {
        @Bind(R.id.venue_title_text) AutoResizeTextView venue_title;
        @Bind(R.id.venue_desc_text) TextView venue_desc;
        @Bind(R.id.venue_status_text) TextView venue_status;
        @Bind(R.id.venue_status_layout) LinearLayout venue_status_layout;
        @Bind(R.id.list_image) SimpleDraweeView thumb_image;

        public VenueListViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }
}
