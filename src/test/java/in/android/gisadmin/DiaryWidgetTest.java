/*
 * Checks the diary's home-screen widget. Tasks are put on it from their detail on the diary home,
 * phone.widget() renders the widget listing, and a tap on a row opens WidgetTaskDetailActivity.
 * From there the task can be edited, a new task added or the task taken off the widget. The
 * task_widget_status column and the task_diary_Widget table are read with value() to confirm each
 * step.
 */
package in.android.gisadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import in.android.gisadmin.mydiary.AddDiaryTaskActivity;

/** The home-screen widget lists the tasks put on it; a tap on a row opens WidgetTaskDetailActivity. */
public class DiaryWidgetTest extends DiaryJob {

    @Test
    public void theWidgetListsTheTasksPutOnItAndATapOpensTheTask() {
        storeTask(WORK, "Staff meeting", "Never", day(0) + " 04:00 PM", "Agenda\nMinutes", day(0), orgDay(0));
        storeTask(PERSONAL, "Dentist", "Never", NO_ALARM, "", day(0), orgDay(0));
        openDiary();
        phone.pick("rvTask", 0);
        // Only the task added from its detail goes on the widget; Dentist was never added and must
        // not appear.
        phone.tap("Add to Widget");
        assertTrue(phone.screen().contains("toast: Task added to the widget"));

        phone.widget();
        List<String> home = phone.screen();
        assertTrue(home.containsAll(Arrays.asList("-- widget --", "My Diary", "Staff meeting")));
        assertFalse(home.contains("Dentist"));

        phone.tap("Staff meeting");
        assertEquals(WidgetTaskDetailActivity.class, phone.current().getClass());
        assertTrue(phone.screen().containsAll(Arrays.asList("Staff meeting", "Work", day(0), "04:00 PM", "- Agenda", "- Minutes")));
    }

    @Test
    public void theTaskDetailEditsAddsAndTakesTheTaskOffTheWidget() {
        String id = storeTask(WORK, "Staff meeting", "Never", NO_ALARM, "", day(0), orgDay(0));
        openDiary();
        phone.pick("rvTask", 0);
        phone.tap("Add to Widget");
        phone.pick("rvTask", 0);
        phone.tap("Add to Widget");
        // Adding a task that is already on the widget is refused with a toast.
        assertTrue(phone.screen().contains("toast: Task already on the widget"));

        phone.widget();
        phone.tap("Staff meeting");
        phone.tap("Edit");
        assertEquals(AddDiaryTaskActivity.class, phone.current().getClass());
        assertTrue(phone.screen().containsAll(Arrays.asList("Update Task", "Staff meeting", "Work")));
        phone.type("etTitle", "Staff meeting at ten");
        phone.tap("ivDone");
        // Editing from the widget keeps the task on it with status "1", and the widget then shows
        // the new title.
        assertEquals("1", value("SELECT task_widget_status FROM task_diary WHERE task_id = ?", id));
        phone.widget();
        assertTrue(phone.screen().contains("Staff meeting at ten"));

        phone.tap("Staff meeting at ten");
        phone.tap("Add Task");
        assertTrue(phone.screen().contains("Add Diary Task"));
        phone.back();

        phone.widget();
        phone.tap("Staff meeting at ten");
        phone.tap("Remove from Widget");
        assertTrue(phone.screen().contains("toast: Task removed from the widget"));
        // Removal only clears the widget status; the task row stays in the diary with its title.
        assertEquals("0", value("SELECT task_widget_status FROM task_diary WHERE task_id = ?", id));
        phone.widget();
        assertFalse(phone.screen().contains("Staff meeting at ten"));
        assertEquals("Staff meeting at ten", value("SELECT task_title FROM task_diary WHERE task_id = ?", id));
    }

    @Test
    public void editingATaskLeavesAnotherTasksWidgetCopyAlone() {
        storeTask(WORK, "Staff meeting", "Never", NO_ALARM, "", day(0), orgDay(0));
        String dentist = storeTask(PERSONAL, "Dentist", "Never", NO_ALARM, "", day(0), orgDay(0));
        // A widget copy of Dentist is stored straight in task_diary_Widget with status "1".
        diary().insertTaskDiaryForWidget(dentist, PERSONAL, "Dentist", "1", "--:--", "--:--", "Never", NO_ALARM, "", day(0), orgDay(0), "--:--");
        openDiary();
        phone.pick("rvTask", 0);
        phone.tap("Edit");
        phone.type("etTitle", "Staff meeting at ten");
        phone.tap("ivDone");
        // After the first listed task is edited, the widget table's first row must still be titled
        // "Dentist", so an edit leaves another task's widget copy untouched.
        assertEquals("Dentist", value("SELECT task_title FROM task_diary_Widget"));
    }
}
