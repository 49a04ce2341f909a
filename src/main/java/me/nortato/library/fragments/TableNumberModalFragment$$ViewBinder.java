/*
 * Connects a TableNumberModalFragment to its inflated layout. bind finds each required view by id
 * in the source, stores it in the matching target field and attaches listeners that forward text
 * edits and clicks to the target's methods. It then fills two fields from the context's resources.
 * One view variable is reused for every lookup, so each listener must be attached before the next
 * lookup overwrites it. unbind clears just the four view fields.
 */
package me.nortato.library.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import me.nortato.library.R;

public class TableNumberModalFragment$$ViewBinder<T extends me.nortato.library.fragments.TableNumberModalFragment> implements ButterKnife.ViewBinder<T> { @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) { View view; view = finder.findRequiredView(source, R.id.table_edit, "field 'inputField' and method 'afterTextChanged'");
    target.inputField = finder.castView(view, R.id.table_edit, "field 'inputField'");
    ((TextView) view).addTextChangedListener(new TextWatcher() { @Override public void onTextChanged(CharSequence p0, int p1, int p2, int p3) { }
    @Override public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) { }
    // Every edit ends here, so the target can switch between the confirm and cancel buttons as the
    // field empties or fills.
    @Override public void afterTextChanged(Editable p0) { target.afterTextChanged(p0); }
    }); view = finder.findRequiredView(source, R.id.table_confirm_button, "field 'confirmButton' and method 'onConfirmClick'");
    target.confirmButton = finder.castView(view, R.id.table_confirm_button, "field 'confirmButton'");
    view.setOnClickListener(new DebouncingOnClickListener() { @Override public void doClick(View p0) { target.onConfirmClick(); } }); view = finder.findRequiredView(source, R.id.table_cancel_button, "field 'cancelButton' and method 'onCancelClick'");
    target.cancelButton = finder.castView(view, R.id.table_cancel_button, "field 'cancelButton'");
    view.setOnClickListener(new DebouncingOnClickListener() { @Override public void doClick(View p0) { target.onCancelClick(); } }); view = finder.findRequiredView(source, R.id.table_confirm_button_text, "field 'confirmButtonText'");
    target.confirmButtonText = finder.castView(view, R.id.table_confirm_button_text, "field 'confirmButtonText'");
    // The outside view has no field; tapping it runs the same cancel handler as the cancel button.
    view = finder.findRequiredView(source, R.id.table_outside_view, "method 'onCancelClick'");
    view.setOnClickListener(new DebouncingOnClickListener() { @Override public void doClick(View p0) { target.onCancelClick(); } });
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    target.allowAlphaInTable = res.getBoolean(R.bool.table_number_alpha);
    target.table = res.getString(R.string.table);
  }

  /**
   * Only view references are cleared; allowAlphaInTable and table keep their resource values after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.inputField = null;
    target.confirmButton = null;
    target.cancelButton = null;
    target.confirmButtonText = null;
  }
}
