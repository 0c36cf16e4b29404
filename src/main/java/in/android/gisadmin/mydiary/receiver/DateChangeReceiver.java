/*
 * Starts EventDatesForAlarmService when the broadcast action is a date change or a time change.
 * Any other action is ignored, and an exception raised while starting the service is only printed.
 */
package in.android.gisadmin.mydiary.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import in.android.gisadmin.mydiary.services.EventDatesForAlarmService;

public class DateChangeReceiver extends BroadcastReceiver {
    private View view;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            if(Intent.ACTION_DATE_CHANGED.equals(action) || Intent.ACTION_TIME_CHANGED.equals(action)) {
                context.startService(new Intent(context, EventDatesForAlarmService.class));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
