package com.valrarix.whitebook.utility;

import android.content.Context;
import android.content.SharedPreferences;

public class MyPreferenceManager {
    private SharedPreferences mSharedPreferences;

    /**
     * <p>
     * Khoi tao SharedPreferences.
     * </p>
     */
    public MyPreferenceManager(Context context) {
        // Mode 0 is Context.MODE_PRIVATE, so only this app can read the file.
        mSharedPreferences = context.getSharedPreferences("WhiteBookPreference", 0);
    }

    /**
     * <p>
     * Luu ngon ngu vao SharedPreferences.
     * </p>
     */
    public MyPreferenceManager putLanguage(String lang) {
        // commit() writes synchronously before returning; the builder-style return allows chained
        // calls.
        mSharedPreferences.edit().putString("language", lang).commit();
        return this;
    }

    /**
     * <p>
     * Lay ngon ngu tu file SharedPreferences.
     * </p>
     */
    public String getLanguage() {
        // Returns "en" until a language has been saved.
        return mSharedPreferences.getString("language", "en");
    }

    /**
     * <p>
     * Bat/tat animation.
     * </p>
     */
    public MyPreferenceManager enableAnimation(boolean isEnable) {
        mSharedPreferences.edit().putBoolean("animation", isEnable).commit();
        return this;
    }

    public boolean isEnableAnimation() {
        // Animation is off until enableAnimation(true) is saved.
        return mSharedPreferences.getBoolean("animation", false);
    }

}
