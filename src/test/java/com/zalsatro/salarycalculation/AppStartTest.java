/*
 * Robolectric tests of the app's entry. The package's launch intent must resolve to MainActivity,
 * whose visible texts are printed and checked. Each of its three buttons must start its own
 * calculator. A second test runs every screen that carries a banner through pause, resume and
 * destroy.
 */
package com.zalsatro.salarycalculation;

import static com.zalsatro.salarycalculation.Screens.click;
import static com.zalsatro.salarycalculation.Screens.nextScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: the README's start command runs this test and reads the texts it prints. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherShowsStartScreenThatOpensEachCalculator() throws Exception {
        // Resolving the launcher intent through the package manager tests the manifest's launcher
        // entry, not only MainActivity itself.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        Activity start = Screens.open(launch);
        assertTrue(start instanceof MainActivity);

        StringBuilder texts = new StringBuilder();
        collectTexts(start.getWindow().getDecorView(), texts);
        System.out.print("Start screen shows:\n" + texts);
        assertTrue(texts.toString().contains("GROSS -> NET"));

        // Each click is checked against the screen it started before the next click, so a button
        // wired to the wrong calculator fails at its own pair.
        click(start, R.id.gross_to_net);
        assertEquals(CalcGrossToNet.class.getName(), nextScreen(start));
        click(start, R.id.net_to_gross);
        assertEquals(CalcNetToGross.class.getName(), nextScreen(start));
        click(start, R.id.vacation);
        assertEquals(CalcVacation.class.getName(), nextScreen(start));
    }

    /**
     * Walks the view tree depth first from the decor view. It keeps only shown TextViews with
     * text, buttons included since they are TextViews, one per line after two spaces.
     */
    private static void collectTexts(View view, StringBuilder texts) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Each screen with a banner goes through its whole life with it. */
    @Test
    public void bannerScreensPauseResumeAndClose() {
        for (Class<? extends Activity> screen : new Class[]{CalcGrossToNet.class,
                CalcNetToGross.class, CalcVacation.class, FeedbackSupport.class}) {
            // setup brings the screen to resumed; the extra pause and resume, then destroy, must
            // all pass without throwing before the banner's visibility is checked.
            View banner = Robolectric.buildActivity(screen).setup().pause().resume().destroy().get()
                    .findViewById(R.id.adView);
            assertEquals(View.VISIBLE, banner.getVisibility());
        }
    }
}
