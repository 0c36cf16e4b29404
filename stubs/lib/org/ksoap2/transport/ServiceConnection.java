// Stand-in for ksoap2-android's org.ksoap2.transport.ServiceConnection, written for this project from how the app calls it.
package org.ksoap2.transport;

import java.io.IOException;

/** The HTTP connection of an {@link HttpTransportSE}. */
public interface ServiceConnection {
    /** Adds a header to this connection's next request (ignored once the request has been sent). */
    void setRequestProperty(String key, String value);

    /** Closes the connection if one is open; otherwise does nothing. */
    void disconnect() throws IOException;
}
