/*
 * Stores two notification switches as strings in a private SharedPreferences file whose name joins
 * Webservice.preference_name with a fixed suffix. Each setter stages values on the one editor
 * created in the constructor and commits at once. Getters read the live preferences and fall back
 * to "true" when a key was never written.
 */
package in.android.gisadmin.mydiary.preference;

import android.content.Context;
import android.content.SharedPreferences;

import in.android.action.Webservice;

public class NotificationPreference {
    private static NotificationPreference mInstance;
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    Context _context;
    int PRIVATE_MODE = 0;

    private static final String PREFER_NAME = Webservice.preference_name + "notificationPreference";
    private static String Notification = "Notification";
    private static String TaksNotification = "TaksNotification";

    // Constructor
    public NotificationPreference(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    public void clear() {
        editor.clear();
        editor.commit();
    }


    public void setNotification(String mNotification,String mTaksNotification) {
        editor.putString(Notification, mNotification);
        editor.putString(TaksNotification, mTaksNotification);
        editor.commit();
    }

    public String getNotification() {
        return pref.getString(Notification, "true");
    }

    /**
     * PhoneStateReceiver shows its call overlay only when this returns exactly the text "true".
     */
    public String getTaksNotification() {
        return pref.getString(TaksNotification, "true");
    }
}
