/*
 * Drives the app as the principal through the hostel screens and checks each step against the
 * screen, the toasts or the school server's tables. The building list leads to a building's floors
 * and residents, a floor leads to its rooms with bed counts, and a room leads to its beds and
 * residents. The in/out register lists a picked day's entries and, given the add right, adds one
 * by GR number.
 */
package in.android.gisadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import in.android.gisadmin.hostel.activity.AddHostelInOutActivity;
import in.android.gisadmin.hostel.activity.HostelFloorActivity;
import in.android.gisadmin.hostel.activity.HostelInOutDisplay;
import in.android.gisadmin.hostel.activity.HostelRoomStudentDetailActivity;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The hostel's buildings, floors, rooms and beds, and the in/out register. */
public class HostelTest extends CampusServicesJob {

    @Test
    public void buildingFloorRoomShowBedsAndResidents() {
        logInAsPrincipal();
        phone.tap("Hostel Buildings");
        assertHas("Boys Hostel", "Girls Hostel");

        phone.tap("Boys Hostel");
        assertShows("Building-Boys Hostel", "Ground", "First");
        // The building screen lists the same two residents as room 101 below, so both of this
        // building's residents are in that room.
        assertHas("Total Student : 2", "Dev Desai", "Kiran Patel");

        phone.tap("Ground");
        // Each room number is followed by its bed count: rooms 101 and 102 have 2 beds each.
        assertShows("Building-Boys Hostel Floor-Ground", "101", "Bed: 2", "102", "Bed: 2");

        phone.tap("101");
        assertEquals(HostelRoomStudentDetailActivity.class, phone.current().getClass());
        assertShows("Building-Boys Hostel Floor-Ground Room-101", "Bed: 1", "Bed: 2");
        assertHas("Total Student : 2", "Dev Desai", "Kiran Patel");
    }

    // A room with residents keeps its search field.
    @Test
    public void roomWithResidentsCanBeSearched() {
        logInAsPrincipal();
        phone.tap("Hostel Buildings");
        phone.tap("Boys Hostel");
        phone.tap("Ground");
        phone.tap("101");
        // The room's search box is found by the text field id that Android's SearchView gives it;
        // typing part of one name should keep that resident listed and drop the other.
        assertTrue(phone.ids().contains("search_src_text (text)"));
        phone.type("search_src_text", "Dev");
        assertHas("Dev Desai");
        assertFalse(screen().contains("Kiran Patel"));
    }

    @Test
    public void buildingWithoutFloorsOrResidentsSaysSo() {
        // A building row with only a name has no floors and no residents, so the floor screen must
        // still open and raise both empty-data toasts.
        server.update("INSERT INTO hostel_building (build_name) VALUES ('Staff Quarters')");
        logInAsPrincipal();
        phone.tap("Hostel Buildings");
        phone.tap("Staff Quarters");
        assertEquals(HostelFloorActivity.class, phone.current().getClass());
        assertTrue(ShadowToast.showedToast("Floor data not available"));
        assertTrue(ShadowToast.showedToast("Not any student available"));
        assertFalse(screen().contains("Kiran Patel"));
    }

    @Test
    public void registerShowsTheEntriesOfThePickedDay() {
        logInAsPrincipal();
        phone.tap("Hostel In/Out");
        assertEquals(HostelInOutDisplay.class, phone.current().getClass());
        assertTrue(ShadowToast.showedToast("Data not available"));

        // 2 March 2026 shows as 02-03-2026; that day one student went out at 17:10 and came back
        // at 19:45, listed in that order, while the other student's entry is on 3 March and stays
        // off the list.
        pickDate(2026, 3, 2);
        assertShows("02-03-2026", "Kiran Patel", "Standard : 10-A", "Out", "02-03-2026 17:10",
                "Kiran Patel", "Standard : 10-A", "In", "02-03-2026 19:45");
        assertFalse(screen().contains("Meera Joshi"));
    }

    @Test
    public void addedEntryIsStoredAndListedForToday() {
        logInAsPrincipal();
        phone.tap("Hostel In/Out");
        phone.tap("ivAdd");
        assertEquals(AddHostelInOutActivity.class, phone.current().getClass());
        phone.type("edtGrNo", "GR102");
        phone.tap("In");
        phone.tap("btnSave");

        assertEquals(HostelInOutDisplay.class, phone.current().getClass());
        List<Map<String, String>> rows = server.query(
                "SELECT std_id, in_out_status, create_by FROM hostel_in_out WHERE io_date = CURRENT_DATE");
        assertEquals(1, rows.size());
        // GR102 resolves to student id 2, the In choice is stored as "i", and create_by 1 is the
        // principal's employee id, the same emp_id the rights rows use.
        assertEquals("2", rows.get(0).get("std_id"));
        assertEquals("i", rows.get(0).get("in_out_status"));
        assertEquals("1", rows.get(0).get("create_by"));
        assertHas("Meera Joshi", "In");
    }

    @Test
    public void entryNeedsAKnownGrNumber() {
        logInAsPrincipal();
        phone.tap("Hostel In/Out");
        phone.tap("ivAdd");
        // With the GR field empty, saving sends no insert at all.
        phone.tap("btnSave");
        assertTrue(server.calls("insert_hostel_in_out").isEmpty());

        phone.type("edtGrNo", "GR999");
        phone.tap("btnSave");
        assertEquals(1, server.calls("insert_hostel_in_out").size());
        assertTrue(phone.screen().contains("toast: Student not found"));
        assertEquals(AddHostelInOutActivity.class, phone.current().getClass());
        // One insert call is made for the unknown GR999, yet the table keeps the fixture's 3 rows:
        // 2 on 2 March and 1 on 3 March.
        assertEquals("3", server.query("SELECT COUNT(*) AS n FROM hostel_in_out").get(0).get("n"));
    }

    @Test
    public void withoutTheAddRightTheRegisterHasNoAddButton() {
        // Rewrites the principal's rights string for the register so that it loads with no add
        // button but still lists a picked day's entries.
        server.update("UPDATE emp_rights SET rights = 'false~false~false~true' WHERE emp_id = 1 AND module = 'hostel_in_out'");
        logInAsPrincipal();
        phone.tap("Hostel In/Out");
        assertFalse(phone.ids().contains("ivAdd"));
        pickDate(2026, 3, 3);
        assertHas("Meera Joshi");
    }
}
