/*
 * Drives app screens from Robolectric tests as a user would: it builds and starts an activity,
 * types into and clicks views by id, reads a field's error, and reports which activity a screen
 * launched. Every other helper takes the activity that open returns, so a screen is opened first.
 */
package com.zalsatro.salarycalculation;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.robolectric.Robolectric;

/** What the tests do on a screen, as a user would. */
class Screens {

    static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** Opens the screen that the intent names, as the app would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        // The intent must name an explicit component; its class is loaded by name, and the
        // unchecked cast accepts whatever activity type the caller asks for.
        Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    static CharSequence error(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getError();
    }

    static Intent next(Activity screen) {
        return shadowOf(screen).getNextStartedActivity();
    }

    static String nextScreen(Activity screen) {
        return next(screen).getComponent().getClassName();
    }
}
