package in.android.gisadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.List;

import org.junit.Test;

import in.android.gisadmin.livetv.LiveTvActivity;
import in.android.gisadmin.livetv.YoutubeLiveActivity;

/** Live TV from the dashboard entry "Live Channel": the channels by category, search, playing one. */
public class LiveTvTest extends LearningMediaJob {

    @Test
    public void channelsSearchAndPlay() {
        logInAsPrincipal();
        phone.screen();
        phone.tap("Live Channel");
        assertEquals(LiveTvActivity.class, phone.current().getClass());
        assertEquals("[Live Channel, Education, 2 channels, Learn Live, Science Hour, News, 1 channels, Daily News]",
                phone.screen().toString());

        // a channel's name or a category's name
        phone.type("etSearch", "hour");
        assertEquals("[Live Channel, hour, Education, 1 channels, Science Hour]", phone.screen().toString());
        phone.type("etSearch", "news");
        assertEquals("[Live Channel, news, News, 1 channels, Daily News]", phone.screen().toString());

        phone.tap("Daily News");
        assertEquals(YoutubeLiveActivity.class, phone.current().getClass());
        List<String> player = phone.screen();
        assertTrue(player.contains("Daily News") && player.contains("Video DailyNews01 (cued)"));
        assertEquals("the live-TV service", "/livetv/webservice.asmx", server.calls("display_live_channel").get(0).path);
    }

    @Test
    public void noMatchRefreshAndNoChannels() {
        logInAsPrincipal();
        phone.tap("Live Channel");
        phone.type("etSearch", "cartoons");
        assertEquals(0, rows(R.id.rvVideos));
        phone.type("etSearch", "");
        assertEquals(2, rows(R.id.rvVideos));

        // a pull to refresh shows the channels as they are now, not added to the old ones
        server.update("INSERT INTO tv_channel (cat_id, name, url, th_image) VALUES (2, 'Evening News', 'https://youtu.be/EveningNews', '/files/g-tv.png')");
        refresh();
        List<String> now = phone.screen();
        assertTrue(now.contains("2 channels") && now.contains("Evening News"));
        assertEquals(2, rows(R.id.rvVideos));

        server.update("DELETE FROM tv_channel");
        refresh();
        assertTrue(phone.screen().contains("toast: No TV channels found"));
    }

    /** A pull on the channel list reloads it; the screen then ends the refresh. */
    private void refresh() {
        phone.pull("rvVideos");
        assertFalse(((SwipeRefreshLayout) phone.current().findViewById(R.id.swipeList)).isRefreshing());
    }
}
