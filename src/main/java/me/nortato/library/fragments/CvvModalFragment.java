/*
 * Shows a modal that asks for a card CVV, or lets the user choose not to be asked again.
 * ButterKnife binding in onCreateView fills the views and resource values that the handlers depend
 * on. The caller sets a CvvConfirmedListener and calls show, which puts the fragment in
 * R.id.container on the back stack. Confirming or tapping outside the dialog reports to the
 * listener and then removes the fragment. The don't-ask choice is also saved through a
 * shared-preferences repository that is created in onCreate.
 */
package me.nortato.library.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindBool;
import butterknife.BindColor;
import butterknife.BindString;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.balysv.materialripple.MaterialRippleLayout;

import me.nortato.library.R;
import me.nortato.library.other.Utils;
import me.nortato.library.respositories.SharedPreferencesRepository;
import me.nortato.library.respositories.SharedPreferencesRepositoryImpl;

public class CvvModalFragment extends Fragment {

    @Bind(R.id.cvv_ok_button)
    Button confirm;
    @Bind(R.id.cvv_number)
    EditText cvvEditText;
    @Bind(R.id.cvv_dont_ask_warning)
    TextView dontAskWarning;

    @BindColor(R.color.grey_555)
    int rippleColour;
    @BindBool(R.bool.use_amex)
    boolean isAmexAllowed;
    @BindString(R.string.verify)
    String verify;
    @BindString(R.string.cvv_skip)
    String skip;

    /**
     * Set while a verify attempt is in progress or finished, and cleared again only when
     * validation fails, so a valid CVV is reported at most once.
     */
    private boolean hasConfirmBeenClicked = false;
    /**
     * Mirrors the checkbox. It decides whether verify validates the input and what value gets
     * stored in preferences.
     */
    private boolean isDontAskChecked = false;

    private SharedPreferencesRepository prefsRepository;
    /**
     * Optional. Both callback sites check it for null, so without a listener the fragment just
     * dismisses.
     */
    private CvvConfirmedListener listener;

    public void setListener(CvvConfirmedListener listener) {
        this.listener = listener;
    }

    public interface CvvConfirmedListener {
        void onCvvCancel();
        void onCvvConfirmed(boolean isDontAskChecked, String cvv);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here rather than in onCreateView so it exists before any handler that saves the
        // preference can run.
        prefsRepository = new SharedPreferencesRepositoryImpl(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating through a themed context clone applies the white-accent theme to the dialog's
        // views only, without changing the activity's own theme.
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.Theme_WhiteAccent);
        LayoutInflater inflaterWrapped = inflater.cloneInContext(contextThemeWrapper);

        View dialog = inflaterWrapped.inflate(R.layout.cvv_fragment, container, false);
        ButterKnife.bind(this, dialog);

        MaterialRippleLayout.on(confirm)
                .rippleColor(rippleColour)
                .rippleDuration(200)
                .rippleOverlay(true)
                .rippleAlpha(0.2f)
                .create();
        Utils.setModalStatusBarColour(getActivity());

        // The maximum length follows the amex flag, 4 digits when it is allowed and 3 otherwise.
        // The minimum of 3 is enforced separately in onVerifyClick.
        cvvEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(isAmexAllowed ? 4 : 3)});
        Utils.showSoftKeyboard(getActivity());
        return dialog;
    }

    /**
     * A tap on the area outside the dialog counts as a cancel. The listener hears about it before
     * the fragment is removed.
     */
    @OnClick(R.id.cvv_outside_view)
    void onBackgroundClick() {
        if (listener != null) {
            listener.onCvvCancel();
        }
        dismissFragment();
    }

    @OnClick(R.id.cvv_number)
    void onCvvEditTextClick() {
        cvvEditText.requestFocus();
        Utils.showSoftKeyboard(getActivity());
    }

    @OnEditorAction(R.id.cvv_number)
    boolean onCvvKeyboardGo(int actionId) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            onVerifyClick();
        }
        return false;
    }

    @OnClick(R.id.cvv_ok_button)
    void onVerifyClick() {
        // guard against handling the verify action more than once
        if (!hasConfirmBeenClicked) {
            hasConfirmBeenClicked = true;
            // The preference is written before validation, so the don't-ask value is saved even on
            // a pass that then shows the error toast.
            prefsRepository.putDontPromptAskForCVV(isDontAskChecked);
            Utils.hideKeyboard(getContext(), cvvEditText);
            String cvv = cvvEditText.getText().toString();

            // Validation is skipped when don't-ask is checked, and the cvv string may then be
            // empty. Otherwise, with amex off, "12" fails because it is shorter than 3, and "123"
            // passes.
            if (!isDontAskChecked && (!TextUtils.isDigitsOnly(cvv) || cvv.length() < 3)) {
                Utils.showRedToast(getActivity(), R.string.valid_cvv);
                // Clearing the flag lets the user correct the input and submit again.
                hasConfirmBeenClicked = false;

            } else {
                if (listener != null) {
                    listener.onCvvConfirmed(isDontAskChecked, cvv);
                }
                dismissFragment();
            }
        }
    }

    @OnCheckedChanged(R.id.cvv_dont_ask_checkbox)
    void onDontAskCheckedChanged(boolean isChecked) {
        // The field, the warning, the CVV input and the button label all follow the checkbox. When
        // it is checked, the input is hidden and the button reads skip instead of verify.
        isDontAskChecked = isChecked;
        dontAskWarning.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        cvvEditText.setVisibility(isChecked ? View.GONE : View.VISIBLE);
        confirm.setText(isChecked ? skip : verify);
    }

    private void dismissFragment() {
        // Resets the status bar colour that onCreateView switched to the modal colour.
        Utils.setActivityStatusBarColour(getActivity());
        getFragmentManager().beginTransaction().remove(this).commit();
    }

    public void show(FragmentManager fragmentManager) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
        // The tag lets the fragment be looked up later. The back-stack entry lets the back button
        // undo the replace.
        ft.replace(R.id.container, this, "CvvModalFragment");
        ft.addToBackStack(null);
        ft.commit();
    }

}
