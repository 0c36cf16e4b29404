// Stand-in for ksoap2-android's org.ksoap2.serialization.SoapPrimitive, written for this project from how the app calls it.
package org.ksoap2.serialization;

/** A text value read from a response; {@link #toString()} gives the text. */
public class SoapPrimitive {
    private final String value;

    public SoapPrimitive(String value) {
        this.value = value == null ? "" : value;
    }

    @Override
    public String toString() {
        return value;
    }
}
