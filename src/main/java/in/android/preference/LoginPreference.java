/*
 * Keeps the signed-in user's session in a private SharedPreferences file. setSession writes the
 * full record and sets the login flag, setProfile and the small setters update parts of it, and
 * the getters read one key each, giving null, false or 0 when the key is absent. One Editor is
 * taken in the constructor, and every writer ends with commit, so each call is saved before it
 * returns. The password is stored only as the output of hash, salted with the user id, and clear
 * wipes every key, which turns isLogin back to false.
 */
package in.android.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class LoginPreference {

    private static final String PREFER_NAME = "in.android.gisadmin.LoginPreference";
    private static String Id = "id";
    private static String Name = "name";
    private static String Email = "email";
    private static String Password = "password";
    private static String Image = "image";
    private static String Type = "type";
    private static String SchoolId = "schoolid";
    private static String InstituteID = "instituteid";
    private static String Mobile = "mobile";
    private static String InstituteName = "institutename";
    private static String Designation = "designation";
    private static String IsLogin = "isLogin";
    private static String Standard = "snd";
    private static String Class = "class";
    private static String SpinnerPos = "spinnerpos";
    private static String Current_Date = "current_date";
    /**
     * 0 is the value of Context.MODE_PRIVATE, so the file is opened private to this app.
     */
    private int PRIVATE_MODE = 0;
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    private Context _context;

    public LoginPreference(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    public void clear() {
        editor.clear();
        editor.commit();
    }

    /**
     * Writes every session field in one commit; the stored password is hash(id, password), so a
     * later check must hash the candidate with the same id and compare it with getPassword. If
     * hashing fails the value is null, and putString with null removes the Password key instead of
     * storing anything.
     */
    public void setSession(String id, String name, String email, String password, String image, String type, String schoolId, String mobile, String designation, String currentDate) {
        editor.putString(Id, id);
        editor.putString(Name, name);
        editor.putString(Email, email);
        editor.putString(Password, hash(id, password));
        editor.putString(Image, image);
        editor.putString(Type, type);
        editor.putString(SchoolId, schoolId);
        editor.putString(Mobile, mobile);
        editor.putString(Designation, designation);
        editor.putString(Current_Date, currentDate);
        editor.putBoolean(IsLogin, true);
        editor.commit();
    }

    /**
     * Updates only the displayed profile fields; id, password hash, type, school id and the login
     * flag keep their earlier values.
     */
    public void setProfile(String name, String email, String image, String mobile, String designation) {
        editor.putString(Name, name);
        editor.putString(Email, email);
        editor.putString(Image, image);
        editor.putString(Mobile, mobile);
        editor.putString(Designation, designation);
        editor.commit();
    }

    public void setInstituteID(String instituteID) {
        editor.putString(InstituteID, instituteID);
        editor.commit();
    }

    public void setSpinnerInstitutePos(int pos) {
        editor.putInt(SpinnerPos, pos);
        editor.commit();
    }

    /**
     * Returns 0 when no position has been saved, for example right after clear.
     */
    public int getSpinnerInstitutePos() {
        return pref.getInt(SpinnerPos, 0);
    }

    public String getInstituteID() {
        return pref.getString(InstituteID, null);
    }

    public String getInstituteName() {
        return pref.getString(InstituteName, null);
    }

    public boolean isLogin() {
        return pref.getBoolean(IsLogin, false);
    }

    public String getId() {
        return pref.getString(Id, null);
    }

    public String getImage() {
        return pref.getString(Image, null);
    }

    public String getEmail() {
        return pref.getString(Email, null);
    }

    public String getName() {
        return pref.getString(Name, null);
    }

    public String getType() {
        return pref.getString(Type, null);
    }

    public String getSchoolId() {
        return pref.getString(SchoolId, null);
    }

    public String getMobile() {
        return pref.getString(Mobile, null);
    }

    /**
     * Returns the Base64 hash written by setSession, not the password as typed.
     */
    public String getPassword() {
        return pref.getString(Password, null);
    }

    /**
     * Derives a 256-bit PBKDF2-HMAC-SHA1 key over 10000 rounds, salted with the UTF-8 bytes of the
     * file name followed by id, and returns it as one-line Base64 (44 characters for 32 bytes).
     * The same id and password always give the same string. A null id is joined as the text
     * "null", while a null password throws inside the try and, like any other exception, makes the
     * result null.
     */
    public static String hash(String id, String password) {
        try {
            return Base64.encodeToString(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(
                    new PBEKeySpec(password.toCharArray(), (PREFER_NAME + id).getBytes("UTF-8"), 10000, 256)).getEncoded(), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    public String getDesignation() {
        return pref.getString(Designation, null);
    }

    public String getStandard() {
        return pref.getString(Standard, null);
    }

    public String get_Class() {
        return pref.getString(Class, null);
    }


    public String getCurrent_Date() {
        return pref.getString(Current_Date, null);
    }
}
