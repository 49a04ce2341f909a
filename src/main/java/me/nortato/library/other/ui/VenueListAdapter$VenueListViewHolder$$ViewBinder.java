/*
 * Binds a venue row's title, distance text, status label, status layout and thumbnail image onto a
 * VenueListViewHolder, casting each view to its field type. Every id is required, so a row layout
 * without one of them fails in bind with a message naming the field; unbind clears all five
 * references.
 */
package me.nortato.library.other.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import me.nortato.library.R;

public class VenueListAdapter$VenueListViewHolder$$ViewBinder<T extends VenueListAdapter.VenueListViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.venue_title_text, "field 'venue_title'");
    // The title is cast to AutoResizeTextView and the thumbnail to SimpleDraweeView, so the row
    // layout must use those view classes for these ids or the cast fails.
    target.venue_title = (AutoResizeTextView) finder.castView(view, R.id.venue_title_text, "field 'venue_title'");
    view = finder.findRequiredView(source, R.id.venue_desc_text, "field 'venue_desc'");
    target.venue_desc = (TextView) finder.castView(view, R.id.venue_desc_text, "field 'venue_desc'");
    view = finder.findRequiredView(source, R.id.venue_status_text, "field 'venue_status'");
    target.venue_status = (TextView) finder.castView(view, R.id.venue_status_text, "field 'venue_status'");
    view = finder.findRequiredView(source, R.id.venue_status_layout, "field 'venue_status_layout'");
    target.venue_status_layout = (LinearLayout) finder.castView(view, R.id.venue_status_layout, "field 'venue_status_layout'");
    view = finder.findRequiredView(source, R.id.list_image, "field 'thumb_image'");
    target.thumb_image = (SimpleDraweeView) finder.castView(view, R.id.list_image, "field 'thumb_image'");
  }

  @Override public void unbind(T target) {
    target.venue_title = null;
    target.venue_desc = null;
    target.venue_status = null;
    target.venue_status_layout = null;
    target.thumb_image = null;
  }
}
