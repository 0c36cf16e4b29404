/*
 * Exercises diary tasks end to end through the test phone. It covers the add form with its
 * category, repeat, date, time and notes pickers; the home list with day switching, search and
 * multi-delete; and phone tasks tied to contacts imported from the address book. Results are
 * checked on screen and with value() queries against task_diary, task_phonebook and
 * tbl_my_contacts. Tasks stored directly with storeTask() fill the home list without going through
 * the form. The contact import runs when the phone-task form opens after the permission is
 * allowed, and the last test shows it adds new contacts without rereading those already kept.
 */
package in.android.gisadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.List;

import in.android.gisadmin.mydiary.AddDiaryTaskActivity;
import in.android.gisadmin.mydiary.AddNotesActivity;
import in.android.gisadmin.mydiary.HomeDiaryActivity;

/** Diary tasks added, opened, shared, edited and deleted; a phone-contact task; a task's notes. */
public class DiaryTasksTest extends DiaryJob {

    @Test
    public void aDiaryTaskIsAddedWithCategoryRepeatReminderAndNotes() {
        openDiary();
        phone.tap("Add Task");
        phone.type("etTitle", "Parents meeting");
        phone.tap("lnrCategory");
        // Position 1 in the category list is Work, stored with id WORK, as the query below checks.
        phone.pick("rvCategory", 1);
        phone.tap("lnrRepeat");
        phone.tap("Every Week");
        // The reminder is for tomorrow at 10:30 while the task's own date stays today: task_date
        // is day(0), and task_alarm is day(1) followed by the time.
        pickDate("tvRemindDate", day(1));
        phone.tap("tvRemind");
        phone.time(10, 30);
        phone.tap("lnrNotes");
        assertEquals(AddNotesActivity.class, phone.current().getClass());
        // The trailing space is dropped when the notes are saved, as the stored value shows.
        phone.type("etNotes", "Bring the report cards ");
        phone.tap("ivDone");
        assertTrue(phone.screen().contains("Bring the report cards"));
        phone.tap("ivDone");

        assertEquals(HomeDiaryActivity.class, phone.current().getClass());
        List<String> home = phone.screen();
        assertTrue(home.contains("toast: Task added"));
        assertTrue(home.containsAll(java.util.Arrays.asList("Parents meeting", "Work", day(1), "10:30 AM")));
        String id = value("SELECT task_id FROM task_diary WHERE task_title = 'Parents meeting'");
        assertEquals(String.valueOf(WORK), value("SELECT task_cat_id FROM task_diary WHERE task_id = ?", id));
        assertEquals("Every Week", value("SELECT task_repeat FROM task_diary WHERE task_id = ?", id));
        assertEquals(day(1) + " 10:30 AM", value("SELECT task_alarm FROM task_diary WHERE task_id = ?", id));
        assertEquals("Bring the report cards", value("SELECT task_notes FROM task_diary WHERE task_id = ?", id));
        assertEquals(day(0), value("SELECT task_date FROM task_diary WHERE task_id = ?", id));
        assertEquals(orgDay(0), value("SELECT task_org_date FROM task_diary WHERE task_id = ?", id));
        // A new task is not on the widget, so its widget status starts at "0".
        assertEquals("0", value("SELECT task_widget_status FROM task_diary WHERE task_id = ?", id));
    }

