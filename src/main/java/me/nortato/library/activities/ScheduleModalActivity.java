/*
 * Dialog-style activity that reads an OrderSchedule from the "order_schedule" extra and offers two
 * ways to pick a collection time. Up to four quick buttons are backed by the schedule's own time
 * selections, the first labelled ASAP. A number picker lists slots generated from the minimum to
 * the maximum schedule time in steps of the interval. A button tap or a confirm puts the choice in
 * the "selection" extra and finishes with a fade, while a tap outside just finishes. onCreate must
 * fill timeSelections and pickerMap before any click handler runs. A missing or empty schedule
 * returns a null choice at once.
 */
package me.nortato.library.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.BindColor;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.nortato.library.R;
import me.nortato.library.entities.order.OrderSchedule;
import me.nortato.library.other.Utils;

/**
 * Shows a custom dialog for order scheduling.
 */
public class ScheduleModalActivity extends BaseActivity {
    @Bind(R.id.sched_picker)
    NumberPicker numberPicker;
    @Bind(R.id.sched_1)
    Button scheduleButton1;
    @Bind(R.id.sched_2)
    Button scheduleButton2;
    @Bind(R.id.sched_3)
    Button scheduleButton3;
    @Bind(R.id.sched_4)
    Button scheduleButton4;
    @Bind(R.id.sched_button_layout)
    RelativeLayout buttonLayout;
    @Bind(R.id.sched_spinner_layout)
    RelativeLayout spinnerLayout;
    @BindColor(R.color.branding_7_dark)
    int rippleColour;
    /**
     * Holds the schedule's own selections. Button N is backed by index N-1, and onSchedButtonClick
     * finds that index through the button's tag.
     */
    private List<OrderSchedule.TimeSelection> timeSelections;
    /**
     * Keys are picker positions 0..n-1, filled by createTimeStrings in the same order as the
     * strings, so a picker value maps straight to its generated selection.
     */
    private HashMap<Integer, OrderSchedule.TimeSelection> pickerMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.schedule_dialog_activity);
        Utils.setStatusBarColour(this, R.color.branding_7_dark, true);
        ButterKnife.bind(this);
        OrderSchedule orderSchedule = (OrderSchedule) getIntent().getSerializableExtra(
                "order_schedule");
        // Everything below reads timeSelections.get(0), so it runs only when at least one
        // selection exists. Otherwise the activity returns null and finishes.
        if (orderSchedule == null || orderSchedule.getTimeSelections().size() == 0)
            returnChoice(null);
        else {
            timeSelections = orderSchedule.getTimeSelections();
            setupScheduleButtons();
            // Besides returning the labels, createTimeStrings fills pickerMap as a side effect.
            ArrayList<String> timeStrings = createTimeStrings(orderSchedule);
            setupPicker(timeStrings);
        }
    }

    /**
     * Takes the list of strings and displays them on the picker
     *
     * @param timeStrings Strings to display
     */
    private void setupPicker(ArrayList<String> timeStrings) {
        numberPicker.setMinValue(0);
        // The string list is never empty because createTimeStrings adds "ASAP" when no slots
        // exist, so the maximum is at least 0. For example, 3 strings give picker values 0 to 2.
        numberPicker.setMaxValue(timeStrings.size() - 1);
        numberPicker.setDisplayedValues(timeStrings.toArray(new String[timeStrings.size()]));
        // Blocking descendant focus keeps the picker's inner text field from taking focus, so
        // values are chosen by scrolling. Wrapping is turned off so the list stops at both ends.
        numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        numberPicker.setWrapSelectorWheel(false);
    }

    /**
     * Sets text for the available schedule buttons.
     */
    private void setupScheduleButtons() {
        // The cases fall through on purpose. Size 4 fills buttons 4, 3 and 2, size 3 fills 3 and
        // 2, and size 2 fills 2. Any other size, including 1, leaves these three buttons
        // untouched.
        switch (timeSelections.size()) {
            case 4:
                setButtonText(scheduleButton4, Utils.formatTimeAsString(timeSelections.get(3)
                                .getScheduledCollectionTime()),
                        formatTimeInterval(timeSelections.get(3)));
                scheduleButton4.setVisibility(View.VISIBLE);
            case 3:
                setButtonText(scheduleButton3, Utils.formatTimeAsString(timeSelections.get(2)
                                .getScheduledCollectionTime()),
                        formatTimeInterval(timeSelections.get(2)));
                scheduleButton3.setVisibility(View.VISIBLE);
            case 2:
                setButtonText(scheduleButton2, Utils.formatTimeAsString(timeSelections.get(1)
                                .getScheduledCollectionTime()),
                        formatTimeInterval(timeSelections.get(1)));
                scheduleButton2.setVisibility(View.VISIBLE);
            default:
                break;
        }
        // Button 1 always shows ASAP as its main text, with the first selection's interval text
        // beneath it.
        setButtonText(scheduleButton1, getResources().getString(R.string.asap),
                formatTimeInterval(timeSelections.get(0)));
        scheduleButton1.setVisibility(View.VISIBLE);
    }

    /**
     * Creates a list of strings that represent times that the store is open for.
     *
     * @param orderSchedule The store's schedule.
     * @return List of strings representing the minute options.
     */
    private ArrayList<String> createTimeStrings(OrderSchedule orderSchedule) {
        long startTime = orderSchedule.getMinScheduleTime();
        long endTime = orderSchedule.getMaxScheduleTime();
        // The interval is in minutes and is converted to milliseconds, so 15 becomes 900000. With
        // an end 45 minutes after the start, the loop makes slots at +0, +15 and +30, and the end
        // itself is excluded by the < test.
        long interval = orderSchedule.getInterval() * 60 * 1000;
        long timeSlot = startTime;
        int count = 0;
        ArrayList<String> timeStrings = new ArrayList<>();
        while (timeSlot < endTime) {
            OrderSchedule.TimeSelection timeSelection = new OrderSchedule.TimeSelection();
            timeSelection.setScheduledCollectionTime(timeSlot);
            // This stores the offset from the start in minutes. formatTimeInterval prints the same
            // field followed by "mins".
            timeSelection.setTimeInterval((int) ((timeSlot - startTime) / (60 * 1000)));
            timeSelection.setStringRepresentationOfTime(Utils.formatTimeAsString(timeSlot));
            pickerMap.put(count, timeSelection);
            timeStrings.add(timeSelection.getStringRepresentationOfTime());
            timeSlot += interval;
            count++;
        }
        // The first label is replaced by ASAP, so the example shows ASAP, then the +15 and +30
        // times. With no slots, "ASAP" is added but pickerMap stays empty, so confirming then
        // returns a null choice.
        if (timeStrings.isEmpty())
            timeStrings.add("ASAP");
        else
            timeStrings.set(0, "ASAP");
        return timeStrings;
    }

    @OnClick({R.id.sched_1, R.id.sched_2, R.id.sched_3, R.id.sched_4})
    protected void onSchedButtonClick(Button btn) {
        // Each button's tag must be a string holding its index into timeSelections, such as "0"
        // for the first button.
        int tag = Integer.parseInt((String) btn.getTag());
        returnChoice(timeSelections.get(tag));
    }

    @OnClick(R.id.s_outside)
    protected void onOutsideClick() {
        // This finishes without calling setResult, then applies the same fade-out used when a
        // choice is returned.
        finish();
        overridePendingTransition(R.anim.fade_none, R.anim.fade_out);
    }

    @OnClick(R.id.s_inside)
    protected void onInsideClick() {
        // intentionally avoid killing the view.
    }

    @OnClick(R.id.sched_btn_other)
    protected void onOtherClick() {
        // This swaps the quick buttons for the picker, and onBackClick below reverses it. Neither
        // changes the current selection.
        buttonLayout.setVisibility(View.GONE);
        spinnerLayout.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.sched_btn_back)
    protected void onBackClick() {
        buttonLayout.setVisibility(View.VISIBLE);
        spinnerLayout.setVisibility(View.GONE);
    }

    @OnClick(R.id.sched_btn_confirm)
    protected void onConfirmClick() {
        // The value lies between the picker's minimum and maximum, which are exactly the keys of
        // pickerMap.
        int selectedIndex = numberPicker.getValue();
        OrderSchedule.TimeSelection timeSelection = pickerMap.get(selectedIndex);
        returnChoice(timeSelection);
    }

    /**
     * Sets text for the button, and adds a charSequence to indicate the time interval (e.g. 5 mins)
     *
     * @param btn   Button to set.
     * @param line1 Main line of text (hours: mins)
     * @param line2 Supporting line of text (x mins)
     */
    private void setButtonText(Button btn, String line1, String line2) {
        Spannable span = new SpannableString(line1 + line2);
        // Only the second line is shrunk, to 13dip because the flag is true. For "12:15" plus
        // "\n(+15 mins)", the span runs from index 5 to the end.
        span.setSpan(new AbsoluteSizeSpan(13, true), line1.length(), span.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        btn.setText(span);
    }

    /**
     * Formats the time interval as either (+x mins) or (~time)
     *
     * @param scheduledOrder Time selection to format.
     * @return Formatted interval, or an empty string.
     */
    private String formatTimeInterval(OrderSchedule.TimeSelection scheduledOrder) {
        StringBuilder builder = new StringBuilder();
        // A non-zero interval gives "\n(+15 mins)". A zero interval with a non-empty time string
        // gives "\n(~12:00)". Otherwise the result is empty and the button shows only its main
        // line.
        if (scheduledOrder.getTimeInterval() != 0) {
            builder.append("\n(+").append(Integer.toString(scheduledOrder.getTimeInterval()))
                    .append(" ").append(getString(R.string.mins)).append(")");
        } else if (scheduledOrder.getStringRepresentationOfTime() != null
                && scheduledOrder.getStringRepresentationOfTime().length() > 0) {
            builder.append("\n(~").append(
                    Utils.formatTimeAsString(scheduledOrder.getScheduledCollectionTime()))
                    .append(")");
        }
        return builder.toString();
    }

    /**
     * Returns the user's selection back to the caller.
     *
     * @param choice Selection chosen by the user.
     */
    private void returnChoice(OrderSchedule.TimeSelection choice) {
        Intent returnIntent = new Intent();
        // choice may be null, for example when the schedule was missing or the picker had no
        // generated slots. The caller reads it from the "selection" extra.
        returnIntent.putExtra("selection", choice);
        setResult(Activity.RESULT_CANCELED, returnIntent);
        finish();
        // The transition is overridden after finish so the dialog fades out instead of using the
        // default exit animation.
        overridePendingTransition(R.anim.fade_none, R.anim.fade_out);
    }
}
