/*
 * Remembers a login email and password together with a remember flag, in a separate private
 * preferences file. setRemember writes all three in one commit, setIsRemember and setPassword
 * change one value each, and the getters return null or false when a key is absent.
 */
package in.android.preference;

import android.content.Context;
import android.content.SharedPreferences;

import in.android.action.Webservice;

public class RememberPreference {
    int PRIVATE_MODE = 0;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context _context;
    private static final String PREFER_NAME = Webservice.preference_name+"RPreference";
    private static String email = "email";
    private static String password = "password";
    private static String id = "id";
    private static String isRemember = "isRemember";

    public RememberPreference(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    private static RememberPreference mInstance;

    /**
     * Creates the shared instance on the first call and keeps the Context from that call; later
     * calls ignore their argument. The public constructor still allows other instances, and these
     * read the same file because the name is the same.
     */
    public static synchronized RememberPreference getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new RememberPreference(context);
        }
        return mInstance;
    }

    public void clear()
    {
        editor.clear();
        editor.commit();
    }

    public void setRemember(String str_email, String str_password) {
        editor.putString(email, str_email);
        editor.putString(password, str_password);
        editor.putBoolean(isRemember, true);
        editor.commit();
    }

    /**
     * Changing only the flag leaves the stored email and password in place; only clear removes
     * them.
     */
    public void setIsRemember(boolean bool) {
        editor.putBoolean(isRemember, bool);
        editor.commit();
    }

    public void setPassword(String str_password) {
        editor.putString(password, str_password);
        editor.commit();
    }

    public String getEmail(){
        return pref.getString(email,null);
    }
    public String getPassword(){
        return pref.getString(password,null);
    }
    public boolean isRemember(){
        return pref.getBoolean(isRemember,false);
    }
}
