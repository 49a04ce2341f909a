/*
 * Binds the delivery address form's layout into DeliveryAddressFragment. Each input, its
 * TextInputLayout wrapper and the street container are looked up as required views and assigned to
 * the fragment's fields. The confirm button's clicks are routed to onConfirmClick through a
 * debouncing listener. The ripple colour is then read from resources. unbind nulls every view
 * field it assigned, which leaves only the resource colour set.
 */
package me.nortato.library.fragments;

import android.content.res.Resources;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import me.nortato.library.R;

public class DeliveryAddressFragment$$ViewBinder<T extends me.nortato.library.fragments.DeliveryAddressFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The street container is bound as a plain layout, not an input. The fragment reads text only
    // from the separate property and street-number inputs.
    view = finder.findRequiredView(source, R.id.address_street1_container, "field 'street1'");
    target.street1 = finder.castView(view, R.id.address_street1_container, "field 'street1'");
    view = finder.findRequiredView(source, R.id.address_property, "field 'property'");
    target.property = finder.castView(view, R.id.address_property, "field 'property'");
    view = finder.findRequiredView(source, R.id.address_street_no_property, "field 'streetNoProperty'");
    target.streetNoProperty = finder.castView(view, R.id.address_street_no_property, "field 'streetNoProperty'");
    view = finder.findRequiredView(source, R.id.address_street2, "field 'street2'");
    target.street2 = finder.castView(view, R.id.address_street2, "field 'street2'");
    view = finder.findRequiredView(source, R.id.address_city, "field 'city'");
    target.city = finder.castView(view, R.id.address_city, "field 'city'");
    view = finder.findRequiredView(source, R.id.address_state, "field 'state'");
    target.state = finder.castView(view, R.id.address_state, "field 'state'");
    view = finder.findRequiredView(source, R.id.address_post_code, "field 'postCode'");
    target.postCode = finder.castView(view, R.id.address_post_code, "field 'postCode'");
    view = finder.findRequiredView(source, R.id.address_phone, "field 'phone'");
    target.phone = finder.castView(view, R.id.address_phone, "field 'phone'");
    view = finder.findRequiredView(source, R.id.address_extra, "field 'extra'");
    target.extra = finder.castView(view, R.id.address_extra, "field 'extra'");
    // Confirm is both stored and wired. Debouncing drops rapid repeat taps, so onConfirmClick is
    // not run twice by a double tap.
    view = finder.findRequiredView(source, R.id.address_confirm, "field 'confirm' and method 'onConfirmClick'");
    target.confirm = finder.castView(view, R.id.address_confirm, "field 'confirm'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onConfirmClick();
        }
      });
    // The TextInputLayout wrappers are bound separately from their inputs because error messages
    // are shown on the wrapper, not on the EditText.
    view = finder.findRequiredView(source, R.id.address_property_til, "field 'propertyLayout'");
    target.propertyLayout = finder.castView(view, R.id.address_property_til, "field 'propertyLayout'");
    view = finder.findRequiredView(source, R.id.address_street_no_property_til, "field 'streetNoPropertyLayout'");
    target.streetNoPropertyLayout = finder.castView(view, R.id.address_street_no_property_til, "field 'streetNoPropertyLayout'");
    view = finder.findRequiredView(source, R.id.address_street2_til, "field 'street2Layout'");
    target.street2Layout = finder.castView(view, R.id.address_street2_til, "field 'street2Layout'");
    view = finder.findRequiredView(source, R.id.address_city_til, "field 'cityLayout'");
    target.cityLayout = finder.castView(view, R.id.address_city_til, "field 'cityLayout'");
    view = finder.findRequiredView(source, R.id.address_state_til, "field 'stateLayout'");
    target.stateLayout = finder.castView(view, R.id.address_state_til, "field 'stateLayout'");
    view = finder.findRequiredView(source, R.id.address_post_code_til, "field 'postCodeLayout'");
    target.postCodeLayout = finder.castView(view, R.id.address_post_code_til, "field 'postCodeLayout'");
    view = finder.findRequiredView(source, R.id.address_phone_til, "field 'phoneLayout'");
    target.phoneLayout = finder.castView(view, R.id.address_phone_til, "field 'phoneLayout'");
    view = finder.findRequiredView(source, R.id.address_extra_til, "field 'extraLayout'");
    target.extraLayout = finder.castView(view, R.id.address_extra_til, "field 'extraLayout'");
    // Read once at bind time and used for the confirm button's ripple.
    Resources res = finder.getContext(source).getResources();
    target.rippleColour = res.getColor(R.color.ripple_grey);
  }

  /**
   * All eighteen view fields are released here, both inputs and wrappers. A view field added to
   * bind also needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.street1 = null;
    target.property = null;
    target.streetNoProperty = null;
    target.street2 = null;
    target.city = null;
    target.state = null;
    target.postCode = null;
    target.phone = null;
    target.extra = null;
    target.confirm = null;
    target.propertyLayout = null;
    target.streetNoPropertyLayout = null;
    target.street2Layout = null;
    target.cityLayout = null;
    target.stateLayout = null;
    target.postCodeLayout = null;
    target.phoneLayout = null;
    target.extraLayout = null;
  }
}
