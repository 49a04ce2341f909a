/*
 * Shows the app's sliding side menu as a list, with a profile header and a sign-in/sign-out button
 * that change with the session state. onCreate injects the event bus and registers for events,
 * onCreateView inflates and binds views, and onActivityCreated builds the list adapter, shows
 * optional sections, applies the login state and registers a mode-switch receiver. Login state is
 * applied again in onResume and on bus login/logout events. Each state change rebuilds the menu
 * list and adapter together. Menu item clicks and button clicks are delegated to the
 * SlidingMenuBuilderBase passed in through setMenuBuilder, which must be set before the user can
 * tap anything.
 */
package me.nortato.library.other.slide;

import android.app.ListFragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.BindBool;
import butterknife.BindColor;
import butterknife.BindInt;
import butterknife.BindString;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.List;

import javax.inject.Inject;

import me.nortato.library.NortatoApplication;
import me.nortato.library.R;
import me.nortato.library.activities.LoginSelectionActivity;
import me.nortato.library.activities.MainActivity;
import me.nortato.library.activities.ProductActivity;
import me.nortato.library.activities.ProfileActivity;
import me.nortato.library.entities.customer.Customer;
import me.nortato.library.events.ProfileImageUpdatedEvent;
import me.nortato.library.http.customer.NortatoSession;
import me.nortato.library.other.ui.AutoResizeTextView;
import me.nortato.library.other.ui.LetterSpacingTextView;

public class SidebarFragment extends ListFragment {

    /**
     * Stays null until the injection call in onCreate fills it; registering before that would
     * fail.
     */
    @Inject
    Bus bus;

    /**
     * Stays null when the menu list could not be built, which is why onDestroy checks it before
     * unregistering.
     */
    private BroadcastReceiver modeSwitchReceiver;

    /**
     * Replaced together with mAdapter on every login-state change so that list positions in
     * onListItemClick match the rows shown.
     */
    protected List<SlidingMenuListItem> slidingMenuList;

    @Bind(R.id.user_info) LinearLayout profileInfoLayout;
    @OnClick(R.id.user_info)
    void onProfileClick() {
        // The menu is closed first so the profile screen is not opened behind an open sidebar;
        // REORDER_TO_FRONT brings an existing profile screen forward rather than stacking a new
        // one.
        slidingMenuBuilderBase.menu.showContent();
        Intent intent = new Intent(getActivity(), ProfileActivity.class);
        intent.setFlags( Intent.FLAG_ACTIVITY_REORDER_TO_FRONT );
        startActivity(intent);
    }
    @Bind(R.id.user_photo) SimpleDraweeView profileImage;
    @Bind(R.id.powered_by_layout) ImageView poweredByImage;
    @Bind(R.id.sponsor_layout) LinearLayout sponsorLayout;
    @Bind(R.id.sign_out_icon) ImageView signOutIcon;
    @Bind(R.id.sign_in_out_text) LetterSpacingTextView signInOutText;
    @OnClick(R.id.login_logout_button) void onSignInSignOutClick() {
        // With no customer, the login screen is opened from a posted Runnable so it runs after the
        // current click handling returns. With a customer, the session is ended, the email-login
        // preference is cleared and the sidebar switches to its logged-out look.
        if (NortatoSession.getCurrentCustomer() == null) {
					new Handler().post(new Runnable() {
						public void run() {
							slidingMenuBuilderBase.getSlidingMenu().showContent();
							Intent i = new Intent();
							i.setClass(getActivity(), LoginSelectionActivity.class);
							startActivity(i);
	            getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
						}
					});
        } else {
            NortatoSession nortatoSession = new NortatoSession();
            nortatoSession.logout();

            setEmailLoginInSharedPrefs();

            slidingMenuBuilderBase.getSlidingMenu().showContent();
            setLoggedOutView();
        }
    }

