package in.android.onesignal;

import android.content.Context;
import android.content.Intent;

import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import org.json.JSONObject;

import java.util.Iterator;

import in.android.app.AppController;
import in.android.gisadmin.DisplayAllQueryActivity;
import in.android.gisadmin.DisplayLeaveActivity;
import in.android.gisadmin.FeedbackActivity;
import in.android.gisadmin.facultyLeave.activity.DisplayAdminLeaveActivity;
import in.android.gisadmin.facultyLeave.activity.DisplayAdminOwnLeave;

/**
 * Opens the screen that a tapped notification names in its data: "noti_type" is "query" (with
 * "hm_id" and "subject"), "feedback" or "leave"; a leave names whose it is in "leave_for"
 * ("employee" for the staff-leave approval, "own" for the employee's own leave, else a student's).
 * Every data value is handed on as a string extra, which the screen reads in onCreate or onNewIntent.
 */
public class MyNotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {

    @Override
    public void notificationOpened(OSNotificationOpenResult result) {
        JSONObject data = result.notification.payload.additionalData;
        if (data == null) {
            return;
        }
        Context context = AppController.getContext();
        Class<?> screen = screenFor(data.optString("noti_type"), data.optString("leave_for"));
        if (screen == null) {
            return;
        }
        Intent intent = new Intent(context, screen);
        for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
            String key = keys.next();
            intent.putExtra(key, data.optString(key));
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    static Class<?> screenFor(String notiType, String leaveFor) {
        switch (notiType) {
            case "query":
                return DisplayAllQueryActivity.class;
            case "feedback":
                return FeedbackActivity.class;
            case "leave":
                if ("employee".equals(leaveFor)) {
                    return DisplayAdminLeaveActivity.class;
                } else if ("own".equals(leaveFor)) {
                    return DisplayAdminOwnLeave.class;
                }
                return DisplayLeaveActivity.class;
            default:
                return null;
        }
    }
}
