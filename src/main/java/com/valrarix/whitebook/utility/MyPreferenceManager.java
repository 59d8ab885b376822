package com.valrarix.whitebook.utility;

import android.content.Context;
import android.content.SharedPreferences;

import com.valrarix.whitebook.common.Constant;

public class MyPreferenceManager {
    private SharedPreferences mSharedPreferences;

    /**
     * <p>
     * Khoi tao SharedPreferences.
     * </p>
     */
    public MyPreferenceManager(Context context) {
        // Only this app can read the file.
        mSharedPreferences = context.getSharedPreferences(Constant.PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * <p>
     * Luu ngon ngu vao SharedPreferences.
     * </p>
     */
    public MyPreferenceManager putLanguage(String lang) {
        // commit() writes synchronously before returning; the builder-style return allows chained
        // calls.
        mSharedPreferences.edit().putString(Constant.TAG_LANGUAGE, lang).commit();
        return this;
    }

    /**
     * <p>
     * Lay ngon ngu tu file SharedPreferences.
     * </p>
     */
    public String getLanguage() {
        // Returns "en" until a language has been saved.
        return mSharedPreferences.getString(Constant.TAG_LANGUAGE, Constant.TAG_VALUES_EN);
    }

    /**
     * <p>
     * Bat/tat animation.
     * </p>
     */
    public MyPreferenceManager enableAnimation(boolean isEnable) {
        mSharedPreferences.edit().putBoolean(Constant.TAG_ANIMATION, isEnable).commit();
        return this;
    }

    public boolean isEnableAnimation() {
        // Animation is off until enableAnimation(true) is saved.
        return mSharedPreferences.getBoolean(Constant.TAG_ANIMATION, false);
    }

}
