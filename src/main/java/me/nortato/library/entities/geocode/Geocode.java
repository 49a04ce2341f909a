/*
 * Holds one geocoding result: its type tags, a formatted address, its address components, its
 * geometry and a partial-match flag. It has getters only, so its fields can be written only by
 * reflection.
 */
package me.nortato.library.entities.geocode;

import java.util.ArrayList;
import java.util.Collection;

public class Geocode {
	private Collection<String> types = new ArrayList<String>();
	private String formatted_address;
	/**
	 * Both collections start empty, so their getters never return null unless reflection replaces
	 * them; geometry stays null until filled.
	 */
	private Collection<AddressComponent> address_components = new ArrayList<AddressComponent>();
	private Geometry geometry;
	private boolean partialMatch;
	
	public Collection<String> getTypes() {
		return types;
	}
	
	public String getFormattedAddress() {
		return formatted_address;
	}
	public Collection<AddressComponent> getAddressComponents() {
		return address_components;
	}
	
	public Geometry getGeometry() {
		return geometry;
	}
	
	public boolean isPartialMatch() {
		return partialMatch;
	}
}
