/*
 * Drives a profile screen's collapsing header and its edit mode. As the scroll view moves, the
 * header card slides up to its collapsed height while the profile image shrinks and the name
 * shrinks and fades from pink to black. showEditMode and showNormalMode swap which cards are
 * shown, cross-fade titles and buttons, and smooth-scroll the header shut or open. In edit mode
 * the scroll listener is switched off and the top padding is reduced, so the content sits under
 * the collapsed header.
 */
package me.nortato.library.controllers;

import android.animation.ArgbEvaluator;
import android.animation.FloatEvaluator;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindColor;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import me.nortato.library.R;
import me.nortato.library.other.Utils;
import me.nortato.library.other.animation.Animations;
import me.nortato.library.other.ui.LockableScrollView;
import me.nortato.library.other.ui.MaterialMenuDrawable;
import me.nortato.library.other.ui.MaterialMenuView;

public class ProfileActivityViewController {

    private static final int SMOOTH_SCROLL_DURATION = 500;
    private static final int HEADER_HEIGHT_COLLAPSED = Utils.dipToPx(56);
    private static final int HEADER_HEIGHT_EXPANDED = Utils.dipToPx(200);
    private static final int PADDING_UNDER_HEADER = Utils.dipToPx(20);
    /**
     * 56dp minus 200dp gives -144dp, the farthest the header moves up; the 144dp scroll targets in
     * setEditViewEnabled match this distance.
     */
    private static final int MIN_HEADER_TRANSLATION = HEADER_HEIGHT_COLLAPSED - HEADER_HEIGHT_EXPANDED;
    @BindColor(R.color.profile_pink)
    int pink;
    /**
     * Gates the header animation. It is switched off once the edit-mode scroll finishes, so
     * resetting scrollY to 0 does not re-expand the header.
     */
    private boolean scrollListenerActive = true;
    private boolean isEditMode;

    /**
     * A factor of 3 gives t^6, so the name barely changes until the header is almost collapsed;
     * for example t=0.5 gives about 0.016.
     */
    private AccelerateInterpolator interpolator = new AccelerateInterpolator(3);
    private ArgbEvaluator colourEvaluator = new ArgbEvaluator();
    private FloatEvaluator floatEvaluator = new FloatEvaluator();

    @Bind(R.id.profile_user_image)
    SimpleDraweeView image;
    @Bind(R.id.profile_user_name)
    TextView name;
    @Bind(R.id.profile_header)
    CardView header;
    @Bind(R.id.profile_scroll_view)
    LockableScrollView scrollView;
    @Bind(R.id.profile_scroll_container)
    LinearLayout scrollContainer;

    @Bind(R.id.profile_edit_title)
    TextView editTitle;

    @Bind(R.id.profile_cards_card)
    CardView cardsCard;
    @Bind(R.id.profile_prefs_card)
    CardView prefsCard;
    @Bind(R.id.profile_image_card)
    CardView imageCard;

    @Bind(R.id.profile_texts)
    RelativeLayout textViews;
    @Bind(R.id.profile_edits)
    LinearLayout editTexts;

    @Bind(R.id.profile_edit_button)
    TextView editButton;
    @Bind(R.id.profile_edit_confirm_button)
    MaterialMenuView editConfirmButton;
    @Bind(R.id.profile_back_button)
    MaterialMenuView burgerButton;

