/*
 * Gives typed access to one setting per key, and each getter supplies its own default until that
 * key is first written. Screens and tests each call of() for their own instance. Each instance
 * holds only the prefs handle, so any value written through one instance is seen by every other.
 * Setters use apply(), which updates the in-memory values at once and writes to disk in the
 * background, so a getter called right after a setter already returns the new value.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Every setting of the app, kept in one SharedPreferences file. A password counts as set once it is
 * not empty.
 */
public class AppSettings {
    /**
     * Opaque white as an ARGB int. It is the default colour of the name, time and date texts.
     */
    private static final int WHITE = 0xFFFFFFFF;
    private final SharedPreferences prefs;

    private AppSettings(Context context) {
        // Every instance opens the same private file, so there is one shared set of values.
        prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static AppSettings of(Context context) {
        return new AppSettings(context);
    }

    public boolean isSoundEnabled() { return prefs.getBoolean("sound", true); }
    public void setSoundEnabled(boolean on) { prefs.edit().putBoolean("sound", on).apply(); }

    public boolean isLockEnabled() { return prefs.getBoolean("lock", false); }
    public void setLockEnabled(boolean on) { prefs.edit().putBoolean("lock", on).apply(); }

    /**
     * The stored value is a drawable resource id. Until a background is picked, this returns the
     * first wallpaper of BackgroundImages.
     */
    public int getBackgroundRes() { return prefs.getInt("background", BackgroundImages.wallpapers[0]); }
    public void setBackground(int drawableRes) { prefs.edit().putInt("background", drawableRes).apply(); }

    public boolean isNameEnabled() { return prefs.getBoolean("name_shown", false); }
    public void setNameEnabled(boolean on) { prefs.edit().putBoolean("name_shown", on).apply(); }
    public String getName() { return prefs.getString("name", ""); }
    public void setName(String name) { prefs.edit().putString("name", name).apply(); }
    public int getNameColor() { return prefs.getInt("name_color", WHITE); }
    public void setNameColor(int color) { prefs.edit().putInt("name_color", color).apply(); }

    public boolean isTimeEnabled() { return prefs.getBoolean("time_shown", true); }
    public void setTimeEnabled(boolean on) { prefs.edit().putBoolean("time_shown", on).apply(); }
    /**
     * The default is false, so the clock starts in 24-hour form.
     */
    public boolean isTwelveHour() { return prefs.getBoolean("twelve_hour", false); }
    public void setTwelveHour(boolean on) { prefs.edit().putBoolean("twelve_hour", on).apply(); }
    public int getTimeColor() { return prefs.getInt("time_color", WHITE); }
    public void setTimeColor(int color) { prefs.edit().putInt("time_color", color).apply(); }

    public boolean isDateEnabled() { return prefs.getBoolean("date_shown", true); }
    public void setDateEnabled(boolean on) { prefs.edit().putBoolean("date_shown", on).apply(); }
    public int getDateColor() { return prefs.getInt("date_color", WHITE); }
    public void setDateColor(int color) { prefs.edit().putInt("date_color", color).apply(); }

    /** The voice password: the recognizer's top result when it was set. */
    public String getVoicePassword() { return prefs.getString("voice_password", ""); }
    public void setVoicePassword(String phrase) { prefs.edit().putString("voice_password", phrase).apply(); }
    /**
     * Storing an empty phrase clears the password again, and locking is then refused.
     */
    public boolean isVoicePasswordSet() { return !getVoicePassword().isEmpty(); }

    public String getPincode() { return prefs.getString("pincode", ""); }
    public void setPincode(String pincode) { prefs.edit().putString("pincode", pincode).apply(); }
    public boolean isPincodeSet() { return !getPincode().isEmpty(); }
}
