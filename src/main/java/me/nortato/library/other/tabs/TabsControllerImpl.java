/*
 * Drives a product tab bar. The constructor binds views and shows only the tabs whose ids match
 * the venue's product group ids. It then picks a default tab from the venue's default group string
 * and selects it, unanimated, with a listener callback. selectTab tints the chosen tab active and
 * the rest inactive, and slides the three background pieces under it, animated or at once. It also
 * records the tab and may notify the listener. setVisible shows or hides one tab and recomputes
 * the holder's weight sum from the visibility flags.
 */
package me.nortato.library.other.tabs;

import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.BindColor;
import butterknife.ButterKnife;
import butterknife.OnClick;

import me.nortato.library.R;
import me.nortato.library.entities.product.ProductGroup;
import me.nortato.library.entities.venue.Venue;
import me.nortato.library.other.Utils;

public class TabsControllerImpl implements TabsController
{
    /**
     * Told the selected tab id on every selectTab call with reload true, including the one made
     * during construction.
     */
    private TabClickListener listener;

    /**
     * Package-visible so the binder in this package can assign them.
     */
    @Bind(R.id.food_products) ImageView foodTab;
    @Bind(R.id.drink_products) ImageView drinksTab;
    @Bind(R.id.specials_products) ImageView dealsTab;
    @Bind(R.id.recent_products) ImageView recentTab;
    @Bind(R.id.search_products) ImageView searchTab;

    @Bind(R.id.tab_background_holder) LinearLayout tabBackgroundHolder;
    @Bind(R.id.tab_background_left) ImageView tabBackgroundLeft;
    @Bind(R.id.tab_background_image) ImageView tabBackgroundCentre;
    @Bind(R.id.tab_background_right) ImageView tabBackgroundRight;

    @BindColor(R.color.tab_icon_active) int activeTabIconColour;
    @BindColor(R.color.tab_icon_inactive) int inactiveTabIconColour;

    /**
     * Both stay 0, which matches no tab constant, until a selection is made.
     */
    private int defaultSelectedTab;
    private int currentSelectedTab;

    /**
     * All start true to match a fully shown bar; setVisible updates them, and the weight sum reads
     * the four product flags.
     */
    private boolean isFoodTabVisible = true;
    private boolean isDrinkTabVisible = true;
    private boolean isDealsTabVisible = true;
    private boolean isRecentTabVisible = true;
    private boolean isSearchTabVisible = true;

    public interface TabClickListener
    {
        void onTabSelected(int selectedTab);
    }

    public TabsControllerImpl(TabClickListener callback, Venue venue, RelativeLayout tabsLayout)
    {
        // Views must be bound before setVisible or selectTab touch them below.
        ButterKnife.bind(this, tabsLayout);

        // Set before the default selection, which calls the listener, so the callback must already
        // be ready to receive a tab id.
        listener = callback;

        boolean showFood = false;
        boolean showDrink = false;
        boolean showDeals = false;
        boolean showRecent = false;

        // When the venue has no group list, no visibility changes and no tab is selected, so both
        // selections stay 0. Group ids outside 1–4 are ignored, and duplicates only repeat a true.
        if(venue.getProductGroups() != null)
        {
            for (ProductGroup pg : venue.getProductGroups())
            {
                if (pg.getId() == FOOD)
                {
                    showFood = true;
                }
                if (pg.getId() == DRINK)
                {
                    showDrink = true;
                }
                if (pg.getId() == DEALS)
                {
                    showDeals = true;
                }
                if (pg.getId() == RECENT)
                {
                    showRecent = true;
                }
            }

            // The search tab's visibility is left as the layout set it. Each call recomputes the
            // weight sum.
            setVisible(FOOD, showFood);
            setVisible(DRINK, showDrink);
            setVisible(DEALS, showDeals);
            setVisible(RECENT, showRecent);

            // If the venue's default group has no tab, it falls back to the other of EAT and
            // DRINK, and DEALS to EAT, or DRINK without food. Any string that is not EAT or DEALS
            // maps to DRINK.
            String defaultTab = venue.getVenueDefaultProductGroup();
            // equals is called on the venue's string, so it must not be null here.
            if (defaultTab.equals("DRINK") && !showDrink)
            {
                setDefaultSelectedTab("EAT");
            }
            else if (defaultTab.equals("EAT") && !showFood)
            {
                setDefaultSelectedTab("DRINK");
            }
            else if (defaultTab.equals("DEALS") && !showDeals)
            {
                // For groups {1, 2} with default "DEALS", deals is hidden and food is shown, so
                // "EAT" gives FOOD. The fallback tab's own visibility is not checked again.
                setDefaultSelectedTab(showFood ? "EAT" : "DRINK");
            }
            else
            {
                setDefaultSelectedTab(defaultTab);
            }
        }
    }

    @OnClick({R.id.food_products, R.id.drink_products, R.id.specials_products, R.id.recent_products, R.id.search_products})
    void onTabClick(ImageView item)
    {
        // Any id not matched below leaves DRINK selected.
        int tab = DRINK;

        if(item.getId() == R.id.food_products)
            tab = FOOD;
        if(item.getId() == R.id.drink_products)
            tab = DRINK;
        if(item.getId() == R.id.specials_products)
            tab = DEALS;
        if(item.getId() == R.id.recent_products)
            tab = RECENT;
        if(item.getId() == R.id.search_products)
            tab = SEARCH;

        // Taps always animate and notify, even when re-tapping the tab already selected.
        selectTab(tab, true, true);
    }

