/*
 * Wires a TabsControllerImpl to its views in ButterKnife's binder form. bind finds each required
 * view in source and casts it into the matching field of target. Each of the five tab icons also
 * gets a debounced click listener that hands the clicked view, as an ImageView, to onTabClick.
 * bind then reads the active and inactive icon colours into int fields. The controller's
 * constructor triggers this through ButterKnife.bind, so the fields are filled before that
 * constructor uses them, and unbind clears only the view fields.
 */
package me.nortato.library.other.tabs;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import me.nortato.library.R;

public class TabsControllerImpl$$ViewBinder<T extends TabsControllerImpl> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the layout; the text names the field and
    // method for that error message.
    view = finder.findRequiredView(source, R.id.food_products, "field 'foodTab' and method 'onTabClick'");
    target.foodTab = finder.castView(view, R.id.food_products, "field 'foodTab'");
    // Debouncing drops a click that arrives while an earlier debounced click is still being
    // handled, so a quick double tap selects once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // castParam turns the clicked View into the ImageView that onTabClick takes; the strings
        // name the method and parameter in case the cast fails.
        target.onTabClick(finder.<ImageView>castParam(p0, "doClick", 0, "onTabClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.drink_products, "field 'drinksTab' and method 'onTabClick'");
    target.drinksTab = finder.castView(view, R.id.drink_products, "field 'drinksTab'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onTabClick(finder.<ImageView>castParam(p0, "doClick", 0, "onTabClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.specials_products, "field 'dealsTab' and method 'onTabClick'");
    target.dealsTab = finder.castView(view, R.id.specials_products, "field 'dealsTab'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onTabClick(finder.<ImageView>castParam(p0, "doClick", 0, "onTabClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.recent_products, "field 'recentTab' and method 'onTabClick'");
    target.recentTab = finder.castView(view, R.id.recent_products, "field 'recentTab'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onTabClick(finder.<ImageView>castParam(p0, "doClick", 0, "onTabClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.search_products, "field 'searchTab' and method 'onTabClick'");
    target.searchTab = finder.castView(view, R.id.search_products, "field 'searchTab'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onTabClick(finder.<ImageView>castParam(p0, "doClick", 0, "onTabClick", 0));
      }
    });
    // The holder and three background pieces take no clicks; the controller uses them for the
    // weight sum and the sliding highlight.
    view = finder.findRequiredView(source, R.id.tab_background_holder, "field 'tabBackgroundHolder'");
    target.tabBackgroundHolder = finder.<LinearLayout>castView(view, R.id.tab_background_holder, "field 'tabBackgroundHolder'");
    view = finder.findRequiredView(source, R.id.tab_background_left, "field 'tabBackgroundLeft'");
    target.tabBackgroundLeft = finder.castView(view, R.id.tab_background_left, "field 'tabBackgroundLeft'");
    view = finder.findRequiredView(source, R.id.tab_background_image, "field 'tabBackgroundCentre'");
    target.tabBackgroundCentre = finder.castView(view, R.id.tab_background_image, "field 'tabBackgroundCentre'");
    view = finder.findRequiredView(source, R.id.tab_background_right, "field 'tabBackgroundRight'");
    target.tabBackgroundRight = finder.castView(view, R.id.tab_background_right, "field 'tabBackgroundRight'");
    // Colours are resolved once, at bind time, from the resources of the context behind source.
    Resources res = finder.getContext(source).getResources();
    target.activeTabIconColour = res.getColor(R.color.tab_icon_active);
    target.inactiveTabIconColour = res.getColor(R.color.tab_icon_inactive);
  }

  /**
   * Only view references are cleared; the colour ints remain. selectTab and setVisible dereference
   * these views, so they must not run after unbind.
   */
  @Override public void unbind(T target) {
    target.foodTab = null;
    target.drinksTab = null;
    target.dealsTab = null;
    target.recentTab = null;
    target.searchTab = null;
    target.tabBackgroundHolder = null;
    target.tabBackgroundLeft = null;
    target.tabBackgroundCentre = null;
    target.tabBackgroundRight = null;
  }
}
