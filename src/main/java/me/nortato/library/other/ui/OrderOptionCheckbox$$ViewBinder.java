/*
 * Looks up the three child views of an OrderOptionCheckbox by id in the given source and stores
 * them in its checkbox, label and text fields; unbind sets those fields back to null. Each quoted
 * field name is used in the error raised when a view is missing or has the wrong type.
 */
package me.nortato.library.other.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.nortato.library.R;

public class OrderOptionCheckbox$$ViewBinder<T extends OrderOptionCheckbox> implements ButterKnife.ViewBinder<T> {

    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.checkbox_box, "field 'checkbox'");
        target.checkbox = finder.castView(view, R.id.checkbox_box, "field 'checkbox'");
        view = finder.findRequiredView(source, R.id.checkbox_label, "field 'label'");
        target.label = finder.castView(view, R.id.checkbox_label, "field 'label'");
        view = finder.findRequiredView(source, R.id.checkbox_text, "field 'text'");
        target.text = finder.castView(view, R.id.checkbox_text, "field 'text'");
    }

    @Override public void unbind(T target) {
        target.checkbox = null;
        target.label = null;
        target.text = null;
    }
}
