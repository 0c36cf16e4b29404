/*
 * Stores a single string under the key "actname" in its own private preferences file, named from
 * Webservice.preference_name plus "preference"; setInitials writes and commits it, and clear
 * removes it.
 */
package in.android.preference;

import android.content.Context;
import android.content.SharedPreferences;

import in.android.action.Webservice;

public class PreferenceAuto {
    int PRIVATE_MODE = 0;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context _context;
    private static final String PREFER_NAME = Webservice.preference_name+"preference";
    private  static String actname= "actname";

    public PreferenceAuto(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }


    public void clear()
    {
        editor.clear();
        editor.commit();
    }
    public void setInitials(String str_actname)
    {
        editor.putString(actname,str_actname);
        editor.commit();
    }

    public String getActname()
    {
        // Returns the text "0" rather than null when nothing is stored, including right after
        // clear.
        return pref.getString(actname,"0");
    }
}