    /**
     * These resource values are filled during ButterKnife.bind in onCreateView, so they are only
     * valid from then on.
     */
    @BindBool(R.bool.show_powered_by_menu) boolean showPoweredByImage;
    @BindBool(R.bool.show_sponsors_in_sidebar) boolean showSponsors;
    @BindBool(R.bool.show_sidebar_icons) boolean showSidebarIcons;
    @BindColor(R.color.trans) int transparent;
    @BindColor(R.color.sign_in_color) int signInColour;
    @BindColor(R.color.sign_out_color) int signOutColour;
    @BindColor(R.color.sidebar_icon_inactive) int profileIconColour;
    @BindInt(R.integer.whitelabel_venue_id) int whiteLabelVenueId;
    @BindString(R.string.sign_out) String signOutText;
    @BindString(R.string.login_register) String signInText;

    private SlidingMenuListAdapter mAdapter;
    /**
     * Set from outside through setMenuBuilder; every click path and list click dereferences it
     * without a null check.
     */
    private SlidingMenuBuilderBase slidingMenuBuilderBase;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must precede bus.register so bus is non-null.
        NortatoApplication.getInstance().getApplicationComponent().inject(this);
        bus.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        bus.unregister(this);
        // The receiver is only registered when the menu list is non-null; otherwise
        // modeSwitchReceiver is still null here and there is nothing to unregister.
        if (modeSwitchReceiver != null) getActivity().unregisterReceiver(modeSwitchReceiver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout params are not applied from a
        // container; ButterKnife.bind then fills all @Bind and resource fields from this view.
        View view = inflater.inflate(R.layout.sidebar, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When no menu can be built, none of the setup below runs: no adapter, no optional
        // sections, no login state and no receiver.
        slidingMenuList = SlidingMenuList.getSlidingMenu(getActivity());

        if ( slidingMenuList != null ) {
            mAdapter = new SlidingMenuListAdapter(getActivity(), R.layout.sidebar_item, slidingMenuList);
            setListAdapter(mAdapter);

            // These sections are only ever made visible here; nothing in this class hides them
            // again.
            if(showPoweredByImage) poweredByImage.setVisibility(View.VISIBLE);
            if(showSponsors) sponsorLayout.setVisibility(View.VISIBLE);

            checkLogin();

            // On the mode-switch broadcast the database helper is reset and the session re-read
            // before MainActivity is started on a cleared task, so the app restarts from a fresh
            // stack using the new data.
            modeSwitchReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    NortatoApplication.getInstance().resetDatabaseHelper();
                    NortatoSession nortatoSession = new NortatoSession();
                    nortatoSession.retrieve();
                    Intent i = new Intent(getActivity().getApplicationContext(), MainActivity.class);
                    // The two flags are separate bits, so adding them gives the same value as
                    // combining them with |.
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK + Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(i);
                }
            };
            getActivity().registerReceiver(modeSwitchReceiver, new IntentFilter(getResources().getString(R.string.switch_broadcast)));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the login state when returning from screens such as login or profile, where
        // the session may have changed.
        checkLogin();
    }

