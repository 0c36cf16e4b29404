/*
 * Persists two one-time flags, whether the tour and the contact step have been seen, in a private
 * SharedPreferences file. Both read as false until set, and each setter commits through the editor
 * created in the constructor.
 */
package in.android.gisadmin.mydiary.preference;

import android.content.Context;
import android.content.SharedPreferences;

import in.android.action.Webservice;

public class TakeTourPreference {
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    Context _context;
    int PRIVATE_MODE = 0;

    private static final String PREFER_NAME = Webservice.preference_name + "diaryTourPreference";
    private static String isTour = "isTour";

    private static String isContact = "isContact";

    // Constructor
    public TakeTourPreference(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    /**
     * Wipes both flags in one commit, so both read false afterwards.
     */
    public void clear() {
        editor.clear();
        editor.commit();
    }

    public boolean  isTour() {
        return pref.getBoolean(isTour, false);
    }

    public void setTour(boolean aIsTour) {
        editor.putBoolean(isTour, aIsTour);
        editor.commit();
    }

    public boolean  isContact() {
        return pref.getBoolean(isContact, false);
    }

    public void setContact(boolean aIsContact) {
        editor.putBoolean(isContact, aIsContact);
        editor.commit();
    }

}
