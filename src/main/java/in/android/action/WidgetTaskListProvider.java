/*
 * Fills an app widget's list with diary tasks read through DataHelperDiary. The constructor and
 * onDataSetChanged load the tasks, getCount sizes the list from them, and getViewAt turns one task
 * into a row whose click carries that task. Because the list is static, every provider instance
 * reads whichever list was loaded last.
 */
package in.android.action;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import in.android.gisadmin.R;
import in.android.gisadmin.mydiary.bean.TaskBean;
import in.android.gisadmin.mydiary.database.DataHelperDiary;

import java.util.ArrayList;
import java.util.List;

public class WidgetTaskListProvider implements RemoteViewsService.RemoteViewsFactory {
    private String TAG = WidgetTaskListProvider.class.getSimpleName();
    private Context context = null;
    private int appWidgetId;
    private DataHelperDiary dataHelper;
    /**
     * Replaced as a whole on each load rather than updated in place.
     */
    public static List<TaskBean> taskList = new ArrayList<TaskBean>();

    public WidgetTaskListProvider(Context context, Intent intent) {
        this.context = context;
        dataHelper = new DataHelperDiary(context);
        appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
        taskList = dataHelper.selectTaskDiaryWidget();
    }


    @Override
    public void onCreate() {

    }

    @Override
    public void onDataSetChanged() {
        Log.e(TAG, "onDataSetChanged: ");
        // Reloads from the database whenever the widget's data is reported changed, so added or
        // edited tasks show up after the refresh.
        taskList = dataHelper.selectTaskDiaryWidget();

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public int getCount() {
        return taskList.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        final RemoteViews remoteView = new RemoteViews(
                context.getPackageName(), R.layout.item_task_widget);
        TaskBean listItem = taskList.get(position);
        remoteView.setTextViewText(R.id.tvTask, listItem.task_title);
        remoteView.setTextViewText(R.id.tvCategory, listItem.task_notes);
        Bundle extras = new Bundle();
        // The task is stored as a Serializable under "Task_Bean". setOnClickFillInIntent merges
        // these extras into the list's pending-intent template when this row is clicked.
        extras.putSerializable("Task_Bean", listItem);
        Intent fillInIntent = new Intent();
        fillInIntent.putExtras(extras);

        remoteView.setOnClickFillInIntent(R.id.lrTaskView, fillInIntent);
        return remoteView;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null lets the widget host show its default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // The ids are list positions, which is why hasStableIds returns false.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }


}
