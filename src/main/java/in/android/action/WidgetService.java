/*
 * Supplies the list factory for an app widget: each request gets a new WidgetTaskListProvider
 * built from the application context and the request intent.
 */
package in.android.action;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.widget.RemoteViewsService;

public class WidgetService extends RemoteViewsService {


    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {


        int widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);

        return new WidgetTaskListProvider(getApplicationContext(), intent);
    }


}