    @Override
    public int getDefaultSelectedTab()
    {
        return defaultSelectedTab;
    }

    @Override
    public int getCurrentSelectedTab()
    {
        return currentSelectedTab;
    }

    /**
     * Maps the venue's group string to a tab id. It then selects that tab at once with reload, so
     * the listener learns the default during construction.
     */
    private void setDefaultSelectedTab(String category)
    {
        switch (category)
        {
            case "EAT":
                defaultSelectedTab = FOOD;
                break;
            case "DEALS":
                defaultSelectedTab = DEALS;
                break;
            default:
                defaultSelectedTab = DRINK;
                break;
        }

        selectTab(defaultSelectedTab, true, false);
    }

    @Override
    public void selectTab(int selectedTab, boolean reload, boolean animate)
    {
        // Every tab except the target is tinted inactive, hidden ones too. An unknown id such as 0
        // leaves all five inactive.
        if (selectedTab != FOOD)
            Utils.setDrawableTint(foodTab, inactiveTabIconColour);
        if (selectedTab != DRINK)
            Utils.setDrawableTint(drinksTab, inactiveTabIconColour);
        if (selectedTab != DEALS)
            Utils.setDrawableTint(dealsTab, inactiveTabIconColour);
        if (selectedTab != RECENT)
            Utils.setDrawableTint(recentTab, inactiveTabIconColour);
        if (selectedTab != SEARCH)
            Utils.setDrawableTint(searchTab, inactiveTabIconColour);

        // Stays 0 for an unknown id. getX() also reads 0 before the bar has been laid out, so an
        // early selection may park the highlight at the left edge.
        float x = 0;
        switch(selectedTab)
        {
            case FOOD:
                x = foodTab.getX();
                Utils.setDrawableTint(foodTab, activeTabIconColour);
                break;
            case DRINK:
                x = drinksTab.getX();
                Utils.setDrawableTint(drinksTab, activeTabIconColour);
                break;
            case DEALS:
                x = dealsTab.getX();
                Utils.setDrawableTint(dealsTab, activeTabIconColour);
                break;
            case RECENT:
                x = recentTab.getX();
                Utils.setDrawableTint(recentTab, activeTabIconColour);
                break;
            case SEARCH:
                x = searchTab.getX();
                Utils.setDrawableTint(searchTab, activeTabIconColour);
                break;
        }

        // Recorded even for an id that matches no tab.
        currentSelectedTab = selectedTab;

        if (animate)
        {
            animateView(tabBackgroundLeft, x);
            animateView(tabBackgroundCentre, x);
            animateView(tabBackgroundRight, x);
        }
        else
        {
            moveView(tabBackgroundLeft, x);
            moveView(tabBackgroundCentre, x);
            moveView(tabBackgroundRight, x);
        }

        if(reload)
        {
            listener.onTabSelected(selectedTab);
        }
    }

    private void animateView(View view, float x)
    {
        // All three pieces move by the same offset, the tab's x minus the left piece's width. For
        // a tab at x = 300 and a left piece 20 wide, each gets translationX 280. The slide takes
        // 450 ms and overshoots a little.
        view.animate().setInterpolator(new OvershootInterpolator(0.9f)).setDuration(450).translationX(x - tabBackgroundLeft.getWidth());
    }

    private void moveView(View view, float x)
    {
        // Zero duration on the same animator jumps straight to the target and replaces any running
        // slide on these views.
        view.animate().setDuration(0).translationX(x - tabBackgroundLeft.getWidth());
    }

    @Override
    public void setVisible(int tabIndex, boolean isVisible)
    {
        switch (tabIndex)
        {
            case FOOD:
                foodTab.setVisibility(isVisible ? View.VISIBLE : View.GONE);
                isFoodTabVisible = isVisible;
                break;
            case DRINK:
                drinksTab.setVisibility(isVisible ? View.VISIBLE : View.GONE);
                isDrinkTabVisible = isVisible;
                break;
            case DEALS:
                dealsTab.setVisibility(isVisible ? View.VISIBLE : View.GONE);
                isDealsTabVisible = isVisible;
                break;
            case RECENT:
                recentTab.setVisibility(isVisible ? View.VISIBLE : View.GONE);
                isRecentTabVisible = isVisible;
                break;
            case SEARCH:
                searchTab.setVisibility(isVisible ? View.VISIBLE : View.GONE);
                isSearchTabVisible = isVisible;
                break;
        }

        // One base weight plus one per visible product tab; the search flag is not counted. With
        // food and drink shown and deals and recent hidden, the sum is 1 + 2 = 3.
        int weightSum = 1;

        if (isFoodTabVisible)
            weightSum++;
        if (isDrinkTabVisible)
            weightSum++;
        if (isDealsTabVisible)
            weightSum++;
        if (isRecentTabVisible)
            weightSum++;

        tabBackgroundHolder.setWeightSum(weightSum);
    }
}
