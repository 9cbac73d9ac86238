/*
 * Applies the app language to a context's resources. It reads the saved code from the MyPrefs
 * preferences; when none is saved, it adopts the system language if that is az, en or ru and
 * stores it. CalcVacation calls it in onCreate before inflating its layout.
 */
package com.zalsatro.salarycalculation;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.util.Locale;

public class ChangeLocalization {
    private static SharedPreferences sharedPref;


    public static void setLocale(Context context)
    {
        sharedPref = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        String Lang = sharedPref.getString("language","");
        Locale locale = new Locale(Lang);
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();

        // No saved language yet: take it from the system if it is supported
        if (Lang.isEmpty()){
            SharedPreferences.Editor editor = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit();
            if (Locale.getDefault().getLanguage().equals("az")){
                locale = new Locale("az");
                editor.putString("language", "az");
                editor.apply();
            } else if (Locale.getDefault().getLanguage().equals("en")){
                locale = new Locale("en");
                editor.putString("language", "en");
                editor.apply();
            } else if (Locale.getDefault().getLanguage().equals("ru")){
                locale = new Locale("ru");
                editor.putString("language", "ru");
                editor.apply();
            }
        }

        // The chosen locale is written into the context's resources, and strings resolved
        // afterwards use it.
        configuration.locale = locale;
        resources.updateConfiguration(configuration,dm);

    }

}
