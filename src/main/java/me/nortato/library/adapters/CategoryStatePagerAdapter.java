/*
 * Supplies a ViewPager with one CategoryFragment per product category and titles each page with
 * its category description in upper case. The whole category list is replaced through
 * setProductCategories.
 */
package me.nortato.library.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.nortato.library.entities.product.ProductCategory;
import me.nortato.library.fragments.CategoryFragment;

public class CategoryStatePagerAdapter extends FragmentStatePagerAdapter {

    private List<ProductCategory> productCategories = new ArrayList<>();

    public CategoryStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setProductCategories(List<ProductCategory> productCategories) {
        this.productCategories = productCategories;
   }

    @Override
    public Fragment getItem(int position) {
        // A fresh fragment is built for every page the pager requests; saving and restoring page
        // state is left to FragmentStatePagerAdapter.
        CategoryFragment categoryFragment = new CategoryFragment();
        categoryFragment.setProductCategory(productCategories.get(position));
        return categoryFragment;
    }

    @Override
    public int getCount() {
        return productCategories == null ? 0 : productCategories.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Upper-casing uses the device's default locale, so the same description can produce a
        // different title under a different locale.
        return productCategories.get(position).getDesc().toUpperCase(Locale.getDefault());
    }
}
