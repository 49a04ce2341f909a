/*
 * Builds a sliding side menu for an activity with the SlidingMenu library, attaching it to the
 * activity window and filling its frame with a SidebarFragment that is handed this builder.
 * createSlidingMenu must run first, because it sets both activity and menu, and refreshSlidingMenu
 * and closeMenu use them. Subclasses override onListItemClick to act on taps.
 */
package me.nortato.library.other.slide;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.os.Handler;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import me.nortato.library.R;

public abstract class SlidingMenuBuilderBase
{
    protected Activity activity;
    protected SlidingMenu menu = null;

    /**
     * Created on the thread that builds this object and bound to that thread's Looper, so
     * closeMenu posted here runs on that thread.
     */
    public Handler handler = new Handler();
    /**
     * Slides the menu shut and shows the content; it needs createSlidingMenu to have set menu
     * first.
     */
    public Runnable closeMenu = new Runnable()
    {
        @Override
        public void run()
        {
            menu.showContent();
        }
    };

    public void createSlidingMenu(Activity parentActivity, String selectedMenuItem)
    {
        activity = parentActivity;

        menu = new SlidingMenu(parentActivity);
        menu.setTouchModeAbove(2);
        menu.setShadowWidthRes(R.dimen.sliding_menu_shadow_width);
        menu.setShadowDrawable(R.drawable.sliding_menu_shadow);
        menu.setFadeDegree(0.35f);
        menu.attachToActivity(parentActivity, SlidingMenu.SLIDING_WINDOW);
        menu.setMenu(R.layout.sliding_menu_frame);

        // Converts the 220 dp menu width to pixels, rounding to nearest: at density 2.0 this gives
        // 440.5, which becomes 440 px, and at 1.5 it gives 330.5, which becomes 330 px.
        final float scale = parentActivity.getResources().getDisplayMetrics().density;
        int widthInDip = 220;
        final int width = (int) (widthInDip * scale + 0.5f);
        menu.setBehindWidth(width);

        SidebarFragment newFragment = new SidebarFragment();
        newFragment.setMenuBuilder(this);

        FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
        // replace swaps out any fragment already in the frame, so repeated calls leave one
        // sidebar.
        transaction.replace(R.id.sliding_menu_frame, newFragment);
        transaction.commit();
    }

    /**
     * Rebuilds the sidebar by swapping in a new fragment, so its list is built again from current
     * state.
     */
    public void refreshSlidingMenu(String currentMenuItem)
    {
        SidebarFragment fragment = new SidebarFragment();
        fragment.setMenuBuilder(this);

        FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
        transaction.replace(R.id.sliding_menu_frame, fragment);
        transaction.commit();
    }

    public SlidingMenu getSlidingMenu()
    {
        return menu;
    }

    public void onListItemClick(SlidingMenuListItem selectedSlidingMenuListItem)
    {

    }
}
