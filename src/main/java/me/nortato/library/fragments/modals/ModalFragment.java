/*
 * A full-screen support Fragment that shows an image, title, message and button, closes on the
 * button, a close view or the outside area, and runs an optional callback when closed. Callers set
 * the texts, image, tag and callback first. These values sit in fields until onViewCreated copies
 * them into the views bound in onCreateView. show swaps the fragment into R.id.container on the
 * back stack, and closing pops that entry again.
 */
package me.nortato.library.fragments.modals;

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

import me.nortato.library.NortatoApplication;
import me.nortato.library.R;
import me.nortato.library.http.Callback;
import me.nortato.library.other.Utils;

public class ModalFragment extends Fragment {

    /**
     * Used as the fragment tag in show; each wrapper replaces this default with its own class
     * name.
     */
    protected String TAG = "ModalFragment";

    public void setTAG(String tag) {
        TAG = tag;
    }

    @Bind(R.id.modal_image)
    ImageView image;

    @Bind(R.id.modal_title)
    TextView title;

    @Bind(R.id.modal_message)
    TextView message;

    @Bind(R.id.modal_button)
    Button button;

    /**
     * Filled by ButterKnife during bind in onCreateView, so it is zero before then; it colours the
     * button ripple.
     */
    @BindColor(R.color.grey_555)
    int rippleColour;

    /**
     * Held until onViewCreated applies them, so setting these after the view exists does not
     * change what is shown.
     */
    int imageResource;
    String titleString;
    String messageString;
    String buttonString;

    private Callback<Void> callback;

    public void setTitleString(String title) {
        titleString = title;
    }

    /**
     * The int overloads resolve the text through the application context at once, so a modal can
     * be configured before it is attached to any activity.
     */
    public void setTitleString(int stringRes) {
        titleString = getStringFromRes(stringRes);
    }

    public void setMessageString(String message) {
        messageString = message;
    }

    public void setMessageString(int stringRes) {
        messageString = getStringFromRes(stringRes);
    }

    public void setButtonString(String buttonText) {
        buttonString = buttonText;
    }

    public void setButtonString(int stringRes) {
        buttonString = getStringFromRes(stringRes);
    }

    public void setImageDrawable(int drawableRes) {
        imageResource = drawableRes;
    }

    public void setCallback(Callback<Void> callback) {
        this.callback = callback;
    }

    private String getStringFromRes(int id) {
        return NortatoApplication.getContext().getString(id);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after onCreateView has bound the views, so the fields are set here; values never
        // given are passed to the views as they are.
        image.setImageResource(imageResource);
        title.setText(titleString);
        message.setText(messageString);
        button.setText(buttonString);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.modal_fragment, container, false);

        // Binding must come before the ripple setup, since it assigns button and rippleColour and
        // wires the three close listeners.
        ButterKnife.bind(this, view);
        // Wraps the button in a ripple of rippleColour that lasts 200 ms at 0.2 alpha and is drawn
        // over the button.
        MaterialRippleLayout.on(button)
                .rippleColor(rippleColour)
                .rippleDuration(200)
                .rippleOverlay(true)
                .rippleAlpha(0.2f)
                .create();


        // Paired with setActivityStatusBarColour in dismissFragment, which puts the activity's
        // colour back when the modal closes.
        Utils.setModalStatusBarColour(getActivity());

        return view;
    }

    @OnClick({R.id.modal_close, R.id.modal_outside_view, R.id.modal_button})
    void onCloseClick() {
        // The callback runs before the modal is popped; with none set, closing just dismisses.
        if (callback != null)
            callback.next(null);

        dismissFragment();
    }

    private void dismissFragment() {
        Utils.setActivityStatusBarColour(getActivity());
        // Immediately pops the entry added in show, which restores whatever the replace removed
        // from R.id.container.
        getFragmentManager().popBackStackImmediate();
    }

    public void show(FragmentManager f) {
        // Kept across a turn of the screen, with its text, image and callback.
        setRetainInstance(true);
        // replace removes any fragment in R.id.container and addToBackStack lets dismissFragment
        // undo that; the two-argument setCustomAnimations sets only the enter and exit fades, not
        // pop animations.
        FragmentTransaction ft = f.beginTransaction();
        ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
        ft.replace(R.id.container, this, TAG);
        ft.addToBackStack(null);
        ft.commit();
    }
}