    @Test
    public void aTaskIsOpenedSharedEditedAndDeleted() {
        // Notes holding a line break are shown as one bullet line per note line.
        String id = storeTask(WORK, "Staff meeting", "Never", NO_ALARM, "Agenda\nMinutes", day(0), orgDay(0));
        openDiary();
        phone.pick("rvTask", 0);
        List<String> opened = phone.screen();
        assertTrue(opened.containsAll(java.util.Arrays.asList("Staff meeting", "Work", "- Agenda", "- Minutes", "Add to Widget")));

        phone.tap("Share");
        // Share sends the task as plain text through an ACTION_SEND intent.
        assertTrue(phone.screen().stream().anyMatch(l -> l.startsWith("opened: Intent { act=android.intent.action.SEND typ=text/plain")));

        phone.tap("Edit");
        assertEquals(AddDiaryTaskActivity.class, phone.current().getClass());
        List<String> form = phone.screen();
        // The edit form opens titled "Update Task", with every field filled from the stored task
        // and the notes keeping their line break.
        assertTrue(form.containsAll(java.util.Arrays.asList("Update Task", "Staff meeting", "Work", "Never", "Agenda\nMinutes")));
        phone.type("etTitle", "Staff meeting at ten");
        phone.tap("ivDone");
        assertTrue(phone.screen().containsAll(java.util.Arrays.asList("toast: Task updated", "Staff meeting at ten")));
        // Editing the task must not put it on the widget.
        assertEquals("0", value("SELECT task_widget_status FROM task_diary WHERE task_id = ?", id));

        phone.pick("rvTask", 0);
        phone.tap("Delete");
        phone.tap("Yes");
        // Delete asks for confirmation; after Yes the day is empty and the table has no rows.
        assertTrue(phone.screen().containsAll(java.util.Arrays.asList("toast: Task deleted", "No task for this day")));
        assertEquals("0", value("SELECT count(*) FROM task_diary"));
    }

    @Test
    public void aPhoneTaskIsAddedForAContactImportedFromThePhonebook() {
        openDiary();
        phone.tap("Phone Tasks");
        phone.tap("Add Task");
        // Allowing the contacts permission starts the import from the phone's address book into
        // tbl_my_contacts.
        phone.allow();
        assertTrue(phone.screen().contains("Add Phonebook Task"));
        // numbers are kept as ten digits; a short one is left out
        assertEquals("2", value("SELECT count(*) FROM tbl_my_contacts"));
        assertEquals("9876543210", value("SELECT mobile_no FROM tbl_my_contacts WHERE f_name = 'Meera Shah'"));

        phone.tap("lnrPhonebook");
        List<String> picker = phone.screen();
        // The contact picker lists names in order, with Arun Rao above Meera Shah.
        assertTrue(picker.indexOf("Arun Rao") < picker.indexOf("Meera Shah"));
        phone.tap("ivSearch");
        // Case is ignored in the search: a lowercase "meer" still finds "Meera Shah" and hides the
        // other contact.
        phone.type("SearchVw", "meer");
        assertFalse(phone.screen().contains("Arun Rao"));
        phone.pick("rvContact", 0);
        // The chosen contact is shown as "name , number".
        assertTrue(phone.screen().contains("Meera Shah , 9876543210"));
        phone.tap("lnrCategory");
        phone.pick("rvCategory", 0);
        phone.type("etTitle", "Ask about the fees");
        phone.tap("ivDone");

        assertEquals(HomeDiaryActivity.class, phone.current().getClass());
        assertTrue(phone.screen().containsAll(java.util.Arrays.asList("toast: Task added", "Meera Shah", "Personal")));
        // A phone task refers to its contact through phone_k_id, which joins to the contact's
        // k_id.
        assertEquals("Ask about the fees", value("SELECT phone_title FROM task_phonebook t JOIN tbl_my_contacts c ON t.phone_k_id = c.k_id WHERE c.f_name = 'Meera Shah'"));

        phone.pick("rvTask", 0);
        assertTrue(phone.screen().containsAll(java.util.Arrays.asList("Meera Shah", "Personal")));
        // A phone task's detail has no widget button; only diary tasks can be put on the widget.
        assertFalse(phone.screen().contains("Add to Widget"));
    }

    @Test
    public void aContactWhoseNumberIsOnlyTheCountryCodeDoesNotStopTheImport() {
        // A number that is only the country code is added ahead of a valid contact.
        phone.addressBook().add("Front desk", "+91");
        phone.addressBook().add("Kiran Patel", "9123456789");
        openDiary();
        phone.tap("Phone Tasks");
        phone.tap("Add Task");
        phone.allow();
        assertTrue(phone.screen().contains("Add Phonebook Task"));
        // Three rows, with the later contact among them, mean the import went on past the bare
        // country code instead of stopping there.
        assertEquals("3", value("SELECT count(*) FROM tbl_my_contacts"));
        assertEquals("Kiran Patel", value("SELECT f_name FROM tbl_my_contacts WHERE mobile_no = '9123456789'"));
    }

