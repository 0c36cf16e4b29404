package in.android.gisadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.util.List;

import org.junit.Test;

import in.android.gisadmin.newspaper.DisplayNewsActivity;

/** Newspapers from the dashboard entry "News Paper": the language tabs; a paper's site opens outside the app. */
public class NewspaperTest extends LearningMediaJob {

    @Test
    public void languageTabsAndAPapersSite() {
        logInAsPrincipal();
        phone.tap("News Paper");
        assertEquals(DisplayNewsActivity.class, phone.current().getClass());
        assertEquals(26, rows(R.id.rvData));
        List<String> gujarati = phone.screen();
        assertTrue(gujarati.contains("Divayabhaskar") && gujarati.contains("Sandesh"));

        Intent site = tapLeaving(R.id.rvData, 1);
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("http://sandesh.com/", site.getDataString());
        assertEquals(DisplayNewsActivity.class, phone.current().getClass());

        phone.tap("frmHindi");
        assertEquals(15, rows(R.id.rvData));
        assertTrue(phone.screen().contains("Dainik Jagaran"));
        assertEquals("https://www.jagran.com/", tapLeaving(R.id.rvData, 3).getDataString());

        // an address written without its scheme opens as http
        phone.tap("frmEnglish");
        assertTrue(phone.screen().contains("vishwa gujarat"));
        assertEquals("http://www.kashmirtimes.com", tapLeaving(R.id.rvData, 30).getDataString());

        // the News tab comes back to the language chosen last
        phone.tap("tvMagazine");
        phone.tap("tvNews");
        assertTrue(phone.screen().contains("vishwa gujarat"));
    }
}
