package in.android.gisadmin;

import android.app.Activity;
import android.os.Environment;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/** What the walls' tests share: the phone as these screens need it, and the steps Device has no word for. */
public abstract class WallJob extends JobTest {

    private ProxySelector network;

    /**
     * The phone has its storage card in (the app keeps downloads there) and plays the app's sounds (the
     * like's pop). It reaches the school's stand-in server alone: anything else (the video site's
     * thumbnails) is refused as if there were no network.
     */
    @Before
    public void schoolPhone() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        // each test has its own storage folders; the file provider keeps the first ones it saw in a static map
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        network = ProxySelector.getDefault();
        final Proxy nowhere = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(InetAddress.getLoopbackAddress(), 1));
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                String host = uri.getHost();
                boolean school = "127.0.0.1".equals(host) || "localhost".equals(host);
                return Collections.singletonList(school ? Proxy.NO_PROXY : nowhere);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
    }

    @After
    public void restoreNetwork() {
        ProxySelector.setDefault(network);
    }

    /** Taps a dashboard tile, scrolling the grid down to it when it is below the first screen. */
    protected void tapTile(String name) {
        if (!phone.screen().contains(name)) {
            RecyclerView menu = phone.current().findViewById(R.id.rvMenu);
            menu.scrollToPosition(menu.getAdapter().getItemCount() - 1);
            phone.settle();
        }
        phone.tap(name);
    }

    protected RecyclerView list(String idName) {
        Activity a = phone.current();
        return a.findViewById(a.getResources().getIdentifier(idName, "id", a.getPackageName()));
    }

    /** Scrolls a list to its last row, as a finger would. */
    protected void scrollToEnd(String idName) {
        RecyclerView rv = list(idName);
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        phone.settle();
    }

    protected String screen() {
        return String.join("\n", phone.screen());
    }

    /** What the server serves at a URL it gave out, as text. */
    protected String served(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(url + " is not served: " + e, e);
        }
    }
}
