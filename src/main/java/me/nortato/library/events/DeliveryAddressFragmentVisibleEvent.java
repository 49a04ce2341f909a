/*
 * Event carrying one public flag saying whether the delivery address view is shown.
 */
package me.nortato.library.events;

public class DeliveryAddressFragmentVisibleEvent {

    public boolean visible;

    public DeliveryAddressFragmentVisibleEvent(boolean visible) {
        this.visible = visible;
    }

}
