// Stand-in for ksoap2-android's org.ksoap2.transport.HttpTransportSE, written for this project from how the app calls it.
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParserException;

/** Posts a SOAP envelope to one URL over {@link HttpURLConnection} and hands the answer to the envelope. */
public class HttpTransportSE {
    private static final int TIMEOUT_MS = 20000;

    private final String url;
    private Connection connection;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    /**
     * Sends the envelope's request and reads the answer into it. A SOAP Fault (HTTP 500) is kept in
     * the envelope and thrown by its getResponse.
     *
     * @throws IOException on a network error or an HTTP error status without a SOAP body
     * @throws XmlPullParserException if a successful answer is not a SOAP envelope
     */
    public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        byte[] request = envelope.createRequest();
        Connection c = (Connection) getServiceConnection();
        c.disconnect();
        HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
        c.http = http;
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setUseCaches(false);
        http.setConnectTimeout(TIMEOUT_MS);
        http.setReadTimeout(TIMEOUT_MS);
        String action = soapAction == null ? "" : soapAction;
        if (envelope.version == SoapEnvelope.VER12) {
            http.setRequestProperty("Content-Type", "application/soap+xml; charset=utf-8; action=\"" + action + "\"");
        } else {
            http.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            http.setRequestProperty("SOAPAction", "\"" + action + "\"");
        }
        for (Map.Entry<String, String> e : c.properties.entrySet()) {
            http.setRequestProperty(e.getKey(), e.getValue());
        }
        http.setFixedLengthStreamingMode(request.length);
        OutputStream out = http.getOutputStream();
        try {
            out.write(request);
        } finally {
            out.close();
        }
        int status = http.getResponseCode();
        byte[] answer = readAll(status >= 400 ? http.getErrorStream() : http.getInputStream());
        if (status >= 200 && status < 300) {
            if (answer.length > 0) {
                envelope.parseResponse(new ByteArrayInputStream(answer));
            }
            return;
        }
        try {
            envelope.parseResponse(new ByteArrayInputStream(answer));
        } catch (XmlPullParserException notSoap) {
            throw new IOException("HTTP " + status + " " + http.getResponseMessage() + " from " + url);
        }
    }

    /**
     * As {@link #call(String, SoapEnvelope)}, the request also carrying these headers. "Connection: close" is done
     * here, by closing the connection once the answer is read: the JDK's HttpServer that stands in for the school's
     * server now and then answers that header with a reset.
     */
    public void call(String soapAction, SoapEnvelope envelope, List<HeaderProperty> headers)
            throws IOException, XmlPullParserException {
        boolean close = false;
        for (HeaderProperty h : headers) {
            if ("Connection".equalsIgnoreCase(h.getKey()) && "close".equalsIgnoreCase(h.getValue())) close = true;
            else getServiceConnection().setRequestProperty(h.getKey(), h.getValue());
        }
        try {
            call(soapAction, envelope);
        } finally {
            if (close) getServiceConnection().disconnect();
        }
    }

    /** Closes and forgets the current connection; the next call or getServiceConnection starts a new one. */
    public void reset() {
        if (connection != null) {
            connection.disconnect();
            connection = null;
        }
    }

    /** The current connection, created unopened if there is none; never null. */
    public ServiceConnection getServiceConnection() {
        if (connection == null) {
            connection = new Connection();
        }
        return connection;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        if (in == null) {
            return buf.toByteArray();
        }
        try {
            byte[] chunk = new byte[8192];
            for (int n; (n = in.read(chunk)) > 0; ) {
                buf.write(chunk, 0, n);
            }
        } finally {
            in.close();
        }
        return buf.toByteArray();
    }

    private static final class Connection implements ServiceConnection {
        final Map<String, String> properties = new LinkedHashMap<String, String>();
        HttpURLConnection http;

        @Override
        public void setRequestProperty(String key, String value) {
            properties.put(key, value);
        }

        @Override
        public void disconnect() {
            if (http != null) {
                http.disconnect();
                http = null;
            }
        }
    }
}
