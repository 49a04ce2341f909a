/*
 * Shows a modal for entering or scanning a discount code for an order. A caller sets the order,
 * venue id and listener, then calls show, which swaps the fragment into the container. Typing
 * switches between a confirm button labelled with the code and a cancel button. Confirming, or a
 * successful QR scan, builds a DiscountCode from the venue id and the order's payment amount and
 * posts it; a response goes to the listener and closes the modal, while an error shows a network
 * error modal and re-enables confirm. setOrder must be called before the view is created, because
 * onCreateView reads the order.
 */
package me.nortato.library.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindInt;
import butterknife.BindString;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.balysv.materialripple.MaterialRippleLayout;


import me.nortato.library.R;
import me.nortato.library.entities.order.DiscountCode;
import me.nortato.library.entities.order.Order;
import me.nortato.library.fragments.modals.NetworkErrorModalFragment;
import me.nortato.library.http.NetworkError;
import me.nortato.library.http.order.DiscountCodeHttp;
import me.nortato.library.other.NortatoLog;
import me.nortato.library.other.Utils;
import me.nortato.library.other.qr.ScanQRAvtivity;

public class DiscountCodeModalFragment extends Fragment {

    @Bind(R.id.discount_edit)
    EditText inputField;

    @Bind(R.id.discount_qr_button)
    MaterialRippleLayout scanButton;

    @Bind(R.id.discount_confirm_button)
    MaterialRippleLayout confirmButton;

    @Bind(R.id.discount_cancel_button)
    MaterialRippleLayout cancelButton;

    @Bind(R.id.discount_confirm_button_text)
    Button confirmButtonText;

    @Bind(R.id.discount_title)
    TextView title;

    @BindInt(R.integer.discount_code_length)
    int discountCodeMaxLength;

    @BindString(R.string.submit)
    String submit;

    /**
     * Request code that onActivityResult matches to recognise the scan result.
     */
    private static final int SCAN_DISCOUNT = 583;

    /**
     * Must be set before onCreateView, onConfirmClick or a scan result, since all of them
     * dereference it; venueId stays 0 if setVenueId is never called.
     */
    private Order order;
    private DiscountCodeListener listener;
    private int venueId;

    public interface DiscountCodeListener {
        void onDiscountCodeConfirmed(DiscountCode discountCode);
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public void setVenueId(int venueId) {
        this.venueId = venueId;
    }

    public void setListener(DiscountCodeListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.discount_code_modal_fragment, null);
        // Binding attaches the text watcher here, so the append below already runs
        // afterTextChanged and shows the confirm button for a prefilled code.
        ButterKnife.bind(this, view);

        Utils.showSoftKeyboard(getActivity());

        inputField.requestFocus();

        // The existing voucher code is appended, and the cursor is moved to its end so further
        // typing extends it.
        if (order.getVoucherCode() != null) {
            inputField.append(order.getVoucherCode());
            inputField.setSelection(inputField.getText().length());
        }

        //Set the status bar to the modal colour
        Utils.setModalStatusBarColour(getActivity());

        return view;
    }

    @OnClick(R.id.discount_qr_button)
    void onScanClick() {
        Intent intent = new Intent(getContext(), ScanQRAvtivity.class);
        intent.putExtra("isDiscount", true);
        startActivityForResult(intent, SCAN_DISCOUNT);
    }

    @OnTextChanged(value = R.id.discount_edit, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterTextChanged(Editable text) {
        // Example: if submit were "Submit" and the field held "ABC", the label would read "Submit
        // ABC". An empty field hides confirm and shows cancel instead.
        if (text != null && text.length() != 0) {
            String fullButtonString = submit + " " + text.toString();
            confirmButtonText.setText(fullButtonString);
            confirmButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.GONE);
        } else {
            confirmButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.discount_confirm_button)
    void onConfirmClick() {

        // Dimming and disabling the button prevents a second post while one is pending; only the
        // error callback restores it, because success closes the modal.
        confirmButton.setAlpha(0.5f);
        confirmButton.setEnabled(false);
        // The text is sent exactly as typed, with no trimming or length check.
        String discountString = inputField.getText().toString();
        DiscountCode code = new DiscountCode.Builder()
                .venueId(venueId)
                .orderAmount(order.getPaymentAmount())
                .voucherCode(discountString)
                .build();
        postDiscountCode(code);

    }

    @OnClick(R.id.discount_outside_view)
    void onBackgroundClick() {
        dismissFragment();
    }

    @OnClick(R.id.discount_cancel_button)
    void onClearCodeClick() {
        //Null as a code
        if (listener != null)
            listener.onDiscountCodeConfirmed(null);

        // Reporting null to the listener signals that the code was cleared, and the modal closes
        // either way.
        dismissFragment();
    }

    private void postDiscountCode(DiscountCode discountCode) {

        DiscountCodeHttp.postDiscountCode(discountCode, new Response.Listener<DiscountCode>() {
            @Override
            public void onResponse(DiscountCode response) {
                // A modal the user has already closed takes no answer.
                if (!isAdded()) return;
                // A null response is only logged; the listener is not told, but the modal still
                // closes.
                if (response == null) {

                    NortatoLog.e(getClass(), "Discount Code object returned invalid");

                } else {
                    if (listener != null)
                        listener.onDiscountCodeConfirmed(response);
                }
                dismissFragment();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Same guard as the success path, so a closed modal shows no error and touches no
                // views.
                if (!isAdded()) return;
                Utils.hideKeyboard(getActivity());
                new NetworkErrorModalFragment().setNetworkError(NetworkError.fromVolleyError(error)).show(getFragmentManager());
                // Restores the button that onConfirmClick or the scan path dimmed, so the user can
                // retry.
                confirmButton.setAlpha(1);
                confirmButton.setEnabled(true);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == SCAN_DISCOUNT) {
            // A scanned code is sent as qrCode instead of voucherCode, read from the "qr_code"
            // extra of the result.
            if (resultCode == Activity.RESULT_OK) {

                confirmButton.setAlpha(0.5f);
                confirmButton.setEnabled(false);
                closeKeyboard();

                DiscountCode code = new DiscountCode.Builder()
                        .venueId(venueId)
                        .orderAmount(order.getPaymentAmount())
                        .qrCode(data.getStringExtra("qr_code"))
                        .build();
                postDiscountCode(code);
            } else {
                confirmButton.setAlpha(1);
                confirmButton.setEnabled(true);
            }

        }
        // super is called for every request code, including SCAN_DISCOUNT.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void closeKeyboard() {
        Utils.hideKeyboard(getActivity());
    }

    private void dismissFragment() {
        // Restores the activity's status bar colour, undoing the modal colour set in onCreateView.
        Utils.setActivityStatusBarColour(getActivity());
        closeKeyboard();
        // Removes this fragment in its own transaction, separate from the back stack entry added
        // by show.
        getFragmentManager().beginTransaction().remove(this).commit();
    }

    public void show(FragmentManager fragmentManager) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
        // replace puts the modal in the container under a fixed tag, with fade animations, and the
        // back stack entry lets the back button close it.
        ft.replace(R.id.container, this, "DiscountCodeModalFragment");
        ft.addToBackStack(null);
        ft.commit();
    }
}
