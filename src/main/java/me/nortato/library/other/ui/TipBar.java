/*
 * A four-option tip selector. Tapping one of four tip views, or calling setTipLevel, highlights
 * that option in bold green with its image shown, greys the other three, updates the quip text and
 * reports the level, 0 to 3, to the registered listener. Quip texts come from arrays set by the
 * caller. Both selection paths call the listener, so it needs to be set before the first
 * selection.
 */
package me.nortato.library.other.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.BindColor;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.List;

import me.nortato.library.R;

public class TipBar extends LinearLayout {

    public void setQuips(String[] quips) {
        this.quips = quips;
    }

    public void setLevel4Quips(String[] level4Quips) {
        this.level4Quips = level4Quips;
    }

    public interface OnTipClickListener {
        void onTipClick(int tipLevel);
    }

    public void setOnTipClickListener(OnTipClickListener listener) {
        this.listener = listener;
    }

    @Bind(R.id.gratuity_text) AutoResizeTextView quip;
    @BindColor(R.color.branding_6_light_alt) int green;
    @BindColor(R.color.branding_4_dark) int grey;
    @Bind({R.id.tiptext1, R.id.tiptext2, R.id.tiptext3, R.id.tiptext4}) List<AutoResizeTextView> tipTexts;
    @Bind({R.id.tipimage1, R.id.tipimage2, R.id.tipimage3, R.id.tipimage4}) List<ImageView> tipImages;

    private String[] quips;
    private String[] level4Quips;

    private OnTipClickListener listener;

    public TipBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout();
    }

    public TipBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public TipBar(Context context) {
        super(context);
        initLayout();
    }

    /**
     * Levels outside 0 to 3 fall back to 0, so setTipLevel(7) selects the first tip.
     */
    public void setTipLevel(int tipLevel) {
        if (tipLevel < 0 || tipLevel > 3) tipLevel = 0;
        setActiveTip(tipLevel);
        setQuip(tipLevel);
        listener.onTipClick(tipLevel);
    }

    private void initLayout() {
        View root = inflate(getContext(), R.layout.tip_bar_view, this);
        ButterKnife.bind(this, root);

        setOrientation(VERTICAL);
    }

    @OnClick({R.id.tipl1, R.id.tipl2, R.id.tipl3, R.id.tipl4})
    void onTipClick(View view) {
        // The tapped view's tag must be a String holding its level, which is parsed here as a
        // base-10 integer.
        int tipLevel = Integer.parseInt((String)view.getTag()) ;
        setActiveTip(tipLevel);
        setQuip(tipLevel);
        listener.onTipClick(tipLevel);
    }

    private void setActiveTip(int tipLevel) {
        // Walks all four slots, treating index i of tipTexts and tipImages as the same tip, and
        // highlights only the slot whose index equals the level.
        for (int i = 0; i < 4; i++) {
            AutoResizeTextView tipText = tipTexts.get(i);
            ImageView tipImage = tipImages.get(i);
            if (tipLevel == i) {
                tipText.setTextColor(green);
                tipText.setTypeface(Typeface.DEFAULT_BOLD);
                tipImage.setVisibility(VISIBLE);
            } else {
                tipText.setTextColor(grey);
                tipText.setTypeface(Typeface.DEFAULT);
                tipImage.setVisibility(INVISIBLE);
            }
        }
    }

    private void setQuip(int tipLevel) {
        // Levels 0 to 2 use quips[tipLevel] when it is present; otherwise the previous quip text
        // stays. Level 3 instead picks a random entry: with three entries, a Math.random() of 0.7
        // gives 2.1, which truncates to index 2.
        if (tipLevel < 3 && quips != null && quips[tipLevel] != null) quip.setText(quips[tipLevel]);
        if (tipLevel == 3 && level4Quips != null) {
            int choice = (int)(Math.random() * level4Quips.length);
            quip.setText(level4Quips[choice]);
        }
    }
}
