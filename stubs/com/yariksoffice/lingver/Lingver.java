// Stand-in for com.yariksoffice:lingver (not served by Maven Central): sets and keeps the app's
// language. The choice is kept in its own SharedPreferences file and applied to the application's
// resources and to each activity as it is created.
package com.yariksoffice.lingver;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import java.util.Locale;

public class Lingver {
    private static final String PREFS = "lingver_stand_in";
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_FOLLOW_SYSTEM = "followSystem";
    private static Lingver instance;

    private final Application application;
    private final Locale defaultLocale;
    private final SharedPreferences preferences;

    private Lingver(Application application, Locale defaultLocale) {
        this.application = application;
        this.defaultLocale = defaultLocale;
        this.preferences = application.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static Lingver init(Application application, Locale defaultLocale) {
        Lingver lingver = new Lingver(application, defaultLocale);
        instance = lingver;
        lingver.apply(application);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { lingver.apply(activity); }
            @Override public void onActivityStarted(Activity activity) { }
            @Override public void onActivityResumed(Activity activity) { }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
            @Override public void onActivityDestroyed(Activity activity) { }
        });
        return lingver;
    }

    public static Lingver getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Lingver.init must be called first");
        }
        return instance;
    }

    public void setLocale(Context context, String language) {
        preferences.edit().putString(KEY_LANGUAGE, language).putBoolean(KEY_FOLLOW_SYSTEM, false).apply();
        apply(context);
    }

    public void setFollowSystemLocale(Context context) {
        preferences.edit().putBoolean(KEY_FOLLOW_SYSTEM, true).apply();
        apply(context);
    }

    private void apply(Context context) {
        String language = preferences.getString(KEY_LANGUAGE, null);
        Locale locale = preferences.getBoolean(KEY_FOLLOW_SYSTEM, false)
                ? Resources.getSystem().getConfiguration().getLocales().get(0)
                : language == null ? defaultLocale : new Locale(language);
        Locale.setDefault(locale);
        update(application.getResources(), locale);
        update(context.getResources(), locale);
    }

    @SuppressWarnings("deprecation")
    private static void update(Resources resources, Locale locale) {
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
