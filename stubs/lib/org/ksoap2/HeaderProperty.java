// Stand-in for ksoap2-android's org.ksoap2.HeaderProperty, written for this project from how the app calls it.
package org.ksoap2;

/** One HTTP header that a call sends with its request. */
public class HeaderProperty {
    private final String key;
    private final String value;

    public HeaderProperty(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
