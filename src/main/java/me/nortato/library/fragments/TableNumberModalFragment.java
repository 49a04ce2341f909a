package me.nortato.library.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.BindBool;
import butterknife.BindString;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.balysv.materialripple.MaterialRippleLayout;

import me.nortato.library.R;
import me.nortato.library.other.Utils;

/**
 * A modal fragment that displays a simple Edit Text where the user can enter in their table number,
 * which is passed to the listener on confirmation
 */
public class TableNumberModalFragment extends Fragment {

    @Bind(R.id.table_edit) EditText inputField;
    @Bind(R.id.table_confirm_button) MaterialRippleLayout confirmButton;
    @Bind(R.id.table_cancel_button) MaterialRippleLayout cancelButton;
    @Bind(R.id.table_confirm_button_text) Button confirmButtonText;
    @BindString(R.string.table) String table;
    @BindBool(R.bool.table_number_alpha) boolean allowAlphaInTable;

    private String tableNumber;
    private TableNumberListener listener;
    private int activityThemeId;

    public void setTableNumber(String tableNumber) {
        this.tableNumber = tableNumber;
    }

    public void setListener(TableNumberListener listener) {
        this.listener = listener;
    }

    /**
     * Inflates the correct layout and initialises the fields
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so layout params from the root of the layout file are not
        // applied against the container.
        View view = inflater.inflate(R.layout.table_number_modal_fragment, null);
        ButterKnife.bind(this, view);

        Utils.showSoftKeyboard(getActivity());

        if (allowAlphaInTable) {
            // Only the alphanumeric case installs a filter; otherwise the input keeps whatever
            // filtering the layout defines.
            inputField.setFilters(new InputFilter[]{Utils.getAlphaNumericFilter()});
        }

        // The cancel button will not appear if there is text in the edit text box
        cancelButton.setVisibility(View.VISIBLE);
        confirmButton.setVisibility(View.GONE);
        // Add focus to edit text field
        inputField.requestFocus();
        // If a table number already exists (is set and not -1), add it and set it to the edit text box
        if (tableNumber != null && !tableNumber.equals("-1")) {
            inputField.setText(tableNumber);
            // Puts the cursor after the prefilled text so typing appends to it, e.g. "12" leaves
            // the cursor at position 2.
            inputField.setSelection(inputField.getText().length());
        }

        // activityThemeId is stored here but not read anywhere in this class.
        activityThemeId = Utils.getThemeId(getActivity());

        Utils.setModalStatusBarColour(getActivity());

        return view;
    }

    /**
     * The edit text field listener will update the text on the confirm button
     */
    @OnTextChanged(value = R.id.table_edit, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterTextChanged(Editable editable) {
        // Empty text shows only the cancel button, so confirm can never be pressed with an empty
        // field.
        if (editable == null || editable.length() == 0) {
            confirmButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.VISIBLE);
        } else {
            // The confirm button label is the table string plus the entry, e.g. "Table 12" for
            // input "12".
            final String fullButtonString = table + " " + editable.toString();
            confirmButtonText.setText(fullButtonString);
            confirmButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.GONE);
        }
    }

    /**
     * The confirm button will send the table number to the listener
     */
    @OnClick(R.id.table_confirm_button)
    void onConfirmClick() {
        if (checkIfValidAndShowAnyErrors()) {
            if (listener != null) {
                // The listener gets the raw text, not a parsed number, so alphanumeric entries
                // pass through unchanged.
                listener.onTableNumberConfirmed(inputField.getText().toString());
            }
            // Dismissal happens after a valid confirm even when no listener was set.
            dismissFragment();
        }
    }

    /**
     * On cancel click we dismiss the modal
     */
    @OnClick({R.id.table_cancel_button, R.id.table_outside_view})
    void onCancelClick() {
        // Tapping outside the modal dismisses it the same way as the cancel button.
        dismissFragment();
    }

    /**
     * Check to see if text inserted in edit text field is a valid table number
     */
    private boolean checkIfValidAndShowAnyErrors() {
        // An empty numeric entry counts as valid here; the confirm button is hidden while the
        // field is empty, so that case is not normally reached.
        boolean valid = true;
        if (allowAlphaInTable) {
            // If we allow alpha numeric text, just check if the length is greater than 0
            if (inputField.length() == 0) {
                valid = false;
                Utils.showRedToast(getActivity(), R.string.valid_table_num);
            }
        } else if (inputField.length() > 0 && Integer.parseInt(inputField.getText().toString()) == 0) {
            // If we are only using numbers as table numbers, check if the number is greater than 0
            valid = false;
            // "0" and "00" are rejected because they parse to zero; text that does not parse as an
            // integer, or is too large, makes parseInt throw.
            Utils.showRedToast(getActivity(), R.string.valid_table_num);
        }

        return valid;
    }

    /**
     * Restores the activity status bar colour, hides the keyboard and removes the fragment
     */
    private void dismissFragment() {
        Utils.setActivityStatusBarColour(getActivity());
        Utils.hideKeyboard(getActivity());
        // Removes itself with a fresh transaction instead of popping the back stack, so the entry
        // added in show stays on the stack.
        getFragmentManager().beginTransaction().remove(this).commit();
    }

    /**
     *  Display the new fragment
     */
    public void show(FragmentManager fragmentManager) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
        ft.replace(R.id.container, this, "TableNumberModalFragment");
        // The back stack entry lets the back button undo the replace, which brings back the
        // fragment that was in the container.
        ft.addToBackStack(null);
        ft.commit();
    }

    /**
     * Receives the confirmed table number exactly as the user typed it.
     */
    public interface TableNumberListener {
        public void onTableNumberConfirmed(String tableNumber);
    }
}
