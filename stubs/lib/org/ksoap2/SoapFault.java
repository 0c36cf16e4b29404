// Stand-in for ksoap2-android's org.ksoap2.SoapFault, written for this project from how the app calls it.
package org.ksoap2;

import java.io.IOException;

/** A SOAP Fault answered by the server; the message is the fault string. */
public class SoapFault extends IOException {
    private static final long serialVersionUID = 1L;

    public SoapFault(String faultstring) {
        super(faultstring);
    }
}