    @Test
    public void theHomeListsTheChosenDaysTasksFindsThemAndRemovesTheTickedOnes() {
        storeTask(WORK, "Staff meeting", "Never", NO_ALARM, "", day(0), orgDay(0));
        storeTask(PERSONAL, "Dentist", "Never", NO_ALARM, "Bring the card", day(0), orgDay(0));
        // Sports day is dated tomorrow, so today's list must leave it out.
        storeTask(PERSONAL, "Sports day", "Never", NO_ALARM, "", day(1), orgDay(0));
        openDiary();
        assertTrue(phone.screen().containsAll(java.util.Arrays.asList(day(0), "Staff meeting", "Dentist")));
        assertFalse(phone.screen().contains("Sports day"));
        // ivNext moves the list to the next day, and Today brings it back.
        phone.tap("ivNext");
        assertTrue(phone.screen().containsAll(java.util.Arrays.asList(day(1), "Sports day")));
        assertFalse(phone.screen().contains("Dentist"));
        phone.tap("Today");
        assertTrue(phone.screen().contains("Dentist"));

        phone.tap("ivSearch");
        // "card" appears only in Dentist's notes, so the search must look at notes as well as
        // titles.
        phone.type("etSearch", "card");
        assertTrue(phone.screen().contains("Dentist"));
        assertFalse(phone.screen().contains("Staff meeting"));
        // Tapping search again closes it and lists the whole day.
        phone.tap("ivSearch");
        assertTrue(phone.screen().contains("Staff meeting"));

        phone.tap("ivEdit");
        // In edit mode a tick marks one task, and confirming deletes only that one: two rows
        // remain, one of today's pair plus tomorrow's Sports day.
        phone.tap("ivCheck");
        phone.tap("ivDone");
        phone.tap("Yes");
        assertTrue(phone.screen().contains("toast: Task deleted"));
        assertEquals("2", value("SELECT count(*) FROM task_diary"));
        assertEquals(1, phone.screen().stream().filter(l -> l.equals("Staff meeting") || l.equals("Dentist")).count());
    }

    @Test
    public void savingAsksForCategoryTitleAndContactAndKeepsTheReminderFromThePast() {
        openDiary();
        phone.tap("Add Task");
        // Saving checks the category before the title, so with neither set only the category toast
        // shows.
        phone.tap("ivDone");
        assertTrue(phone.screen().contains("toast: Select category"));
        phone.tap("lnrCategory");
        phone.pick("rvCategory", 0);
        phone.tap("ivDone");
        assertTrue(phone.screen().contains("toast: Enter title"));
        // A reminder date before today is refused with a toast.
        pickDate("tvRemindDate", day(-1));
        assertTrue(phone.screen().contains("toast: The date can not be before today"));

        // notes: nothing typed keeps the notes screen open; back leaves the notes as they were
        phone.tap("lnrNotes");
        phone.tap("ivDone");
        assertEquals(AddNotesActivity.class, phone.current().getClass());
        phone.back();
        assertEquals(AddDiaryTaskActivity.class, phone.current().getClass());
        assertEquals("0", value("SELECT count(*) FROM task_diary"));

        phone.back();
        phone.tap("Phone Tasks");
        phone.tap("Add Task");
        phone.allow();
        phone.type("etTitle", "Call back");
        phone.tap("lnrCategory");
        phone.pick("rvCategory", 0);
        phone.tap("ivDone");
        assertTrue(phone.screen().contains("toast: Select a contact"));
        // Without a contact, nothing is saved to task_phonebook.
        assertEquals("0", value("SELECT count(*) FROM task_phonebook"));

        // a contact added to the phone since is imported the next time, the others are not read again
        phone.back();
        phone.addressBook().add("Kiran Patel", "9123456789");
        // Renaming every stored contact lets the next import show whether it rewrites rows already
        // kept.
        diary().getWritableDatabase().execSQL("UPDATE tbl_my_contacts SET f_name = 'Meera S.'");
        phone.tap("Add Task");
        assertEquals("3", value("SELECT count(*) FROM tbl_my_contacts"));
        // The count grows by one for the new contact while row 1 keeps the changed name, so
        // contacts already stored are not read again.
        assertEquals("Meera S.", value("SELECT f_name FROM tbl_my_contacts WHERE id = '1'"));
    }
}
