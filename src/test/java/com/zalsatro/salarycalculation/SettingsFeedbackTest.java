/*
 * Robolectric tests for the settings and feedback screens, driven mostly through the Screens
 * helpers. One test switches the language and checks action-bar titles on the settings screen and
 * on screens opened afterwards, then follows the feedback button. Two tests attach an image to
 * feedback, either picked through the content provider defined here or captured by a camera once
 * permission is granted, and inspect the mail chooser that submit starts. The last checks that the
 * ad banner hides once the "removeAds" preference holds "true".
 */
package com.zalsatro.salarycalculation;

import static com.zalsatro.salarycalculation.Screens.click;
import static com.zalsatro.salarycalculation.Screens.next;
import static com.zalsatro.salarycalculation.Screens.open;
import static com.zalsatro.salarycalculation.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsFeedbackTest {

    private static String title(Activity screen) {
        return ((androidx.appcompat.app.AppCompatActivity) screen).getSupportActionBar().getTitle().toString();
    }

    private static String language(Activity screen) {
        // Yields an empty string when no language has been stored yet.
        return screen.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("language", "");
    }

    /** Taps the language radio with the given code and returns the screen shown after it. */
    private static Activity choose(ActivityController<SettingsActivity> settings, String code) {
        // The radio is found by its tag, the language code, inside the languages group rather than
        // by its own id.
        settings.get().findViewById(R.id.languages).findViewWithTag(code).performClick();
        // Runs the main-looper work the click queued, so the returned screen already shows the new
        // language.
        shadowOf(Looper.getMainLooper()).idle();
        return settings.get();
    }

    @Test
    public void chosenLanguageShowsOnSettingsAndLaterScreens() {
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        assertEquals("Settings", title(settings.get()));

        Activity shown = choose(settings, "ru");
        assertEquals("ru", language(shown));
        assertEquals("Настройки", title(shown));
        // Screens opened only after the choice also show it, so the language is stored, not just
        // applied to the settings screen.
        assertEquals("Отпускные", title(open(CalcVacation.class)));
        assertEquals("Зарплатный калькулятор", title(open(MainActivity.class)));

        shown = choose(settings, "az");
        assertEquals("az", language(shown));
        assertEquals("Parametrlər", title(shown));
        assertEquals("Məzuniyyət pulu", title(open(CalcVacation.class)));
        // After switching from "ru" to "az", the group checks the radio tagged "az".
        assertTrue(((android.widget.RadioButton) shown.findViewById(R.id.languages).findViewWithTag("az")).isChecked());

        click(shown, R.id.feedback);
        assertEquals(FeedbackSupport.class.getName(), Screens.nextScreen(shown));
    }

    /** A gallery holding one image, as the picker's result points to it. */
    public static class Gallery extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor image = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.DISPLAY_NAME});
            image.addRow(new Object[]{"/sdcard/DCIM/receipt.png", "receipt.png"});
            return image;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void feedbackTopicMessageImageAndSubmit() {
        FeedbackSupport screen = open(FeedbackSupport.class);
        type(screen, R.id.mailMessage, "old text");
        click(screen, R.id.detailsClear);
        assertEquals("", ((TextView) screen.findViewById(R.id.mailMessage)).getText().toString());

        click(screen, R.id.addPhoto);
        Intent pick = next(screen);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Robolectric.setupContentProvider(Gallery.class, "gallery");
        // Plays the picker returning RESULT_OK with the chosen image's URI as its data.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://gallery/images/7")));
        assertEquals("receipt.png", ((TextView) screen.findViewById(R.id.fileName)).getText().toString());
        // With an image attached, the description that invites attaching one is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.attach_image_descr).getVisibility());

        click(screen, R.id.problem);
        // Both topics are tapped; the subject below is "Ideas", so the later tap decides the
        // topic.
        click(screen, R.id.ideas);
        type(screen, R.id.mailMessage, "Add a yearly view & more");
        click(screen, R.id.submitButton);
        Intent chooser = next(screen);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(screen.getString(R.string.choose_mail_app), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The body is built with Uri.encode, so the "&" in the message becomes %26 and cannot
        // start a new query parameter.
        assertEquals("mailto:support@feedback.example?subject=Ideas&body="
                + Uri.encode("Add a yearly view & more"), mail.getData().toString());
        // The picked content URI itself is attached as the mail's stream.
        assertEquals(Uri.parse("content://gallery/images/7"), mail.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void feedbackCameraCaptureAfterPermission() {
        // The host's shared storage laid out as a device's: Pictures inside it.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES).getParentFile().toPath());
        FeedbackSupport screen = open(FeedbackSupport.class);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "camera.Capture";
        // Registers an activity for the image-capture action, so the screen finds a camera app to
        // launch.
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);

        click(screen, R.id.takePhoto);
        // Clicking takePhoto requests the camera permission first; the capture intent only appears
        // after the grant below.
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        // The system dialog answers the request: granted.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent capture = next(screen);
        // The camera is told to write to a URI from the app's file provider.
        Uri photo = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.zalsatro.salarycalculation.fileprovider", photo.getAuthority());
        // The result carries no data, because the camera writes to the output URI given in the
        // intent.
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);
        String name = ((TextView) screen.findViewById(R.id.fileName)).getText().toString();
        // The shown name must start with "PHOTO_" and end the output URI's path; the name is the
        // failure message.
        assertTrue(name, name.startsWith("PHOTO_") && photo.getPath().endsWith(name));
        click(screen, R.id.submitButton);
        Intent mail = next(screen).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(photo, mail.getParcelableExtra(Intent.EXTRA_STREAM));
        // No topic was tapped, so the subject is empty.
        assertEquals("mailto:support@feedback.example?subject=&body=", mail.getData().toString());
    }

    @Test
    public void feedbackBannerHidesWhenAdsAreRemoved() {
        // Opened before the preference is set, so the banner still shows.
        assertEquals(View.VISIBLE, open(FeedbackSupport.class).findViewById(R.id.adView).getVisibility());
        // The edit goes to the same "MyPrefs" file the screen reads, so the next open sees
        // "removeAds" as "true".
        org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
                .edit().putString("removeAds", "true").apply();
        assertEquals(View.GONE, open(FeedbackSupport.class).findViewById(R.id.adView).getVisibility());
    }
}
