/*
 * Serves a ViewPager from a list of views built beforehand. The pager asks for a page by position,
 * and the adapter attaches the stored view to the container and returns the view itself as the
 * page key. It detaches that view again when the page is dropped.
 */
package me.nortato.library.other.ui;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages made of plain views, shown in the order they were added.
 */
public class NortatoPagerAdapter extends PagerAdapter {
    private final List<View> views = new ArrayList<>();

    public void addView(View view) {
        views.add(view);
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        // A view that still has a parent makes addView throw, so each view lives in the container
        // only between instantiateItem and destroyItem.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        int index = views.indexOf(object);
        // A view no longer in the list gives POSITION_NONE, so the pager drops its page. Any other
        // view reports its current list index.
        return index < 0 ? POSITION_NONE : index;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Holds because instantiateItem returns the page view itself as the key.
        return view == object;
    }
}
