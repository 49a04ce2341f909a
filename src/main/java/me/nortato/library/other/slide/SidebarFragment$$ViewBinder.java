/*
 * Wires SidebarFragment's annotated fields and click handlers to its inflated views and resources,
 * and clears the view references again. bind must run after the fragment's layout exists, since
 * every lookup requires the view; it then reads flags, colours, an integer and strings from the
 * resources into plain fields. unbind releases only the view fields, leaving the resource values
 * in place. The fragment's members are assigned directly, so they must stay visible to this
 * package.
 */
package me.nortato.library.other.slide;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;

import me.nortato.library.R;
import me.nortato.library.other.ui.LetterSpacingTextView;

public class SidebarFragment$$ViewBinder<T extends me.nortato.library.other.slide.SidebarFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root view the fragment inflated; finder resolves ids within it and supplies its
   * context.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent, and the quoted description names the field and
    // method in that error. The same view serves both the profileInfoLayout field and the
    // onProfileClick handler.
    view = finder.findRequiredView(source, R.id.user_info, "field 'profileInfoLayout' and method 'onProfileClick'");
    target.profileInfoLayout = finder.castView(view, R.id.user_info, "field 'profileInfoLayout'");
    // DebouncingOnClickListener drops clicks that arrive too quickly after a previous one, so a
    // double tap does not open the profile twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onProfileClick();
      }
    });
    view = finder.findRequiredView(source, R.id.user_photo, "field 'profileImage'");
    target.profileImage = finder.castView(view, R.id.user_photo, "field 'profileImage'");
    view = finder.findRequiredView(source, R.id.powered_by_layout, "field 'poweredByImage'");
    target.poweredByImage = finder.castView(view, R.id.powered_by_layout, "field 'poweredByImage'");
    view = finder.findRequiredView(source, R.id.sponsor_layout, "field 'sponsorLayout'");
    target.sponsorLayout = finder.castView(view, R.id.sponsor_layout, "field 'sponsorLayout'");
    view = finder.findRequiredView(source, R.id.sign_out_icon, "field 'signOutIcon'");
    target.signOutIcon = finder.castView(view, R.id.sign_out_icon, "field 'signOutIcon'");
    view = finder.findRequiredView(source, R.id.sign_in_out_text, "field 'signInOutText'");
    target.signInOutText = finder.castView(view, R.id.sign_in_out_text, "field 'signInOutText'");
    // This button has a click handler but no field, so it is looked up only to attach the
    // listener.
    view = finder.findRequiredView(source, R.id.login_logout_button, "method 'onSignInSignOutClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onSignInSignOutClick();
      }
    });
    // Resource values are read through the view's context, so they follow its current
    // configuration.
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    target.showPoweredByImage = res.getBoolean(me.nortato.library.R.bool.show_powered_by_menu);
    target.showSponsors = res.getBoolean(me.nortato.library.R.bool.show_sponsors_in_sidebar);
    target.showSidebarIcons = res.getBoolean(me.nortato.library.R.bool.show_sidebar_icons);
    // These colours are stored as resolved ARGB ints, not resource ids.
    target.transparent = res.getColor(me.nortato.library.R.color.trans);
    target.signInColour = res.getColor(me.nortato.library.R.color.sign_in_color);
    target.signOutColour = res.getColor(me.nortato.library.R.color.sign_out_color);
    target.profileIconColour = res.getColor(me.nortato.library.R.color.sidebar_icon_inactive);
    target.whiteLabelVenueId = res.getInteger(me.nortato.library.R.integer.whitelabel_venue_id);
    target.signOutText = res.getString(me.nortato.library.R.string.sign_out);
    target.signInText = res.getString(me.nortato.library.R.string.login_register);
  }

  /**
   * Only view references are nulled; flags, colours, strings and the click listeners on the views
   * stay as they were.
   */
  @Override public void unbind(T target) {
    target.profileInfoLayout = null;
    target.profileImage = null;
    target.poweredByImage = null;
    target.sponsorLayout = null;
    target.signOutIcon = null;
    target.signInOutText = null;
  }
}
