/*
 * Opens the canteen from the dashboard, moves from the category list into one category's items,
 * and checks names, rates and availability on screen. The second test covers two empty cases. A
 * category stored with no items shows a toast, and switching to the second institute makes the
 * server return none of the first institute's categories.
 */
package in.android.gisadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import in.android.gisadmin.canteen.activity.CanteenCategoryActivity;
import in.android.gisadmin.canteen.activity.CanteenCategoryItemActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The canteen's categories and their items. */
public class CanteenTest extends CampusServicesJob {

    @Test
    public void categoryShowsItsItemsWithRateAndAvailability() {
        logInAsPrincipal();
        phone.tap("Canteen");
        assertEquals(CanteenCategoryActivity.class, phone.current().getClass());
        assertShows("Canteen", "Breakfast", "Snacks");

        phone.tap("Snacks");
        assertEquals(CanteenCategoryItemActivity.class, phone.current().getClass());
        // The item's rate and availability follow its name, and items of the other category must
        // not appear.
        assertShows("Snacks", "Samosa", "Rate: 15", "Available: No");
        assertFalse(screen().contains("Poha"));
    }

    @Test
    public void categoryWithoutItemsAndSchoolWithoutCanteenSaySo() {
        server.update("INSERT INTO canteen_category (cat_name) VALUES ('Drinks')");
        logInAsPrincipal();
        phone.tap("Canteen");
        phone.tap("Drinks");
        assertTrue(ShadowToast.showedToast("Data not available"));
        assertFalse(screen().contains("Samosa"));

        // Two backs lead out of the item and category screens to the dashboard, where the
        // institute spinner is.
        phone.back();
        phone.back();
        // Spinner position 1 is the second institute, so the second display_canteen_category call
        // must send ins_id 2.
        phone.pick("spInstitute", 1);
        phone.tap("Canteen");
        assertEquals("2", server.calls("display_canteen_category").get(1).params.get("ins_id"));
        assertFalse(screen().contains("Breakfast"));
    }
}
