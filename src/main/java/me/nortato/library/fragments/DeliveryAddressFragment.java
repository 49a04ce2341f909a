/*
 * Shows a slide-up form that collects a delivery address and hands it to a listener. After
 * binding, the form is prefilled from an optional current address, and a blank phone is filled
 * from the session customer. On confirm, the form is read into a DeliveryAddress. A valid address
 * goes to the listener and the fragment slides out. An invalid one gets per-field errors from the
 * address's validity map. setListener must be called before confirm is tapped, and
 * setCurrentAddress before the view is created if the form is to be prefilled.
 */
package me.nortato.library.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.BindColor;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.HashMap;

import me.nortato.library.R;
import me.nortato.library.entities.customer.DeliveryAddress;
import me.nortato.library.http.customer.NortatoSession;
import me.nortato.library.other.Utils;

public class DeliveryAddressFragment extends Fragment {

    @Bind(R.id.address_street1_container)
    LinearLayout street1;
    @Bind(R.id.address_property)
    EditText property;
    @Bind(R.id.address_street_no_property)
    EditText streetNoProperty;
    @Bind(R.id.address_street2)
    EditText street2;
    @Bind(R.id.address_city)
    EditText city;
    @Bind(R.id.address_state)
    EditText state;
    @Bind(R.id.address_post_code)
    EditText postCode;
    @Bind(R.id.address_phone)
    EditText phone;

    @Bind(R.id.address_extra)
    EditText extra;

    @Bind(R.id.address_confirm)
    Button confirm;


    @Bind(R.id.address_property_til)
    TextInputLayout propertyLayout;
    @Bind(R.id.address_street_no_property_til)
    TextInputLayout streetNoPropertyLayout;
    @Bind(R.id.address_street2_til)
    TextInputLayout street2Layout;
    @Bind(R.id.address_city_til)
    TextInputLayout cityLayout;
    @Bind(R.id.address_state_til)
    TextInputLayout stateLayout;
    @Bind(R.id.address_post_code_til)
    TextInputLayout postCodeLayout;
    @Bind(R.id.address_phone_til)
    TextInputLayout phoneLayout;
    @Bind(R.id.address_extra_til)
    TextInputLayout extraLayout;


    @BindColor(R.color.ripple_grey)
    int rippleColour;

    private AddressConfirmListener listener;
    /**
     * Has no input field, so it comes only from the current address. Without a current address it
     * stays null in the built DeliveryAddress.
     */
    private String countryCode;
    private DeliveryAddress currentAddress;


    public void setListener(AddressConfirmListener listener) {
        this.listener = listener;
    }

    public void setCurrentAddress(DeliveryAddress currentAddress) {
        this.currentAddress = currentAddress;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.delivery_address_fragment, container, false);
        ButterKnife.bind(this, view);
        // The address is filled first so that a phone taken from it is kept. The session phone is
        // used only when that left the field empty.
        setAddressFieldsFromCurrentAddress();
        setPhoneFromCustomer();

        Utils.showSoftKeyboard(getActivity());
        Utils.addRipple(confirm, rippleColour);
        // Pan mode keeps the focused field visible without resizing the window. dismissFragment
        // restores resize mode.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return view;
    }

    @OnClick(R.id.address_confirm)
    void onConfirmClick() {
        DeliveryAddress newAddress = getAddressFromForm();
        // On success the listener is called before the exit animation starts, so the caller gets
        // the address even if the animation never ends.
        if (newAddress.isValid()) {
            listener.onAddressConfirmed(newAddress);
            animateOut();
        } else {
            HashMap<String, Boolean> validityMap = newAddress.getValidityMap();
            highlightErrors(validityMap);
        }
    }

    private void highlightErrors(HashMap<String, Boolean> validityMap) {
        // Every key read here must be present in the map, because each Boolean is unboxed. A true
        // value clears the error by passing null. The property and street-number fields share the
        // same street error text.
        streetNoPropertyLayout.setError(validityMap.get("streetNoProperty") ? null : getString(R.string.delivery_fragment_street1_error));
        propertyLayout.setError(validityMap.get("property") ? null :getString(R.string.delivery_fragment_street1_error));
        cityLayout.setError(validityMap.get("city") ? null :getString(R.string.delivery_fragment_city_error));
        postCodeLayout.setError(validityMap.get("postCode") ? null :getString(R.string.delivery_fragment_post_code_error));
        phoneLayout.setError(validityMap.get("phone") ? null :getString(R.string.delivery_fragment_phone_error));
    }

    /**
     * Removes the fragment directly, without popping the back-stack entry that show added.
     */
    private void dismissFragment() {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getFragmentManager().beginTransaction().remove(this).commit();
    }

    /**
     * Removal waits for the slide-out animation to end. With no view attached, no animation
     * starts, so dismissFragment is never reached.
     */
    public void animateOut() {
        Animation animOut = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_slide_out);
        animOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dismissFragment();
            }
        });
        if (getView() != null) {
            getView().startAnimation(animOut);
        }
    }


    private void setAddressFieldsFromCurrentAddress() {
        if (currentAddress != null) {
            property.setText(currentAddress.getProperty());
            streetNoProperty.setText(currentAddress.getStreetNoProperty());
            street2.setText(currentAddress.getStreet2());
            city.setText(currentAddress.getCity());
            state.setText(currentAddress.getState());
            postCode.setText(currentAddress.getPostCode());
            // Taken from the current address even though no field displays it, so the built
            // address keeps the original country.
            countryCode = currentAddress.getCountryCode();
            phone.setText(currentAddress.getPhone());
        }
    }

    /**
     * Runs only when the phone field is empty, and skips a null customer phone. It relies on the
     * session's current customer being non-null.
     */
    private void setPhoneFromCustomer() {
        if (phone.getText().toString().isEmpty()) {
            if (NortatoSession.getCurrentCustomer().getContactPhone() != null) {
                phone.setText(NortatoSession.getCurrentCustomer().getContactPhone());
            }
        }
    }

    /**
     * street1 is the property and street-number text joined by a space. For example "12" and "High
     * St" give "12 High St", and two empty fields give a single space. extra is read from the form
     * but is never prefilled.
     */
    private DeliveryAddress getAddressFromForm() {
        return new DeliveryAddress()
                .setProperty(property.getText().toString())
                .setStreetNoProperty(streetNoProperty.getText().toString())
                .setStreet1(property.getText().toString() + " " + streetNoProperty.getText().toString())
                .setStreet2(street2.getText().toString())
                .setCity(city.getText().toString())
                .setState(state.getText().toString())
                .setPostCode(postCode.getText().toString())
                .setCountryCode(countryCode)
                .setExtra(extra.getText().toString())
                .setPhone(phone.getText().toString());
    }

    /**
     * Slides up into R.id.container under a fixed tag. The back-stack entry lets the back button
     * reverse the replace.
     */
    public void show(FragmentManager fragmentManager) {
        fragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.bottom_slide_in, R.anim.bottom_slide_out)
                .replace(R.id.container, this, "DeliveryAddressFragment")
                .addToBackStack(null)
                .commit();
    }


    public interface AddressConfirmListener {
        void onAddressConfirmed(DeliveryAddress deliveryAddress);
    }

}
