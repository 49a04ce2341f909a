/*
 * A vertical bar of five stars with a caption. Clicking a star takes the rating from that star's
 * tag, animates every star up to it into yellow with a short stagger, greys the rest, shows the
 * matching quip and tells the listener. Views and colours are bound in initLayout, which all three
 * constructors call, so they are in place before any click.
 */
package me.nortato.library.other.ui;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindColor;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.List;

import me.nortato.library.R;

public class StarBar extends LinearLayout {
    @Bind(R.id.stars_text)
    TextView quip;

    @BindColor(R.color.branding_10_dark)
    int yellow;

    @BindColor(R.color.branding_10_light)
    int lightYellow;

    @BindColor(R.color.grey_f7)
    int grey;

    /**
     * The order of ids here sets the list order, which onStarClick treats as rating order.
     */
    @Bind({R.id.star1, R.id.star2, R.id.star3, R.id.star4, R.id.star5})
    List<StarView> stars;

    /**
     * Indexed by rating minus one, so quips[0] is shown for one star. The array needs at least as
     * many entries as the highest rating clicked.
     */
    private String[] quips;

    private OnStarClickListener listener;

    public interface OnStarClickListener {
        void onStarClick(int rating);
    }

    public StarBar(Context context) {
        super(context);
        initLayout();
    }

    public StarBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public StarBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout();
    }

    public void setQuips(String[] quips) {
        this.quips = quips;
    }

    public void setListener(OnStarClickListener listener) {
        this.listener = listener;
    }

    private void initLayout() {
        View inner = inflate(getContext(), R.layout.star_bar_view, this);
        ButterKnife.bind(this, inner);

        // Unclipped children let the stars grow past their bounds during the 1.3x scale step
        // without being cut off.
        setClipChildren(false);
        setOrientation(LinearLayout.VERTICAL);
    }

    @OnClick({R.id.star1, R.id.star2, R.id.star3, R.id.star4, R.id.star5})
    void onStarClick(StarView star) {
        // The tag must be a String holding an integer, e.g. "3" on the third star; any other tag
        // throws here.
        int rating = Integer.parseInt((String) star.getTag());
        for (int index = 0; index < stars.size(); index++) {
            StarView currentStar = stars.get(index);
            // Indices below the rating are lit. Rating 3 animates indices 0, 1 and 2 and sets 3
            // and 4 to grey at once.
            if (index < rating) {
                // 50 ms per index staggers the animations, so the third star starts after 100 ms.
                int delay = index * 50;
                AnimatorSet anim = getAnimationSet(currentStar);
                anim.setStartDelay(delay);
                anim.start();
            } else {
                currentStar.setColour(grey);
            }
        }
        // A null array or a null entry leaves the previous caption in place.
        if (quips != null && quips[rating - 1] != null) {
            quip.setText(quips[rating - 1]);
        }
        if (listener != null) {
            listener.onStarClick(rating);
        }
    }

    private AnimatorSet getAnimationSet(StarView star) {
        // Each star goes from 0.8 to 1.3 and settles at 1 while its colour runs yellow, light
        // yellow, yellow, all within 300 ms.
        ObjectAnimator scaleXChanger = ObjectAnimator.ofFloat(star, "scaleX", 0.8f, 1.3f, 1f);
        ObjectAnimator scaleYChanger = ObjectAnimator.ofFloat(star, "scaleY", 0.8f, 1.3f, 1f);
        // The "colour" property is set through StarView.setColour, which repaints the star on
        // every frame.
        ObjectAnimator colourChanger = ObjectAnimator.ofObject(star,
                "colour", new ArgbEvaluator(), yellow, lightYellow, yellow);
        AnimatorSet animation = new AnimatorSet();
        animation.play(scaleXChanger).with(scaleYChanger).with(colourChanger);
        animation.setDuration(300);
        return animation;
    }
}
