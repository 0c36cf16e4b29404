package in.android.gisadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.location.Address;
import android.location.Geocoder;

import in.android.gisadmin.busReport.BusReportActivity;
import in.android.gisadmin.busRoute.activity.BusRouteActivity;
import in.android.gisadmin.busRoute.activity.BusRouteListActivity;
import in.android.gisadmin.busRoute.activity.BusStatusLiveActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import standin.SchoolServer;

/** Bus routes and their stops, the live bus status, and the trip reports with stop times and addresses. */
@Config(shadows = BusTest.Places.class)
public class BusTest extends CampusServicesJob {

    /** The device's geocoder: it knows the places of the sample route near the station, and none near the school. */
    @Implements(Geocoder.class)
    public static class Places {
        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            List<Address> out = new ArrayList<>();
            if (lat < 22.5) {
                out.add(place("Vallabh Vidyanagar, India"));
            } else if (lat > 22.56) {
                out.add(place("Station Road, Anand, Gujarat 388001, India"));
            } else if (lat > 22.555) {
                out.add(place("Lake Road, Anand, Gujarat 388001, India"));
            }
            return out;
        }

        private static Address place(String line) {
            Address a = new Address(Locale.US);
            a.setAddressLine(0, line);
            return a;
        }
    }

    private void openRoute() {
        logInAsPrincipal();
        phone.pick("rvMenu", 11); // the "Bus Route" tile, below the first screenful
        assertEquals(BusRouteListActivity.class, phone.current().getClass());
        assertShows("Anand - Vidyanagar", "GJ 23 AB 1234", "Suresh Patel");
        phone.tap("Anand - Vidyanagar");
        assertEquals(BusRouteActivity.class, phone.current().getClass());
    }

    @Test
    public void routeShowsItsPickupAndDropStops() {
        openRoute();
        assertShows("Anand - Vidyanagar", "GJ 23 AB 1234", "Suresh Patel", "9876530001");
        assertShows("Anand Station", "07:00", "Lake Road", "07:15", "School Gate", "07:40");
        assertFalse(screen().contains("14:00"));

        phone.tap("tvDrop");
        assertShows("School Gate", "14:00", "Lake Road", "14:25", "Anand Station", "14:40");
        assertFalse(screen().contains("07:15"));
    }

    // Maps never calls back under Robolectric: the map stays empty; the poll (a 5 s timer, first after 1 s) and the
    // address it shows are followed.
    @Test
    public void liveStatusPollsTheBusAndShowsWhereItIs() {
        server.update("INSERT INTO bus_live_status (bus_id, root_id, lat, lng) VALUES (1, 1, '22.5645', '72.9289')");
        openRoute();
        phone.tap("ivAdd");
        assertEquals(BusStatusLiveActivity.class, phone.current().getClass());
        assertHas("Live Bus Status", "Suresh Patel", "9876530001");

        for (int i = 0; i < 200 && server.calls("display_bus_live_status").isEmpty(); i++) {
            phone.settle();
        }
        // The address comes from the geocoder's own thread, after the answer.
        for (int i = 0; i < 200 && !screen().contains("Station Road, Anand, Gujarat 388001, India"); i++) {
            phone.settle();
        }
        Map<String, String> asked = server.calls("display_bus_live_status").get(0).params;
        assertEquals("1", asked.get("bus_id"));
        assertEquals("1", asked.get("root_id"));
        assertHas("Station Road, Anand, Gujarat 388001, India");

        phone.tap("imgCall");
        assertTrue(screen().contains("opened: Intent { act=android.intent.action.DIAL dat=tel:xxxxxxxxxx }"));
        phone.back();
        assertEquals(BusRouteActivity.class, phone.current().getClass());
    }

    // An address of fewer than four parts is shown (and the fix kept).
    @Test
    public void liveStatusShowsAShortAddress() {
        server.update("INSERT INTO bus_live_status (bus_id, root_id, lat, lng) VALUES (1, 1, '22.4500', '72.9300')");
        openRoute();
        phone.tap("ivAdd");
        for (int i = 0; i < 200 && server.calls("display_bus_live_status").isEmpty(); i++) {
            phone.settle();
        }
        // The address comes from the geocoder's own thread, after the answer.
        for (int i = 0; i < 200 && !screen().contains("Vallabh Vidyanagar, India"); i++) {
            phone.settle();
        }
        assertHas("Vallabh Vidyanagar, India");
    }

    @Test
    public void tripReportShowsStopTimesAndAddresses() {
        logInAsPrincipal();
        phone.tap("Reports");
        phone.tap("frBusReport");
        pickDate(2026, 3, 2);
        assertShows("Anand - Vidyanagar", "Suresh Patel");
        phone.tap("Anand - Vidyanagar");

        assertEquals(BusReportActivity.class, phone.current().getClass());
        assertShows("Anand - Vidyanagar", "GJ 23 AB 1234", "Suresh Patel");
        assertHas("07:00 to 07:40");
        assertShows("Station Road, Anand, Gujarat 388001, India", "07:00",
                "Lake Road, Anand, Gujarat 388001, India", "07:20");
    }

    // A point the geocoder has no address for shows none, not the address of the row bound before it.
    @Test
    public void pointWithoutAnAddressShowsNoneRatherThanTheLastOne() {
        logInAsPrincipal();
        phone.tap("Reports");
        phone.tap("frBusReport");
        pickDate(2026, 3, 2);
        phone.tap("Anand - Vidyanagar");
        assertShows("Lake Road, Anand, Gujarat 388001, India", "07:20", ",,,", "07:40");
    }

    @Test
    public void anotherDayWithoutTripsEmptiesTheList() {
        logInAsPrincipal();
        phone.tap("Reports");
        phone.tap("frBusReport");
        pickDate(2026, 3, 2);
        assertHas("Anand - Vidyanagar");
        pickDate(2026, 3, 4);
        List<SchoolServer.Call> asked = server.calls("bus_tracking_root_date_wise");
        assertEquals("03-04-2026", asked.get(asked.size() - 1).params.get("date"));
        assertTrue(ShadowToast.showedToast("Bus list not available"));
        assertFalse(screen().contains("Anand - Vidyanagar"));
    }
}
