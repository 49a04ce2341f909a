/*
 * A vertical header-and-grid view for one modifier category: a title, an "N of" count and min/max
 * labels above a ModifierGridView. setCategory copies the category's selection limits into the
 * grid and the labels and connects the grid's callbacks. A click then updates the count, and
 * breaking a limit animates the matching label. isMinimumSelected and highlightMin let the caller
 * check the minimum and flag it.
 */
package me.nortato.library.other.ui;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import me.nortato.library.R;
import me.nortato.library.entities.product.ModifierCategory;
import me.nortato.library.entities.product.ProductModifier;

public class ModifierCategoryLayout extends LinearLayout {

    /**
     * Minimum taken from the last setCategory call; it is 0 until that call runs.
     */
    int minSelected;
    TextView title, max, selectedCount, slash, min;
    ModifierGridView grid;

    public ModifierCategoryLayout(Context context) {
        super(context);
        initLayout();
    }

    public ModifierCategoryLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public ModifierCategoryLayout(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
        initLayout();
    }

    private void initLayout() {
        // Inflates the layout into this view itself, so the findViewById calls below find its
        // children.
        inflate(getContext(), R.layout.modifier_category_view, this);
        setOrientation(LinearLayout.VERTICAL);

        title = (TextView) findViewById(R.id.modifier_category_title);
        max = (TextView) findViewById(R.id.modifier_max);
        min = (TextView) findViewById(R.id.modifier_min);
        selectedCount = (TextView) findViewById(R.id.modifier_count);
        slash = (TextView) findViewById(R.id.modifier_slash);
        grid = (ModifierGridView) findViewById(R.id.modifier_grid_view);
        grid.setExpanded(true);// Cause the grid to take vertical size to show
        // all items
    }

    public ModifierGridView getGrid() {
        return grid;
    }

    public void setCategory(ModifierCategory category, ArrayList<ProductModifier> productModifiers) {
        minSelected = category.getMinSelection();

        // A cap is applied and shown only when it allows more than one but fewer than all
        // modifiers: a max of 3 among 5 shows "3 max", while a max of 5 among 5 sets no grid cap
        // and no label.
        if (category.getMaxSelection() > 1 && category.getMaxSelection() < productModifiers.size()) {
            grid.setMaxSelectedModifiers(category.getMaxSelection());
            String maxString = category.getMaxSelection() + " max";
            max.setText(maxString);
            max.setVisibility(View.VISIBLE);
        }

        // For single-choice categories with any minimum, the grid's minimum is set to 1 whatever
        // the category's value is.
        if (category.getMinSelection() > 0 && category.getMaxSelection() == 1) {
            grid.setMinSelectedModifiers(1);
        }

        // For multi-choice categories the minimum is only shown as a label; the grid gets no
        // minimum, and isMinimumSelected does the check instead.
        if (category.getMinSelection() > 0 && category.getMaxSelection() > 1) {
            // The slash appears only when both labels are visible.
            if (max.getVisibility() == View.VISIBLE)
                slash.setVisibility(View.VISIBLE);
            String minString = category.getMinSelection() + " min";
            min.setText(minString);
            min.setVisibility(View.VISIBLE);
        }

        // A maximum of 1 or less gives single choice.
        grid.setChoiceMode(category.getMaxSelection() > 1 ? ListView.CHOICE_MODE_MULTIPLE
                : ListView.CHOICE_MODE_SINGLE);

        grid.setModifierClickListener(new ModifierGridView.ModifierClickListener() {
            @Override
            public void onModifierClick(int selected, int maxPossible) {
                // Shows the grid's reported count, for example "2 of"; maxPossible is not used
                // here.
                String selectedCountText = selected + " of";
                selectedCount.setText(selectedCountText);
            }
        });
        grid.setMaxListener(new ModifierGridView.ModifierMaxListener() {
            @Override
            public void onOverMax() {
                highlightMinMax(max);
            }

            @Override
            public void onUnderMin() {
                highlightMinMax(min);
            }
        });

        title.setText(category.getDesc());
    }

    public boolean isMinimumSelected() {
        // Compares the grid's checked count with the stored minimum, so a minimum of 0 is always
        // met.
        return grid.getCheckedItemCount() >= minSelected;
    }

    public void highlightMin() {
        highlightMinMax(min);
    }

    private void highlightMinMax(View view) {

        // The grey start colour is fixed, so the label ends grey after each highlight whatever
        // colour it had before.
        int startColour = Color.rgb(204, 204, 204);
        int endColour = Color.RED;

        // "textColor" resolves to the TextView's setTextColor(int), and ArgbEvaluator blends each
        // colour channel between the two values.
        ObjectAnimator colourInAnimation = ObjectAnimator.ofObject(view, "textColor",
                new ArgbEvaluator(), startColour, endColour);
        ObjectAnimator colourOutAnimation = ObjectAnimator.ofObject(view, "textColor",
                new ArgbEvaluator(), endColour, startColour);
        // A pixel shake that swings between shrinking offsets and settles at 0, so the view
        // returns to its place; ObjectAnimator capitalises the name to find setTranslationX.
        ObjectAnimator translationAnimation = ObjectAnimator.ofFloat(view, "TranslationX",
                -25, 25, -20, 20, -15, 15, -10, 10, 0);

        colourInAnimation.setDuration(200);
        colourOutAnimation.setDuration(100);
        translationAnimation.setDuration(700);
        translationAnimation.setInterpolator(new DecelerateInterpolator());

        AnimatorSet animatorSet = new AnimatorSet();
        // Order is red fade, then shake, then grey fade.
        animatorSet.playSequentially(colourInAnimation, translationAnimation, colourOutAnimation);
        animatorSet.start();
    }

    public void setAdapter(ListAdapter adapter) {
        grid.setAdapter(adapter);
    }

}
