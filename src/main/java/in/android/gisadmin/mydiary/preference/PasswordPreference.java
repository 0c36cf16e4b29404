/*
 * Keeps a password string and an on/off flag for it in a private SharedPreferences file, and each
 * write commits immediately. isPass is overloaded: with no argument it reads the flag, which is
 * false if never set, and with a boolean it stores the flag.
 */
package in.android.gisadmin.mydiary.preference;

import android.content.Context;
import android.content.SharedPreferences;

import in.android.action.Webservice;

public class PasswordPreference {
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    Context _context;
    int PRIVATE_MODE = 0;

    private static final String PREFER_NAME = Webservice.preference_name + "passwordPreference";
    private static String isPass = "isPass";
    private static String Paasword = "password";
    // Constructor
    public PasswordPreference(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    public void clear() {
        editor.clear();
        editor.commit();
    }

    public boolean  isPass() {
        return pref.getBoolean(isPass, false);
    }

    public void setPassword(String apassword) {
        // Writes through a fresh editor instead of the shared field. Since every other setter
        // commits right away, the stored result is the same.
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(Paasword, apassword);
        editor.commit();
    }
    public String getPaasword() {
        return pref.getString(Paasword, null);
    }

    public void isPass(boolean aIsPass) {
        editor.putBoolean(isPass, aIsPass);
        editor.commit();
    }
}
