/*
 * A row made of a tick image, a label and an optional text line, inflated from a layout into this
 * RelativeLayout. initView inflates and binds the children first, because setLabel, setText and
 * setChecked write to them. The XML constructors then read the checked state and the label from
 * attributes.
 */
package me.nortato.library.other.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import me.nortato.library.R;
import me.nortato.library.other.Utils;

public class OrderOptionCheckbox extends RelativeLayout {

    @Bind(R.id.checkbox_box)
    ImageView checkbox;

    @Bind(R.id.checkbox_label)
    TextView label;

    @Bind(R.id.checkbox_text)
    TextView text;

    public void setLabel(String labelString) {
        label.setText(labelString);
    }

    public void setText(String textString) {
        // An empty string hides the text view with GONE, so it takes no space. A null argument
        // throws at length().
        text.setVisibility(textString.length() > 0 ? VISIBLE : GONE);
        text.setText(textString);
    }

    public void setChecked(boolean checked) {
        // Only the image changes; this view stores no checked state of its own.
        checkbox.setImageResource(checked ? R.drawable.circle_tick : R.drawable.circle_empty);
    }

    public OrderOptionCheckbox(Context context) {
        super(context);
        initView();
    }

    public OrderOptionCheckbox(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        initAttributes(attrs);
    }

    public OrderOptionCheckbox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
        initAttributes(attrs);
    }

    private void initView() {
        // Inflating with this view as root attaches the layout's children to it, so bind finds
        // them by id below it.
        View checkboxView = inflate(getContext(), R.layout.order_options_checkbox_view, this);
        ButterKnife.bind(this, checkboxView);

        // Apply some padding
        int topBottom = Utils.dipToPx(5);
        int leftRight = Utils.dipToPx(30);
        // Padding set here replaces any padding given in XML, because initView runs after the
        // super constructor has applied the attributes.
        setPadding(leftRight, topBottom, leftRight, topBottom);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    private void initAttributes(AttributeSet attrs) {
        // Values are read by position in R.styleable.OrderOptionCheckbox: index 0 is the label and
        // index 1 is the checked state, which defaults to unchecked.
        TypedArray a = getContext().getTheme().obtainStyledAttributes(
                attrs,R.styleable.OrderOptionCheckbox,
                0,0);
        try {
            boolean checked = a.getBoolean(1, false);
            setChecked(checked);

            // A missing label attribute gives null, which setLabel passes on to setText.
            String label = a.getString(0);
            setLabel(label);
        } finally {
            // recycle runs in finally, so the TypedArray is released even if reading fails.
            a.recycle();
        }
    }
}