    private void checkLogin() {
        if (NortatoSession.getCurrentCustomer() == null) {
            setLoggedOutView();
        } else {
            setLoggedInView();
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // The position indexes slidingMenuList directly, which matches the adapter because both
        // are always built from the same list.
        SlidingMenuListItem item = slidingMenuList.get(position);
        slidingMenuBuilderBase.onListItemClick(item);
    }

    public void setMenuBuilder( SlidingMenuBuilderBase slidingMenuBuilderBase ) {
        this.slidingMenuBuilderBase = slidingMenuBuilderBase;
    }

    private void setLoggedInView() {
        // The header is shown before the customer is checked; if the customer turns out to be
        // null, setLoggedOutView hides it again.
        profileInfoLayout.setVisibility(View.VISIBLE);
        Customer currentCustomer = NortatoSession.getCurrentCustomer();

        if (currentCustomer == null) {
            setLoggedOutView();
        } else {
            slidingMenuList = SlidingMenuList.getSlidingMenu(getActivity());
            mAdapter = new SlidingMenuListAdapter(getActivity(), R.layout.sidebar_item, slidingMenuList);
            setListAdapter(mAdapter);

            if(currentCustomer.getProfilePictureUri() != null) {
                setProfileImageFromUri(currentCustomer.getProfilePictureUri());
            } else {
                // Set colour of default profile photo
	            int resId;
                Drawable profilePlaceholder;
                // Only a gender of exactly "F" picks the female icon; null or any other value
                // gives the male one. The icon is tinted by multiplying with profileIconColour.
                if(currentCustomer.getGender() != null
                        && currentCustomer.getGender().equals("F")) {
	                resId = me.nortato.library.R.drawable.icn_side_profile_female2x;
                } else {
	                resId = me.nortato.library.R.drawable.icn_side_profile_male2x;
                }
	            profilePlaceholder = getActivity().getResources().getDrawable(resId);
                profilePlaceholder.setColorFilter(profileIconColour, PorterDuff.Mode.MULTIPLY);
                profileImage.getHierarchy().setPlaceholderImage(profilePlaceholder);
            }

            // The name view is looked up in the activity rather than in this fragment's view.
            // First name "Ana" and last name "Lee" give two lines, "Ana" then "Lee".
            AutoResizeTextView name = (AutoResizeTextView) getActivity().findViewById(R.id.user_name);
            String userName = currentCustomer.getFirstName() + "\n" + currentCustomer.getLastName();

            name.setText(userName);

            signInOutText.setText(signOutText);
            signInOutText.setTextColor(signOutColour);
            // The sign-out icon appears only when the sidebar-icons flag is on; the logged-out
            // view always hides it.
            signOutIcon.setVisibility(showSidebarIcons ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Sets the image and rounds it into a circle. Both the customer's stored picture and bus
     * updates use this path.
     */
    private void setProfileImageFromUri(Uri imageUri) {
        profileImage.setImageURI(imageUri);
        RoundingParams roundingParams = new RoundingParams();
        roundingParams.setRoundAsCircle(true);
        profileImage.getHierarchy().setRoundingParams(roundingParams);
    }

    /**
     * Rebuilds the menu list, hides the profile header and switches the button to the sign-in text
     * and colour.
     */
    private void setLoggedOutView() {
        slidingMenuList = SlidingMenuList.getSlidingMenu(getActivity());
        mAdapter = new SlidingMenuListAdapter(getActivity(), R.layout.sidebar_item, slidingMenuList);
        setListAdapter(mAdapter);
        profileInfoLayout.setVisibility(View.GONE);
        signInOutText.setText(signInText);
        signInOutText.setTextColor(signInColour);
        signOutIcon.setVisibility(View.GONE);
    }

    private void setEmailLoginInSharedPrefs() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // commit writes synchronously, so the flag is stored before the view changes that follow.
        prefs.edit().putBoolean("pref_key_is_email_login", false).commit();
    }

    /**
     * Only LOGIN counts as logged in; every other event value is handled as a logout.
     */
    @Subscribe public void logInOutListener(NortatoSession.LogInOutEvent event) {
        if(event.getEvent() == NortatoSession.LogInOutEvent.LOGIN) { //On login events
            setLoggedInView();
        } else { // On anything else, assume logged out
	        setLoggedOutView();

					Intent intent;
	        // A positive white-label venue id sends the user to ProductActivity; zero or a
	        // negative id sends them to MainActivity. For example, an id of 0 goes to
	        // MainActivity.
	        if(whiteLabelVenueId > 0) { //if we're a whitelabel, go to the product screen
						intent = new Intent(getActivity(), ProductActivity.class);
					} else { //If we're a multi brand, go back to main menu
						intent = new Intent(getActivity(), MainActivity.class);
					}
					intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT
							| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					getActivity().startActivity(intent);

        	getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_none);
        }
    }

    /**
     * Called on bus events when the profile picture changes; the new URI is shown at once with
     * circular rounding.
     */
    @Subscribe public void onProfileImageUpdated(ProfileImageUpdatedEvent event) {
        setProfileImageFromUri(event.getImageUri());
    }
}
