/*
 * Wrapper around the app's default SharedPreferences that stores session and profile strings under
 * fixed keys. Each setter opens an editor, puts one string and commits it; each getter reads the
 * same key. Any instance built from any Activity reads and writes the same preference file, so
 * values persist across screens and restarts.
 */
package in.android.gisadmin.inquiry.helper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharedPref
{
    /**
     * Holds the Activity passed in. It is used only to reach the default preferences file, so the
     * same data is seen whichever Activity supplied it.
     */
    Context _context;

    public SharedPref(Activity act)
    {
        _context=act;
    }

    public void setActname(String s)
    {
        // Each setter follows this pattern. commit() writes to disk before returning, so a getter
        // called right afterwards, even from another instance, sees the new value.
        SharedPreferences sp= PreferenceManager.getDefaultSharedPreferences(_context);
        SharedPreferences.Editor e=sp.edit();
        e.putString("Actname",s);
        e.commit();
    }
    public String getActname()
    {
        SharedPreferences sp=PreferenceManager.getDefaultSharedPreferences(_context);
        // Each getter returns "" when the key has never been written, so callers must treat an
        // empty string as not set.
        return sp.getString("Actname","");
    }

    /**
     * Reads key "Sid11". In this class only the getter exists for this key, so it returns ""
     * unless the value is written under that key by other means.
     */
    public String getSid11()
    {
        SharedPreferences sp=PreferenceManager.getDefaultSharedPreferences(_context);
        return sp.getString("Sid11","");
    }
    /**
     * The Sid12 pair uses the key "Sid12" for both writing and reading.
     */
    public void setSid12(String s)
    {
        SharedPreferences sp= PreferenceManager.getDefaultSharedPreferences(_context);
        SharedPreferences.Editor e=sp.edit();
        e.putString("Sid12",s);
        e.commit();
    }
    public String getSid12()
    {
        SharedPreferences sp=PreferenceManager.getDefaultSharedPreferences(_context);
        return sp.getString("Sid12","");
    }

    public void setphoneNumber(String s)
    {
        SharedPreferences sp= PreferenceManager.getDefaultSharedPreferences(_context);
        SharedPreferences.Editor e=sp.edit();
        e.putString("phoneNumber",s);
        e.commit();
    }
    public String getphoneNumber() {
        SharedPreferences sp=PreferenceManager.getDefaultSharedPreferences(_context);
        return sp.getString("phoneNumber","");
    }

    public void setAddress(String s)
    {
        SharedPreferences sp= PreferenceManager.getDefaultSharedPreferences(_context);
        SharedPreferences.Editor e=sp.edit();
        e.putString("Address",s);
        e.commit();
    }
    public String getAddress() {
        SharedPreferences sp=PreferenceManager.getDefaultSharedPreferences(_context);
        return sp.getString("Address","");
    }


    public void setEmailAddress(String s)
    {
        SharedPreferences sp= PreferenceManager.getDefaultSharedPreferences(_context);
        SharedPreferences.Editor e=sp.edit();
        // The key is "Email", not the method name, and getEmailAddress reads the same key.
        e.putString("Email",s);
        e.commit();
    }
    public String getEmailAddress() {
        SharedPreferences sp=PreferenceManager.getDefaultSharedPreferences(_context);
        return sp.getString("Email","");
    }
    public void setPassword(String s)
    {
        SharedPreferences sp= PreferenceManager.getDefaultSharedPreferences(_context);
        SharedPreferences.Editor e=sp.edit();
        e.putString("Password",s);
        e.commit();
    }
    public String getPassword() {
        SharedPreferences sp=PreferenceManager.getDefaultSharedPreferences(_context);
        return sp.getString("Password","");
    }


    public void setRegId(String s)
    {
        SharedPreferences sp= PreferenceManager.getDefaultSharedPreferences(_context);
        SharedPreferences.Editor e=sp.edit();
        e.putString("RegId",s);
        e.commit();
    }
    public String getRegId() {
        SharedPreferences sp=PreferenceManager.getDefaultSharedPreferences(_context);
        return sp.getString("RegId","");
    }
    public void setRegName(String s)
    {
        SharedPreferences sp= PreferenceManager.getDefaultSharedPreferences(_context);
        SharedPreferences.Editor e=sp.edit();
        // This pair stores under the key "setRegName", not "RegName". Both methods must keep using
        // that literal key, or previously saved names stop being found.
        e.putString("setRegName",s);
        e.commit();
    }
    public String getRegName() {
        SharedPreferences sp=PreferenceManager.getDefaultSharedPreferences(_context);
        return sp.getString("setRegName","");
    }




    /**
     * Saves under key "RegFname", a key that none of the getters in this class reads.
     */
    public void setRegFname(String s)
    {
        SharedPreferences sp= PreferenceManager.getDefaultSharedPreferences(_context);
        SharedPreferences.Editor e=sp.edit();
        e.putString("RegFname",s);
        e.commit();
    }


}