    /**
     * Binding has to come first, because the scroll listener and the padding call use bound views.
     * The initial padding of 220dp places content below the expanded header.
     */
    public ProfileActivityViewController(View rootView) {
        ButterKnife.bind(this, rootView);

        setupScrolling();
        setScrollContainerPadding(HEADER_HEIGHT_EXPANDED + PADDING_UNDER_HEADER);
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    private void setupScrolling() {
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (scrollListenerActive) {
                    int scroll = scrollView.getScrollY();
                    // 1 with the header fully expanded, down to 0 once it is collapsed
                    float scale = Math.max(((float) (-MIN_HEADER_TRANSLATION - scroll)) / -MIN_HEADER_TRANSLATION, 0);

                    // All four effects follow one scroll value. For example, a scroll of 72dp
                    // gives scale (144-72)/144 = 0.5, and anything at or past 144dp clamps to 0.
                    setHeaderTranslationY(scroll);
                    setProfileImageScale(scale);
                    setNameColour(scale);
                    setNameScale(scale);
                }
            }
        });
    }

    /**
     * Maps the accelerated collapse fraction from 1.0 down to 0.7. At scale 0.5 this gives about
     * 0.995; fully collapsed gives 0.7.
     */
    private void setNameScale(float scale) {
        float fontScale = floatEvaluator.evaluate(interpolator.getInterpolation(1 - scale), 1f, 0.7f);
        name.setScaleX(fontScale);
        name.setScaleY(fontScale);
    }

    /**
     * The header follows the scroll one to one until it reaches -144dp, then stays there; a scroll
     * of 200dp still gives -144dp.
     */
    private void setHeaderTranslationY(int translation) {
        header.setTranslationY(Math.max(-translation, MIN_HEADER_TRANSLATION));
    }

    /**
     * The scale is linear with no easing, so the image shrinks to nothing once the header is
     * collapsed.
     */
    private void setProfileImageScale(float scale) {
        image.setScaleX(scale);
        image.setScaleY(scale);
    }

    /**
     * ArgbEvaluator returns an Object holding the blended ARGB value, so it is cast back to int.
     */
    private void setNameColour(float scale) {
        int colour = (int) colourEvaluator.evaluate(interpolator.getInterpolation(1 - scale), pink, Color.BLACK);
        name.setTextColor(colour);
    }

    /**
     * The flag is set as the transition starts, so isEditMode reports the requested mode even
     * while animations are still running.
     */
    public void showEditMode() {
        setEditViewEnabled(true);
        isEditMode = true;
    }

    public void showNormalMode() {
        setEditViewEnabled(false);
        isEditMode = false;
    }

    /**
     * The outgoing name/title and button fade out at once, and the incoming ones fade in only
     * after the smooth scroll ends. The toggled enabled states mean just one of the edit and
     * confirm buttons responds.
     */
    private void setEditViewEnabled(final boolean enabled) {
        editButton.setEnabled(!enabled);
        editConfirmButton.setEnabled(enabled);

        final int editTextVisibility = enabled ? View.VISIBLE : View.GONE;
        final int defaultTextVisibility = enabled ? View.GONE : View.VISIBLE;


        Animations.fadeOut(enabled ? name : editTitle);
        Animations.fadeOut(enabled ? editButton : editConfirmButton);

        // On leaving edit mode, the expanded padding comes back and the view jumps to the
        // collapsed offset of 144dp, so the smooth scroll to 0 visibly re-expands the header.
        if (!enabled) {
            setScrollContainerPadding(HEADER_HEIGHT_EXPANDED + PADDING_UNDER_HEADER);
            scrollView.setScrollY(Utils.dipToPx(144));
        }

        // The listener is re-enabled before scrolling, so the header animates during the smooth
        // scroll in both directions.
        scrollListenerActive = true;
        // Entering edit mode scrolls 144dp to collapse the header. The finish callback then
        // disables the listener, shrinks the top padding to 76dp and resets the scroll to 0,
        // leaving the header collapsed.
        scrollView.smoothScroll(enabled ? Utils.dipToPx(144) : 0, SMOOTH_SCROLL_DURATION, new LockableScrollView.SmoothScrollFinishedListener() {
            @Override
            public void onScrollFinished() {
                Animations.fadeIn(enabled ? editTitle : name);
                Animations.fadeIn(enabled ? editConfirmButton : editButton);

                if (enabled) {
                    scrollListenerActive = false;
                    setScrollContainerPadding(HEADER_HEIGHT_COLLAPSED + PADDING_UNDER_HEADER);
                    scrollView.setScrollY(0);
                }
            }
        });

        // These visibility swaps happen immediately rather than after the scroll.
        cardsCard.setVisibility(defaultTextVisibility);
        prefsCard.setVisibility(defaultTextVisibility);
        textViews.setVisibility(defaultTextVisibility);

        imageCard.setVisibility(editTextVisibility);
        editTexts.setVisibility(editTextVisibility);

        burgerButton.animateState(enabled ? MaterialMenuDrawable.IconState.X : MaterialMenuDrawable.IconState.BURGER);
    }

    /**
     * The side padding stays at 10dp and the bottom at 200dp; only the top changes, 220dp expanded
     * or 76dp collapsed.
     */
    private void setScrollContainerPadding(int paddingTop) {
        scrollContainer.setPadding(Utils.dipToPx(10), paddingTop, Utils.dipToPx(10), Utils.dipToPx(200));
    }
}
