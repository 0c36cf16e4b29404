/*
 * Holds notification settings together with a first-run flag in one private SharedPreferences
 * file: whether a tone, vibration and light are on, plus the tone URI and title, the vibration
 * pattern and the light color as strings. setInitials writes all eight keys in a single commit.
 * The narrower setters change one or two keys and commit each time. Getters read live values, so a
 * write is visible on the next read.
 */
package in.android.gisadmin.mydiary.preference;

import android.content.Context;
import android.content.SharedPreferences;

import in.android.action.Webservice;

public class SettingsPreference {
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    Context _context;
    int PRIVATE_MODE = 0;

    private static final String PREFER_NAME = Webservice.preference_name + "SPreference";

    private static String isFirst = "isFirst";
    private static String tone = "tone";
    private static String tone_uri = "tone_uri";
    private static String tone_title = "tone_title";
    private static String vibrate = "vibrate";
    private static String vibrate_pattern = "vibrate_pattern";
    private static String light = "light";
    private static String light_color = "light_color";

    // Constructor
    public SettingsPreference(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    public void clear() {
        editor.clear();
        editor.commit();
    }

    /**
     * Stores every key at once, so a call replaces values changed earlier by the single-field
     * setters. Booleans and strings are paired by argument position, e.g. aisVibrate with
     * aVibrate.
     */
    public void setInitials(boolean aIsFirst, boolean aisTone, String aTone, String aTonTitle, boolean aisVibrate, String aVibrate, boolean aisLite, String aLiteColor) {
        editor.putBoolean(isFirst, aIsFirst);
        editor.putBoolean(tone, aisTone);
        editor.putString(tone_uri, aTone);
        editor.putString(tone_title, aTonTitle);
        editor.putBoolean(vibrate, aisVibrate);
        editor.putString(vibrate_pattern, aVibrate);
        editor.putBoolean(light, aisLite);
        editor.putString(light_color, aLiteColor);
        editor.commit();
    }

    public void setToneUri(String aTone, String aTonTitle, boolean aisTone) {
        editor.putString(tone_uri, aTone);
        editor.putString(tone_title, aTonTitle);
        editor.putBoolean(tone, aisTone);
        editor.commit();
    }

    public void setVibrate_pattern(boolean aisVibrate, String aVibrate) {
        editor.putBoolean(vibrate, aisVibrate);
        editor.putString(vibrate_pattern, aVibrate);
        editor.commit();
    }

    public void setLight_color(boolean aisLite, String aLightColor) {
        editor.putBoolean(light, aisLite);
        editor.putString(light_color, aLightColor);
        editor.commit();
    }

    /**
     * Defaults to false until setInitials stores a value.
     */
    public boolean isFirst() {
        return pref.getBoolean(isFirst, false);
    }

    public boolean isTone() {
        // The tone switch, like the vibrate and light switches in isVibrate and isLight, defaults
        // to true, so all three count as on before any setting is saved.
        return pref.getBoolean(tone, true);
    }

    public String getTone() {
        // When no URI was stored, this returns its fixed fallback string. The title, pattern and
        // color getters return null instead.
        return pref.getString(tone_uri, "abcHits");
    }

    public void setTone(boolean aisTone) {
        editor.putBoolean(tone, aisTone);
        editor.commit();
    }

    public String getTonTitle() {
        return pref.getString(tone_title, null);
    }

    public String getVibrate() {
        return pref.getString(vibrate_pattern, null);
    }


    public String getLightColor() {
        return pref.getString(light_color, null);
    }

    public boolean isVibrate() {
        return pref.getBoolean(vibrate, true);
    }

    public void setVibrate(boolean aisVibrate) {
        editor.putBoolean(vibrate, aisVibrate);
        editor.commit();
    }

    public boolean isLight() {
        return pref.getBoolean(light, true);
    }

    public void setLight(boolean aisLite) {
        editor.putBoolean(light, aisLite);
        editor.commit();
    }
}
