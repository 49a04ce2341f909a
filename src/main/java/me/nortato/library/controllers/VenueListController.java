/*
 * Controls a venue list panel that slides in and out under a toggle button. A click on the toggle
 * flips the panel by animating its translationY and rotating the button. updateAdapter fills the
 * list and posts a VenueListItemClickEvent on the injected Otto bus when a row is tapped.
 * showLoader and hideLoader swap the button image for a spinner. While shouldAnimateList is false,
 * showList and hideList do nothing and leave isOpen unchanged.
 */
package me.nortato.library.controllers;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.squareup.otto.Bus;

import java.util.ArrayList;

import javax.inject.Inject;

import me.nortato.library.NortatoApplication;
import me.nortato.library.R;
import me.nortato.library.entities.venue.Venue;
import me.nortato.library.other.ui.VenueListAdapter;

public class VenueListController {

    /**
     * Filled by the application component in the constructor, which must happen before any row
     * click posts to it.
     */
    @Inject Bus bus;
    protected View listLayout;
    protected ImageView toggleButton;
    protected ListView listView;
    protected AnimationDrawable spinnerAnimation;
    /**
     * Drops any updateAdapter call that arrives while another update is still in progress.
     */
    protected boolean isAdapterUpdating;
    protected VenueListAdapter venueListAdapter;
    protected Venue currentlySelectedVenue;
    protected boolean shouldAnimateList = true;
    /**
     * Starts false, so the first toggle calls showList.
     */
    protected boolean isOpen;

    public VenueListController(View listLayout, ImageView toggleButton) {
        NortatoApplication.getInstance().getApplicationComponent().inject(this);

        this.listLayout = listLayout;
        this.toggleButton = toggleButton;
        this.listView = (ListView) this.listLayout.findViewById(R.id.list);

        this.toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleList();
            }
        });
    }

    public void setShouldAnimateList(boolean shouldAnimateList) {
        this.shouldAnimateList = shouldAnimateList;
    }

    /**
     * Slides the panel down by the list view's height over 500ms and rotates the button back to 0
     * degrees.
     */
    public void hideList() {
        if (shouldAnimateList) {
            listLayout.animate()
                    .translationY(listView.getHeight())
                    .setDuration(500);
            toggleButton.animate()
                    .rotation(0)
                    .setDuration(500);
            isOpen = false;
        }
    }

    public void showList() {
        if (shouldAnimateList) {
            listLayout.animate()
                    .translationY(0)
                    .setDuration(500);
            toggleButton.animate()
                    .rotation(180)
                    .setDuration(500);
            isOpen = true;
        }
    }

    /**
     * Restores the toggle image, which showLoader clears. A panel whose visibility is GONE ignores
     * the toggle.
     */
    public void toggleList() {
        toggleButton.setImageResource(R.drawable.map_list_toggle2x);

        if (listLayout.getVisibility() != View.GONE) {
            if (isOpen) {
                hideList();
            } else {
                showList();
            }
        }
    }

    /**
     * The spinner background must be an AnimationDrawable for this cast. hideLoader depends on
     * spinnerAnimation having been set here first.
     */
    public void showLoader() {
        toggleButton.setBackgroundResource(R.anim.spinner);
        toggleButton.setImageDrawable(null);
        spinnerAnimation = (AnimationDrawable) toggleButton.getBackground();
        spinnerAnimation.start();
    }

    public void hideLoader() {
        spinnerAnimation.stop();
        toggleButton.setBackgroundResource(0);
        toggleButton.setImageResource(R.drawable.map_list_toggle2x);
    }

    /**
     * The first call creates the adapter and later calls hand the new list to it. The click
     * listener is replaced on every call, so it always reads this call's venues list.
     */
    public void updateAdapter(final ArrayList<Venue> venues) {
        if (!isAdapterUpdating) {
            isAdapterUpdating = true;
            if (listView != null) {
                if (venueListAdapter == null) {
                    venueListAdapter = new VenueListAdapter(listLayout.getContext(), venues);
                    listView.setAdapter(venueListAdapter);
                } else {
                    venueListAdapter.setVenueList(venues);
                }
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Positions at or past the list size are ignored.
                        if (position < venues.size()) {
                            // Animation is locked before posting, so show/hide calls made while
                            // the event is handled leave the panel in place.
                            shouldAnimateList = false;
                            VenueListItemClickEvent event = new VenueListItemClickEvent(venues.get(position));
                            bus.post(event);
                        }
                    }
                });
                // An empty list hides the list and toggle, opens the panel while animation is
                // still allowed, then locks further movement.
                if (venues.isEmpty()) {
                    listView.setVisibility(View.GONE);
                    toggleButton.setVisibility(View.GONE);
                    showList();
                    shouldAnimateList = false;
                } else {
                    listView.setVisibility(View.VISIBLE);
                    toggleButton.setVisibility(View.VISIBLE);
                    // showList only moves the panel if animation was still enabled, which is not
                    // the case after a row click. The stored venue is then reselected before
                    // animation is re-enabled.
                    showList();
                    int position = venueListAdapter.getVenuePosition(currentlySelectedVenue);
                    listView.setSelection(position);
                    shouldAnimateList = true;
                }
                isAdapterUpdating = false;
            }
        }
    }

    /**
     * Needs an adapter from updateAdapter first. The venue is scrolled to the top, and remembering
     * it lets the next updateAdapter reselect it.
     */
    public void scrollToVenue(Venue venue) {
        int currentPosition = listView.getSelectedItemPosition();
        int position = venueListAdapter.getVenuePosition(venue);
        listView.setSelection(currentPosition);
        listView.smoothScrollToPositionFromTop(position, 0);
        currentlySelectedVenue = venue;
    }

    /**
     * Carries the tapped venue to bus subscribers.
     */
    public static class VenueListItemClickEvent {
        private Venue venue;

        public VenueListItemClickEvent(Venue venue) {
            this.venue = venue;
        }

        public Venue getVenue() {
            return venue;
        }

        public void setVenue(Venue venue) {
            this.venue = venue;
        }
    }
}
