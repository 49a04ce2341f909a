/*
 * Shows a full-screen confirmation modal whose title, message, button labels and image are set
 * through setters and copied into the views in onCreateView. The card and order helpers configure
 * an instance, attach a ConfirmationDialogListener and call show, which fades the fragment into
 * the container. Either button, or a tap outside, removes the fragment and restores the activity
 * status bar colour before notifying the listener.
 */
package me.nortato.library.fragments.confirmations;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindColor;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.balysv.materialripple.MaterialRippleLayout;

import me.nortato.library.R;
import me.nortato.library.other.Utils;

/**
 * A modal which fades in showing an image, a title, a message and two buttons,
 * and calls back the listener with whether the user confirmed the choice
 */
public class ConfirmationModalFragment extends Fragment {

    @Bind(R.id.dialog_title) TextView title;
    @Bind(R.id.dialog_message) TextView message;
    @Bind(R.id.btn_no) Button cancelButton;
    @Bind(R.id.btn_yes) Button confirmButton;
    @Bind(R.id.dialog_image) ImageView image;
    @BindColor(R.color.grey_555) int rippleColour;

    private ConfirmationDialogListener listener;

    private String titleText;
    private String messageText;
    private String cancelText;
    private String confirmText;
    /**
     * Defaults to the warning image, so callers that never call setImage get it; the empty order
     * modal swaps in a basket instead.
     */
    private int imageRes = R.drawable.modal_warning;

    /**
     * These setters must run before onCreateView, because the texts are copied into the views only
     * there; later calls do not change a modal already shown.
     */
    public void setTitle(String title) {
        this.titleText = title;
    }

    public void setMessage(String message) {
        this.messageText = message;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public void setImage(int image) {
        this.imageRes = image;
    }

    public void setListener(ConfirmationDialogListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing the container with attachToRoot false gives the layout the container's layout
        // parameters without adding the view to it here.
        View view = inflater.inflate(R.layout.confirmation_modal_fragment, container, false);
        ButterKnife.bind(this, view);

        title.setText(titleText);
        message.setText(messageText);
        cancelButton.setText(cancelText);
        confirmButton.setText(confirmText);
        image.setImageResource(imageRes);

        addRipple(confirmButton);
        addRipple(cancelButton);

        Utils.setModalStatusBarColour(getActivity());

        return view;
    }

    /**
     * replace swaps out whatever sits in R.id.container, and the back stack entry lets back undo
     * it; commitAllowingStateLoss avoids an exception when called after the activity saved its
     * state.
     */
    public void show(FragmentManager fragmentManager) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
        ft.replace(R.id.container, this, "ConfirmationModalFragment");
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    /**
     * Wraps the button in a MaterialRippleLayout with a 200 ms ripple at 0.2 alpha, drawn over the
     * button in the bound grey.
     */
    private void addRipple(View view) {
        MaterialRippleLayout
                .on(view)
                .rippleColor(rippleColour)
                .rippleDuration(200)
                .rippleOverlay(true)
                .rippleAlpha(0.2f)
                .create();
    }

    @OnClick(R.id.btn_yes)
    void onConfirmClick() {
        // Dismissal comes first in both handlers; the listener is optional, and with none set a
        // click only closes the modal.
        dismissFragment();
        if (listener != null) {
            listener.onConfirmClick();
        }
    }

    @OnClick({R.id.btn_no, R.id.dialog_outside_view})
    void onCancelClick() {
        dismissFragment();
        if (listener != null) {
            listener.onCancelClick();
        }
    }

    private void dismissFragment() {
        Utils.setActivityStatusBarColour(getActivity());
        getFragmentManager().beginTransaction().remove(this).commit();
    }

    public interface ConfirmationDialogListener {
        void onConfirmClick();
        void onCancelClick();
    }
}
