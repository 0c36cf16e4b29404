package in.android.onesignal;

import com.onesignal.OSNotification;
import com.onesignal.OneSignal;

import org.json.JSONObject;

import in.android.action.Webservice;
import in.android.app.AppController;

/**
 * A notification that arrives while the app is open asks the open list to reload: the leave
 * screens listen for REFRESH_SELECT1, the others for REFRESH_SELECT.
 */
public class MyNotificationReceivedHandler implements OneSignal.NotificationReceivedHandler {

    @Override
    public void notificationReceived(OSNotification notification) {
        JSONObject data = notification.payload.additionalData;
        if (data == null) {
            return;
        }
        String action = "leave".equals(data.optString("noti_type")) ? Webservice.REFRESH_SELECT1 : Webservice.REFRESH_SELECT;
        Webservice.updateLoader(AppController.getContext(), action, true);
    }
}
