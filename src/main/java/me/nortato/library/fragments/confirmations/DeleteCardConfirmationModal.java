package me.nortato.library.fragments.confirmations;

import me.nortato.library.NortatoApplication;
import me.nortato.library.R;
import me.nortato.library.http.Callback;

/**
 * A helper class to setup the {@link me.nortato.library.fragments.confirmations.ConfirmationModalFragment} to
 * display the delete card modal and return the correct callback reference
 */
public class DeleteCardConfirmationModal {

    /**
     * Only confirming calls the callback, with null, since the callback carries no value; cancel
     * does nothing.
     */
    public static ConfirmationModalFragment setOnConfirmListener(final Callback<Void> callback) {
        ConfirmationModalFragment dialog = new ConfirmationModalFragment();
        dialog.setTitle(getString(R.string.modal_delete_card_title));
        dialog.setMessage(getString(R.string.modal_delete_card_message));
        dialog.setCancelText(getString(R.string.cancel));
        dialog.setConfirmText(getString(R.string.modal_delete_card_confirm));
        dialog.setListener(new ConfirmationModalFragment.ConfirmationDialogListener() {
            @Override
            public void onConfirmClick() {
                callback.next(null);
            }

            @Override
            public void onCancelClick() {
            }
        });

        return dialog;
    }

    /**
     * Helper to get strings for modal layouts
     */
    private static String getString(int string) {
        // The application context lets the strings load before the dialog is attached to an
        // activity.
        return NortatoApplication.getContext().getString(string);
    }
}
