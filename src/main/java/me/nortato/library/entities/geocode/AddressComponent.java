/*
 * Holds one named part of a geocoded address: a long and a short form of its name plus a
 * collection of type tags, all set and read through plain accessors.
 */
package me.nortato.library.entities.geocode;

import java.util.ArrayList;
import java.util.Collection;

public class AddressComponent {
    private String long_name;
    private String short_name;
    /**
     * Starts as an empty list, so getTypes returns a non-null collection until setTypes is given
     * null.
     */
    private Collection<String> types = new ArrayList<String>();
    public String getLongName() {
		return long_name;
	}
	public void setLongName(String longName) {
		this.long_name = longName;
	}
	public String getShortName() {
		return short_name;
	}
	public void setShortName(String shortName) {
		this.short_name = shortName;
	}
	public Collection<String> getTypes() {
		return types;
	}
	public void setTypes(Collection<String> types) {
		this.types = types;
	}
	
}
