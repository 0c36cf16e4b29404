package in.android.action;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.RemoteViews;

import in.android.gisadmin.R;
import in.android.gisadmin.WidgetTaskDetailActivity;
import in.android.gisadmin.mydiary.HomeDiaryActivity;

/**
 * The home-screen widget of diary tasks. Its list is filled by WidgetService
 * (WidgetTaskListProvider: the tasks put on the widget); a tap on a row opens
 * WidgetTaskDetailActivity with the row's task ("Task_Bean"). The diary sends the explicit action
 * "update_widget" when a widget task changes, and the list is read again.
 */
public class MyWidgetProvider extends AppWidgetProvider {

    public static final String UPDATE_WIDGET = "update_widget";

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_diary_tasks);

            // One factory per widget: the id in the data keeps the intents apart.
            Intent serviceIntent = new Intent(context, WidgetService.class);
            serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            serviceIntent.setData(Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME)));
            views.setRemoteAdapter(R.id.lvWidgetTasks, serviceIntent);
            views.setEmptyView(R.id.lvWidgetTasks, R.id.tvWidgetEmpty);

            // The rows fill in "Task_Bean", so the template must stay mutable.
            Intent detailIntent = new Intent(context, WidgetTaskDetailActivity.class);
            PendingIntent detailPending = PendingIntent.getActivity(context, appWidgetId, detailIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0));
            views.setPendingIntentTemplate(R.id.lvWidgetTasks, detailPending);

            Intent homeIntent = new Intent(context, HomeDiaryActivity.class);
            homeIntent.putExtra("selected", "0");
            PendingIntent homePending = PendingIntent.getActivity(context, 0, homeIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0));
            views.setOnClickPendingIntent(R.id.tvWidgetTitle, homePending);

            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        if (UPDATE_WIDGET.equals(intent.getAction())) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, MyWidgetProvider.class));
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.lvWidgetTasks);
        }
    }
}
