/*
 * Wires a StarBar to its inflated layout. It finds the quip text, attaches a click listener to
 * each of the five star views, collects the same five views into the stars list and reads three
 * colours from resources. Each listener casts the clicked view to StarView and calls onStarClick,
 * which is why that method receives the star itself. Clicks pass through
 * DebouncingOnClickListener, which suppresses repeated rapid clicks.
 */
package me.nortato.library.other.ui;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import me.nortato.library.R;

public class StarBar$$ViewBinder<T extends StarBar> implements ButterKnife.ViewBinder<T> {

    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.stars_text, "field 'quip'");
        target.quip = finder.castView(view, R.id.stars_text, "field 'quip'");
        view = finder.findRequiredView(source, R.id.star1, "method 'onStarClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                // castParam converts the clicked View into the StarView parameter that onStarClick
                // expects.
                target.onStarClick(finder.<me.nortato.library.other.ui.StarView>castParam(p0, "doClick", 0, "onStarClick", 0));
            }
        });
        view = finder.findRequiredView(source, R.id.star2, "method 'onStarClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.onStarClick(finder.<me.nortato.library.other.ui.StarView>castParam(p0, "doClick", 0, "onStarClick", 0));
            }
        });
        view = finder.findRequiredView(source, R.id.star3, "method 'onStarClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.onStarClick(finder.<me.nortato.library.other.ui.StarView>castParam(p0, "doClick", 0, "onStarClick", 0));
            }
        });
        view = finder.findRequiredView(source, R.id.star4, "method 'onStarClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.onStarClick(finder.<me.nortato.library.other.ui.StarView>castParam(p0, "doClick", 0, "onStarClick", 0));
            }
        });
        view = finder.findRequiredView(source, R.id.star5, "method 'onStarClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.onStarClick(finder.<me.nortato.library.other.ui.StarView>castParam(p0, "doClick", 0, "onStarClick", 0));
            }
        });
        // The list follows id order, star1 to star5, so index 0 is the first star; onStarClick
        // relies on this order to light stars from the first one up.
        target.stars = ButterKnife.Finder.listOf(
            finder.<me.nortato.library.other.ui.StarView>findRequiredView(source, R.id.star1, "field 'stars'"), 
            finder.<me.nortato.library.other.ui.StarView>findRequiredView(source, R.id.star2, "field 'stars'"), 
            finder.<me.nortato.library.other.ui.StarView>findRequiredView(source, R.id.star3, "field 'stars'"), 
            finder.<me.nortato.library.other.ui.StarView>findRequiredView(source, R.id.star4, "field 'stars'"), 
            finder.<me.nortato.library.other.ui.StarView>findRequiredView(source, R.id.star5, "field 'stars'"));
        // The colours are read once, when bind runs, from the source's context resources.
        final Resources res = finder.getContext(source).getResources();
        target.yellow = res.getColor(R.color.branding_10_dark);
        target.lightYellow = res.getColor(R.color.branding_10_light);
        target.grey = res.getColor(R.color.grey_f7);
    }

    /**
     * Only the view fields are cleared; the colours are plain ints, and the click listeners stay
     * on the views.
     */
    @Override public void unbind(T target) {
        target.quip = null;
        target.stars = null;
    }
}
