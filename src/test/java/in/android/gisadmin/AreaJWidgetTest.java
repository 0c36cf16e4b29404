package in.android.gisadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import in.android.action.MyWidgetProvider;
import in.android.action.WidgetService;
import in.android.gisadmin.mydiary.AddDiaryTaskActivity;

/** Area J: the home-screen widget lists the tasks put on it; a tap on a row opens WidgetTaskDetailActivity. */
public class AreaJWidgetTest extends AreaJDiaryTest {
    private int widgetId;
    private View widget;

    /** The phone's launcher places the widget (MyWidgetProvider.onUpdate) and shows it. */
    private void placeWidget() {
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        widgetId = shadowOf(widgets).createWidget(MyWidgetProvider.class, R.layout.widget_diary_tasks);
        widget = shadowOf(widgets).getViewFor(widgetId);
    }

    /** The widget's list factory, as WidgetService hands it to the launcher for this widget. */
    private RemoteViewsService.RemoteViewsFactory rows() {
        Intent intent = new Intent(app, WidgetService.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        RemoteViewsService.RemoteViewsFactory factory = Robolectric.buildService(WidgetService.class, intent).create().get().onGetViewFactory(intent);
        factory.onCreate();
        factory.onDataSetChanged();
        return factory;
    }

    /** The launcher shows the factory's rows in the widget's list and the person taps one. */
    private void tapRow(RemoteViewsService.RemoteViewsFactory factory, int position) {
        ListView list = widget.findViewById(R.id.lvWidgetTasks);
        list.setAdapter(new BaseAdapter() {
            public int getCount() {
                return factory.getCount();
            }

            public Object getItem(int i) {
                return null;
            }

            public long getItemId(int i) {
                return factory.getItemId(i);
            }

            public View getView(int i, View convertView, ViewGroup parent) {
                RemoteViews row = factory.getViewAt(i);
                row.addFlags(RemoteViews.FLAG_WIDGET_IS_COLLECTION_CHILD);
                return row.apply(app, parent);
            }
        });
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1000);
        list.performItemClick(list.getChildAt(position), position, position);
        phone.launch(shadowOf(app).getNextStartedActivity());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theWidgetListsTheTasksPutOnItAndATapOpensTheTask() {
        storeTask(WORK, "Staff meeting", "Never", day(0) + " 04:00 PM", "Agenda\nMinutes", day(0), orgDay(0));
        storeTask(PERSONAL, "Dentist", "Never", NO_ALARM, "", day(0), orgDay(0));
        openDiary();
        phone.pick("rvTask", 0);
        phone.tap("Add to Widget");
        assertTrue(phone.screen().contains("toast: Task added to the widget"));

        placeWidget();
        assertEquals("My Diary", text(widget, R.id.tvWidgetTitle));
        RemoteViewsService.RemoteViewsFactory factory = rows();
        assertEquals(1, factory.getCount());
        View row = factory.getViewAt(0).apply(app, null);
        assertEquals("Staff meeting", text(row, R.id.tvTask));

        tapRow(factory, 0);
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
        assertTrue(phone.screen().contains("toast: Task already on the widget"));
        placeWidget();

        tapRow(rows(), 0);
        phone.tap("Edit");
        assertEquals(AddDiaryTaskActivity.class, phone.current().getClass());
        assertTrue(phone.screen().containsAll(Arrays.asList("Update Task", "Staff meeting", "Work")));
        phone.type("etTitle", "Staff meeting at ten");
        phone.tap("ivDone");
        assertEquals("1", value("SELECT task_widget_status FROM task_diary WHERE task_id = ?", id));
        assertEquals("Staff meeting at ten", text(rows().getViewAt(0).apply(app, null), R.id.tvTask));

        tapRow(rows(), 0);
        phone.tap("Add Task");
        assertTrue(phone.screen().contains("Add Diary Task"));
        phone.back();

        tapRow(rows(), 0);
        phone.tap("Remove from Widget");
        assertTrue(phone.screen().contains("toast: Task removed from the widget"));
        assertEquals("0", value("SELECT task_widget_status FROM task_diary WHERE task_id = ?", id));
        assertEquals(0, rows().getCount());
        assertEquals("Staff meeting at ten", value("SELECT task_title FROM task_diary WHERE task_id = ?", id));
    }
}
