// Stand-in for ksoap2-android's org.ksoap2.serialization.SoapSerializationEnvelope, written for this project from how the app calls it.
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Writes a {@link SoapObject} as a document/literal request and reads the answer
 * {@code <XResponse><XResult>text</XResult></XResponse>} as a {@link SoapPrimitive}.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {
    private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    /** true: parameters are in the method's namespace (.NET style); false: they are unqualified. */
    public boolean dotNet;

    private Object bodyOut;
    private Object response;
    private SoapFault fault;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    /** The request to send; must be a {@link SoapObject}. */
    public void setOutputSoapObject(Object request) {
        if (request != null && !(request instanceof SoapObject)) {
            throw new IllegalArgumentException("this stand-in sends only a SoapObject, not " + request.getClass());
        }
        bodyOut = request;
    }

    /**
     * The first child of the response element as a {@link SoapPrimitive}; null when nothing was
     * received, the response element is empty or the value is xsi:nil.
     *
     * @throws SoapFault if the server answered with a Fault
     */
    public Object getResponse() throws SoapFault {
        if (fault != null) {
            throw fault;
        }
        return response;
    }

    @Override
    public byte[] createRequest() {
        response = null;
        fault = null;
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        sb.append("<soap:Envelope xmlns:soap=\"").append(envelopeNamespace())
                .append("\" xmlns:xsi=\"").append(XSI)
                .append("\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>");
        SoapObject call = (SoapObject) bodyOut;
        if (call != null) {
            boolean hasNs = call.namespace != null && call.namespace.length() > 0;
            sb.append('<').append(call.name);
            if (hasNs) {
                escape(sb.append(" xmlns=\""), call.namespace).append('"');
            }
            sb.append('>');
            for (PropertyInfo p : call.properties) {
                sb.append('<').append(p.getName());
                if (hasNs && !dotNet) {
                    sb.append(" xmlns=\"\"");
                }
                if (p.getValue() == null) {
                    sb.append(" />");
                } else {
                    escape(sb.append('>'), String.valueOf(p.getValue()))
                            .append("</").append(p.getName()).append('>');
                }
            }
            sb.append("</").append(call.name).append('>');
        }
        sb.append("</soap:Body></soap:Envelope>");
        return sb.toString().getBytes(Charset.forName("UTF-8"));
    }

    @Override
    public void parseResponse(InputStream in) throws IOException, XmlPullParserException {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser p = factory.newPullParser();
        p.setInput(in, null);
        int type;
        while ((type = p.next()) != XmlPullParser.START_TAG || !"Body".equals(p.getName())) {
            if (type == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("no SOAP Body in the response");
            }
        }
        if (!nextChild(p, p.getDepth())) {
            return; // empty Body
        }
        if ("Fault".equals(p.getName())) {
            fault = readFault(p);
        } else if (nextChild(p, p.getDepth())) {
            boolean nil = "true".equals(p.getAttributeValue(XSI, "nil"));
            String text = readText(p);
            response = nil ? null : new SoapPrimitive(text);
        }
    }

    /** Moves to the next child element of the element at {@code depth}; false at its end tag. */
    private static boolean nextChild(XmlPullParser p, int depth) throws IOException, XmlPullParserException {
        while (true) {
            int type = p.next();
            if (type == XmlPullParser.START_TAG && p.getDepth() == depth + 1) {
                return true;
            }
            if (type == XmlPullParser.END_DOCUMENT || (type == XmlPullParser.END_TAG && p.getDepth() == depth)) {
                return false;
            }
        }
    }

    /** All text inside the current element; leaves the parser on its end tag. */
    private static String readText(XmlPullParser p) throws IOException, XmlPullParserException {
        int depth = p.getDepth();
        StringBuilder sb = new StringBuilder();
        while (true) {
            int type = p.next();
            if (type == XmlPullParser.TEXT) {
                sb.append(p.getText());
            } else if (type == XmlPullParser.END_DOCUMENT || (type == XmlPullParser.END_TAG && p.getDepth() == depth)) {
                return sb.toString();
            }
        }
    }

    /** SOAP 1.1 {@code faultstring} or SOAP 1.2 {@code Reason/Text} becomes the message. */
    private static SoapFault readFault(XmlPullParser p) throws IOException, XmlPullParserException {
        int depth = p.getDepth();
        String message = null;
        while (true) {
            int type = p.next();
            if (type == XmlPullParser.START_TAG && message == null
                    && ("faultstring".equals(p.getName()) || "Text".equals(p.getName()))) {
                message = readText(p).trim();
            } else if (type == XmlPullParser.END_DOCUMENT || (type == XmlPullParser.END_TAG && p.getDepth() == depth)) {
                return new SoapFault(message == null || message.length() == 0 ? "SOAP Fault" : message);
            }
        }
    }

    /** XML-escapes text or attribute values; CR kept as a reference, characters XML 1.0 forbids dropped. */
    private static StringBuilder escape(StringBuilder sb, String s) {
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\r': sb.append("&#13;"); break;
                default:
                    if (c >= 0x20 || c == '\n' || c == '\t') {
                        if (c != 0xFFFE && c != 0xFFFF) {
                            sb.append(c);
                        }
                    }
            }
        }
        return sb;
    }
}
