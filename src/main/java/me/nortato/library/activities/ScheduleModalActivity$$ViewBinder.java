/*
 * Butter Knife binder for ScheduleModalActivity. bind stores the four schedule buttons, the two
 * layouts and the number picker in fields. It sends each schedule button's click to
 * onSchedButtonClick along with the clicked view. The outside, inside, other, back and confirm
 * views are looked up only to attach their no-argument handlers. The branding colour is read into
 * rippleColour. unbind nulls the seven view fields.
 */
package me.nortato.library.activities;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import me.nortato.library.R;

public class ScheduleModalActivity$$ViewBinder<T extends ScheduleModalActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // All four schedule buttons share one handler. The activity tells them apart by the Button
    // passed in, not by which listener fired.
    view = finder.findRequiredView(source, R.id.sched_1, "field 'scheduleButton1' and method 'onSchedButtonClick'");
    target.scheduleButton1 = finder.castView(view, R.id.sched_1, "field 'scheduleButton1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // castParam casts the clicked view p0 to Button. The names and indexes passed identify
        // doClick's first parameter and onSchedButtonClick's first parameter in the error if the
        // cast fails.
        target.onSchedButtonClick(
          finder.<Button>castParam(p0, "doClick", 0, "onSchedButtonClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.sched_2, "field 'scheduleButton2' and method 'onSchedButtonClick'");
    target.scheduleButton2 = finder.castView(view, R.id.sched_2, "field 'scheduleButton2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSchedButtonClick(
          finder.<Button>castParam(p0, "doClick", 0, "onSchedButtonClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.sched_3, "field 'scheduleButton3' and method 'onSchedButtonClick'");
    target.scheduleButton3 = finder.castView(view, R.id.sched_3, "field 'scheduleButton3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSchedButtonClick(
          finder.<Button>castParam(p0, "doClick", 0, "onSchedButtonClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.sched_4, "field 'scheduleButton4' and method 'onSchedButtonClick'");
    target.scheduleButton4 = finder.castView(view, R.id.sched_4, "field 'scheduleButton4'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSchedButtonClick(
          finder.<Button>castParam(p0, "doClick", 0, "onSchedButtonClick", 0));
      }
    });
    // The button layout and spinner layout are kept as fields so the activity can swap their
    // visibility when switching between quick buttons and the picker.
    view = finder.findRequiredView(source, R.id.sched_button_layout, "field 'buttonLayout'");
    target.buttonLayout = finder.castView(view, R.id.sched_button_layout, "field 'buttonLayout'");
    view = finder.findRequiredView(source, R.id.sched_spinner_layout, "field 'spinnerLayout'");
    target.spinnerLayout = finder.castView(view, R.id.sched_spinner_layout, "field 'spinnerLayout'");
    view = finder.findRequiredView(source, R.id.sched_picker, "field 'numberPicker'");
    target.numberPicker = finder.castView(view, R.id.sched_picker, "field 'numberPicker'");
    // This view is not stored in a field, only given a listener, so unbind has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.s_outside, "method 'onOutsideClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onOutsideClick();
      }
    });
    // onInsideClick does nothing. Setting a click listener makes the view clickable, so taps on it
    // are taken by this view and not handed to another click handler.
    view = finder.findRequiredView(source, R.id.s_inside, "method 'onInsideClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onInsideClick();
      }
    });
    view = finder.findRequiredView(source, R.id.sched_btn_other, "method 'onOtherClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onOtherClick();
      }
    });
    view = finder.findRequiredView(source, R.id.sched_btn_back, "method 'onBackClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBackClick();
      }
    });
    // Confirm sends the picker's current value to the activity, which looks up the matching
    // selection.
    view = finder.findRequiredView(source, R.id.sched_btn_confirm, "method 'onConfirmClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onConfirmClick();
      }
    });
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    // The colour is resolved once into a plain int at bind time.
    target.rippleColour = res.getColor(R.color.branding_7_dark);
  }

  /**
   * rippleColour is a primitive and stays set. The listeners attached above are not removed here.
   */
  @Override public void unbind(T target) {
    target.scheduleButton1 = null;
    target.scheduleButton2 = null;
    target.scheduleButton3 = null;
    target.scheduleButton4 = null;
    target.buttonLayout = null;
    target.spinnerLayout = null;
    target.numberPicker = null;
  }
}
