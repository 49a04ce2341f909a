/*
 * A horizontal bar that shows an order's progress: a gradient-filled inner view whose layout
 * weight grows with the status, over a rounded background, plus an icon and three labels of which
 * at most one shows at a time. The attribute constructor inflates and binds the layout, reads
 * colours, texts and icon from XML, then paints the gradient, the background and the labels in
 * that order, since each painting step needs both the bound views and the values read. setStatus
 * can then be called at any time to move the bar.
 */
package me.nortato.library.other.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import me.nortato.library.R;
import me.nortato.library.other.Utils;

public class StatusBar extends LinearLayout {

    /**
     * Status codes for setStatus; only NEW, STARTED, READY and OUT_FOR_DELIVERY change what is
     * shown, and any other value hides all three labels and sets weight 1.
     */
    public static final int NEW = 1;
    public static final int STARTED = 2;
    public static final int READY = 3;
    public static final int CLOSED = 4;
    public static final int SCHEDULED = 5;
    public static final int PAYMENT_PENDING = 6;
    public static final int PAYMENT_DECLINED = 7;
    public static final int REFUNDED = 8;
    public static final int EPOS_SUBMITTED = 9;
    public static final int EPOS_REJECTED = 10;
    public static final int OUT_FOR_DELIVERY = 11;
    public static final int DELIVERY_FAILED = 12;

    @Bind(R.id.status_bar)
    View statusBar;
    @Bind(R.id.status_bar_background)
    View statusBarBackground;
    @Bind(R.id.status_icon)
    ImageView icon;
    @Bind(R.id.status_text1)
    TextView text1;
    @Bind(R.id.status_text2)
    TextView text2;
    @Bind(R.id.status_text3)
    TextView text3;

    private int startColour;
    private int endColour;
    private int backgroundColour;
    private int textColour;
    private int iconColour;
    private String newText;
    private String startedText;
    private String readyText;
    private String dispatchedText;
    private Drawable iconRes;

    /**
     * defStyle is not passed on; this delegates to the two-argument constructor.
     */
    public StatusBar(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs);
    }

    public StatusBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
        initAttrs(attrs);
        setBarGradient();
        setBarBackground();
        setTextAndIconColour();
    }

    /**
     * Only inflates and binds, so no attributes are read, no gradient or background drawable is
     * set and the colour and text fields keep their defaults.
     */
    public StatusBar(Context context) {
        super(context);
        initLayout();
    }

    /**
     * Shows the label for the status and sizes the bar by layout weight. For example, STARTED
     * shows text2, hides the other two and gives the bar width 0 with weight 2, so its width comes
     * from that weight's share of the row. INVISIBLE rather than GONE keeps hidden labels taking
     * up space.
     */
    public void setStatus(int status) {
        text1.setVisibility(status == NEW ? VISIBLE : INVISIBLE);
        text2.setVisibility(status == STARTED ? VISIBLE : INVISIBLE);
        text3.setVisibility(status == READY || status == OUT_FOR_DELIVERY ? VISIBLE : INVISIBLE);

        float weight = 1;
        switch (status) {
            case NEW:
                break;
            case STARTED:
                weight = 2;
                break;
            case READY:
                // text3 serves both READY and OUT_FOR_DELIVERY, so its text is swapped here to
                // match the status.
                text3.setText(readyText);
                weight = 3;
                break;
            case OUT_FOR_DELIVERY:
                text3.setText(dispatchedText);
                weight = 3;
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, weight);
        statusBar.setLayoutParams(params);
    }

    private void initLayout() {
        View root = inflate(getContext(), R.layout.status_bar_view, this);
        // Binding must follow inflation, because the binder looks up every view by id and fails on
        // any that is missing.
        ButterKnife.bind(this, root);

        setClipChildren(false);
        setOrientation(HORIZONTAL);
    }

    private void initAttrs(AttributeSet attrs) {
        // Attributes are read by their positions in R.styleable.StatusBar. An unset colour falls
        // back to black, and an unset string or drawable comes back null.
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.StatusBar, 0, 0);

        try {
            startColour = a.getColor(0, Color.BLACK);
            endColour = a.getColor(1, Color.BLACK);
            backgroundColour = a.getColor(2, Color.BLACK);
            textColour = a.getColor(3, Color.BLACK);
            iconColour = a.getColor(4, Color.BLACK);
            newText = a.getString(6);
            startedText = a.getString(7);
            readyText = a.getString(8);
            dispatchedText = a.getString(9);
            iconRes = a.getDrawable(5);

        } finally {
            a.recycle();
        }
    }

    private void setBarGradient() {
        GradientDrawable gradient = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{startColour, endColour});
        // Both shapes use the same 4 dp corner radius, converted to pixels by Utils.dipToPx, so
        // their corners match.
        gradient.setCornerRadius(Utils.dipToPx(4));
        statusBar.setBackgroundDrawable(gradient);
    }

    private void setBarBackground() {
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(Utils.dipToPx(4));
        background.setColor(backgroundColour);
        statusBarBackground.setBackgroundDrawable(background);
    }

    private void setTextAndIconColour() {
        text1.setTextColor(textColour);
        text2.setTextColor(textColour);
        text3.setTextColor(textColour);
        text1.setText(newText);
        text2.setText(startedText);
        text3.setText(readyText);

        // If no icon attribute is set, there is no drawable to tint.
        icon.setImageDrawable(iconRes);
        if (icon.getDrawable() != null) icon.getDrawable().setColorFilter(iconColour, PorterDuff.Mode.SRC_ATOP);
    }
}
