// Stand-in for ksoap2-android's org.ksoap2.SoapEnvelope, written for this project from how the app calls it.
package org.ksoap2;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Base of {@link org.ksoap2.serialization.SoapSerializationEnvelope}: the SOAP version constants and the
 * two hooks {@link org.ksoap2.transport.HttpTransportSE} needs (write the request, read the response).
 */
public abstract class SoapEnvelope {
    public static final int VER10 = 100;
    public static final int VER11 = 110;
    public static final int VER12 = 120;

    /** The version given to the constructor: VER10, VER11 or VER12 (anything else is treated as 1.1). */
    public final int version;

    protected SoapEnvelope(int version) {
        this.version = version;
    }

    /** Envelope namespace for this version (SOAP 1.2's for VER12, SOAP 1.1's otherwise). */
    public String envelopeNamespace() {
        return version == VER12 ? "http://www.w3.org/2003/05/soap-envelope"
                : "http://schemas.xmlsoap.org/soap/envelope/";
    }

    /** The whole request envelope as UTF-8 bytes; also forgets the response of any earlier call. */
    public abstract byte[] createRequest() throws IOException;

    /**
     * Reads a response envelope. A Fault in the Body is kept and thrown later by getResponse.
     *
     * @throws XmlPullParserException if the stream is not XML or has no SOAP Body
     */
    public abstract void parseResponse(InputStream in) throws IOException, XmlPullParserException;
}
