/*
 * Contract for a product tab bar: tab ids, default and current selection, selection with reload or
 * animation, and per-tab visibility.
 */
package me.nortato.library.other.tabs;

public interface TabsController
{
    int SEARCH = -1;
    int FOOD = 1;
    int DRINK = 2;
    int DEALS = 3;
    int RECENT = 4;

    int getDefaultSelectedTab();

    int getCurrentSelectedTab();

    void selectTab(int selectedTab, boolean reload, boolean animate);

    void setVisible(int tabIndex, boolean isVisible);
}
