/*
 * Stores diary tasks through DiaryJob's helpers, then checks the month calendar, the list under it
 * and the category screens. Dates go in as MM-dd-yyyy strings built from the current day, so the
 * tests follow the real month they run in. Category changes are checked in the category table by
 * looking up the id once and reusing it. A deleted category is expected to stay in the table,
 * marked by cat_status, and disappear from what the app offers.
 */
package in.android.gisadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import in.android.gisadmin.mydiary.CalendarViewActivity;
import in.android.gisadmin.mydiary.CategortListActivity;
import in.android.gisadmin.mydiary.CategoryMasterActivity;
import in.android.gisadmin.mydiary.HomeDiaryActivity;

/** The task calendar, and the task categories added, edited and deleted. */
public class DiaryCalendarTest extends DiaryJob {

    @Test
    public void theCalendarShowsTheTasksAndATappedDayOpensItsList() {
        // The first of next month is always outside the month on show, so its task can only appear
        // after ivNext.
        Calendar next = Calendar.getInstance();
        next.add(Calendar.MONTH, 1);
        next.set(Calendar.DAY_OF_MONTH, 1);
        String firstOfNext = new SimpleDateFormat("MM-dd-yyyy", Locale.US).format(next.getTime());
        storeTask(WORK, "Staff meeting", "Never", NO_ALARM, "", day(0), orgDay(0));
        storeTask(PERSONAL, "Sports day", "Never", NO_ALARM, "", firstOfNext, orgDay(0));
        openDiary();
        phone.tap("My Calendar");
        assertEquals(CalendarViewActivity.class, phone.current().getClass());
        List<String> month = phone.screen();
        // The header names the current month and year in English, and only this month's task is
        // listed under it.
        assertTrue(month.contains(new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH).format(Calendar.getInstance().getTime())));
        assertTrue(month.contains("Staff meeting"));
        assertFalse(month.contains("Sports day"));

        phone.tap("ivNext");
        assertTrue(phone.screen().containsAll(Arrays.asList(new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH).format(next.getTime()), "Sports day")));
        // the grid starts on the Sunday before the 1st
        phone.pick("gvCalendar", next.get(Calendar.DAY_OF_WEEK) - 1);

        // Tapping a day opens that date's task list, showing the date, the title and the category
        // name.
        assertEquals(HomeDiaryActivity.class, phone.current().getClass());
        assertTrue(phone.screen().containsAll(Arrays.asList(firstOfNext, "Sports day", "Personal")));
    }

    /**
     * A taller screen is needed so that the task list is drawn below the calendar's six rows of
     * weeks.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void theListBelowTheCalendarShowsTheTasks() {
        // a window tall enough for the list under the six weeks
        storeTask(WORK, "Staff meeting", "Never", NO_ALARM, "Agenda", day(0), orgDay(0));
        openDiary();
        phone.tap("My Calendar");
        // The list shows the task's note and today's date in MMM dd,yyyy form using the default
        // locale.
        assertTrue(phone.screen().containsAll(Arrays.asList("Agenda",
                new SimpleDateFormat("MMM dd,yyyy").format(Calendar.getInstance().getTime()))));
    }

    @Test
    public void aCategoryIsAddedEditedAndDeleted() {
        openDiary();
        phone.tap("Settings");
        phone.tap("Category");
        assertEquals(CategortListActivity.class, phone.current().getClass());
        assertTrue(phone.screen().containsAll(Arrays.asList("Personal", "Work", "School", "Meeting")));

        // On the category list, ivEdit opens an empty form for a new category.
        phone.tap("ivEdit");
        assertEquals(CategoryMasterActivity.class, phone.current().getClass());
        phone.type("etCategory", "Sports");
        // Each colour box opens its own chooser, and Green and Yellow are stored as #4CAF50 and
        // #FFEB3B.
        phone.tap("lnrColor1");
        phone.tap("Green");
        phone.tap("lnrColor2");
        phone.tap("Yellow");
        phone.tap("ivDone");
        assertTrue(phone.screen().containsAll(Arrays.asList("toast: Category added", "Sports")));
        String id = value("SELECT cat_id FROM category WHERE cat_name = 'Sports'");
        assertEquals("#4CAF50", value("SELECT cat_color1 FROM category WHERE cat_id = ?", id));
        assertEquals("#FFEB3B", value("SELECT cat_color2 FROM category WHERE cat_id = ?", id));

        // The four seeded categories fill positions 0 to 3, so the new one is at position 4.
        phone.pick("listCategory", 4);
        assertTrue(phone.screen().contains("Update Category"));
        phone.type("etCategory", "Sports and games");
        phone.tap("ivDone");
        assertTrue(phone.screen().containsAll(Arrays.asList("toast: Category updated", "Sports and games")));
        // Renaming keeps the colours that were chosen when the category was added.
        assertEquals("#4CAF50", value("SELECT cat_color1 FROM category WHERE cat_id = ?", id));

        // On an existing category's form, ivEdit deletes it, and Yes confirms the delete.
        phone.pick("listCategory", 4);
        phone.tap("ivEdit");
        phone.tap("Yes");
        assertEquals(CategortListActivity.class, phone.current().getClass());
        assertTrue(phone.screen().contains("toast: Category deleted"));
        assertFalse(phone.screen().contains("Sports and games"));
        // The row is kept and marked with cat_status 1 rather than removed.
        assertEquals("1", value("SELECT cat_status FROM category WHERE cat_id = ?", id));
    }

    @Test
    public void aCategoryNeedsANameAndAColourAndADeletedOneIsNoLongerOffered() {
        openDiary();
        phone.tap("Settings");
        phone.tap("Category");
        phone.tap("ivEdit");
        phone.tap("ivDone");
        assertTrue(phone.screen().contains("toast: Enter category"));
        phone.type("etCategory", "Sports");
        phone.tap("ivDone");
        assertTrue(phone.screen().contains("toast: Choose the colours"));
        // The count is still the four seeded rows, so neither refused save wrote anything.
        assertEquals("4", value("SELECT count(*) FROM category"));

        phone.back();
        // Position 1 is Work, which is deleted here and so must be missing from the Add Task
        // chooser.
        phone.pick("listCategory", 1);
        phone.tap("ivEdit");
        phone.tap("Yes");
        phone.back();
        phone.back();
        phone.tap("Add Task");
        phone.tap("lnrCategory");
        List<String> offered = phone.screen();
        assertTrue(offered.containsAll(Arrays.asList("Personal", "School", "Meeting")));
        assertFalse(offered.contains("Work"));
    }
}
