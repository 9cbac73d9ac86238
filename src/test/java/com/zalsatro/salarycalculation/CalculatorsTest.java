/*
 * Robolectric tests of the three calculator screens: each fills a form, taps calculate and
 * compares the extras of the started intent with hand-worked amounts. The salary screens must send
 * their figures to PiePolylineChartActivity and the vacation screen to CalcResultsVacation. The
 * tests also cover refusals of empty or unreadable input, with their field errors and toasts, and
 * the options menus of the screens.
 */
package com.zalsatro.salarycalculation;

import static com.zalsatro.salarycalculation.Screens.click;
import static com.zalsatro.salarycalculation.Screens.error;
import static com.zalsatro.salarycalculation.Screens.next;
import static com.zalsatro.salarycalculation.Screens.open;
import static com.zalsatro.salarycalculation.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CalculatorsTest {

    /**
     * Expected arrays are matched by position in this order, so a six-value array checks
     * everything but the gross amount, which the net-to-gross test reads at index 6.
     */
    private static final String[] SALARY_EXTRAS = {"i_tax_amount", "i_dsmf", "i_insurance",
            "i_medical_ins", "i_labor_amount", "i_net_amount", "i_gross_amount"};

    /** Fills a salary form and calculates; returns the extras SALARY_EXTRAS names, in order. */
    private static double[] calculate(Activity screen, int amountField, String amount, int sector) {
        // Both salary screens use the same calculate button id, so this one helper serves them
        // both.
        type(screen, amountField, amount);
        click(screen, sector);
        click(screen, R.id.calculate_gross);
        Intent results = next(screen);
        assertEquals(PiePolylineChartActivity.class.getName(), results.getComponent().getClassName());
        double[] values = new double[SALARY_EXTRAS.length];
        for (int i = 0; i < values.length; i++) {
            // A missing extra comes back as NaN, which fails any numeric comparison in
            // assertAmounts.
            values[i] = results.getDoubleExtra(SALARY_EXTRAS[i], Double.NaN);
        }
        return values;
    }

    private static void assertAmounts(double[] expected, double[] actual) {
        for (int i = 0; i < expected.length; i++) {
            // The extra's name is the failure message, so a mismatch tells which amount differs.
            assertEquals(SALARY_EXTRAS[i], expected[i], actual[i], 0.001);
        }
    }

    @Test
    public void grossToNetBothSectors() {
        // Net is gross less every deduction: state 1000 - 86 - 5 - 10 = 899 with no tax, private
        // 1000 - 112 - 30 - 5 - 20 = 833.
        assertAmounts(new double[]{0, 86, 5, 10, 0, 899},
                calculate(open(CalcGrossToNet.class), R.id.gross_amount, "1000", R.id.radiobtn1));
        assertAmounts(new double[]{112, 30, 5, 20, 0, 833},
                calculate(open(CalcGrossToNet.class), R.id.gross_amount, "1000", R.id.radiobtn2));
    }

    /**
     * Net for the state case is 10000 - 280 - 986 - 50 - 90 = 8594.
     */
    @Test
    public void grossToNetUpperBandsDiscountLaborAndMedicalBox() {
        // State sector above 8000: 14% of the part above 8000, medical 80 + 0.5% above 8000.
        assertAmounts(new double[]{280, 986, 50, 90, 0, 8594},
                calculate(open(CalcGrossToNet.class), R.id.gross_amount, "10000", R.id.radiobtn1));

        // Private sector above 2500, with the 200 discount, a 2% labor fee, no medical insurance
        // and a decimal comma: (3000 - 200 - 2500) * 0.25 + 350 = 425.
        CalcGrossToNet screen = open(CalcGrossToNet.class);
        ((Spinner) screen.findViewById(R.id.spinner)).setSelection(2);
        // A spinner's selection reaches its listener through the main looper, so the looper is
        // idled before the form is used; index 2 is the choice this test pairs with the 200
        // discount.
        shadowOf(Looper.getMainLooper()).idle();
        // Checking the labor box shows the percent field, which gets a decimal comma that must
        // read as 2.0.
        click(screen, R.id.checkBox);
        type(screen, R.id.percent_text, "2,0");
        // Tapping the medical box here turns medical insurance off, as the expected 0 at index 3
        // shows.
        click(screen, R.id.check_med_ins);
        // Net is 3000 - 425 - 90 - 15 - 60 = 2410, with labor at 2% of 3000.
        assertAmounts(new double[]{425, 90, 15, 0, 60, 2410},
                calculate(screen, R.id.gross_amount, "3000", R.id.radiobtn2));

        // Clearing the labor box hides its field and drops its percent.
        click(screen, R.id.checkBox);
        assertEquals(android.view.View.GONE, screen.findViewById(R.id.percent_text).getVisibility());
        // Index 4 is the labor fee.
        assertEquals(0, calculate(screen, R.id.gross_amount, "3000", R.id.radiobtn2)[4], 0);
    }

    @Test
    public void discountBeyondTheTaxFreeAmountLeavesNoTax() {
        // 400 off a state gross of 8100 stays under 8000, and off a private 500 under 200.
        CalcGrossToNet screen = open(CalcGrossToNet.class);
        ((Spinner) screen.findViewById(R.id.spinner)).setSelection(1);
        // Spinner index 1 is the 400 discount; result index 0 is the income tax, and both 8100 -
        // 400 = 7700 and 500 - 400 = 100 stay untaxed.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, calculate(screen, R.id.gross_amount, "8100", R.id.radiobtn1)[0], 0);
        assertEquals(0, calculate(screen, R.id.gross_amount, "500", R.id.radiobtn2)[0], 0);
    }

    @Test
    public void salaryFormsRefuseMissingAmountOrSector() {
        // With the amount empty, only that field's error is expected, so the amount is checked
        // first.
        CalcGrossToNet gross = open(CalcGrossToNet.class);
        click(gross, R.id.calculate_gross);
        assertEquals(gross.getString(R.string.sal_err1), error(gross, R.id.gross_amount));

        type(gross, R.id.gross_amount, "1000");
        click(gross, R.id.calculate_gross);
        // With the amount given but no sector, a toast plus an error on both radios is expected,
        // and no screen starts.
        assertEquals(gross.getString(R.string.sal_err2), ShadowToast.getTextOfLatestToast());
        assertEquals(gross.getString(R.string.sal_err3), error(gross, R.id.radiobtn1));
        assertEquals(gross.getString(R.string.sal_err3), error(gross, R.id.radiobtn2));
        assertNull(next(gross));

        CalcNetToGross net = open(CalcNetToGross.class);
        click(net, R.id.calculate_gross);
        assertEquals(net.getString(R.string.sal_err4), error(net, R.id.net_amount));
        assertNull(next(net));
    }

    @Test
    public void salaryFormsRefuseTextThatIsNoNumber() {
        CalcGrossToNet gross = open(CalcGrossToNet.class);
        // A lone separator is no number and gets the same error as an empty amount.
        type(gross, R.id.gross_amount, ".");
        click(gross, R.id.radiobtn1);
        click(gross, R.id.calculate_gross);
        assertEquals(gross.getString(R.string.sal_err1), error(gross, R.id.gross_amount));
        type(gross, R.id.gross_amount, "1000");
        click(gross, R.id.checkBox);
        // A lone comma in the percent field is refused on that field itself.
        type(gross, R.id.percent_text, ",");
        click(gross, R.id.calculate_gross);
        assertEquals(gross.getString(R.string.sal_err2), error(gross, R.id.percent_text));
        assertNull(next(gross));

        CalcNetToGross net = open(CalcNetToGross.class);
        // Grouping separators are not accepted: 1,000.50 is refused on the net screen.
        type(net, R.id.net_amount, "1,000.50");
        click(net, R.id.radiobtn2);
        click(net, R.id.calculate_gross);
        assertEquals(net.getString(R.string.sal_err4), error(net, R.id.net_amount));
        assertNull(next(net));
    }

    @Test
    public void netToGrossBands() {
        // Index 6 is the gross amount worked back from the net one.
        assertEquals(1114.12, calculate(open(CalcNetToGross.class), R.id.net_amount, "1000",
                R.id.radiobtn1)[6], 0.001);
        // Above 7094 only the part above it is grossed up, and the cents are kept.
        assertEquals(9001.33, calculate(open(CalcNetToGross.class), R.id.net_amount, "7845",
                R.id.radiobtn1)[6], 0.001);
        // Private sector: (1000 - 28) / 0.805, and above 5835 (6545 - 5835) / 0.71 + 8000.
        assertEquals(1207.45, calculate(open(CalcNetToGross.class), R.id.net_amount, "1000",
                R.id.radiobtn2)[6], 0.001);
        // (6545 - 5835) / 0.71 = 1000, so 9000 is exact, while the 0.001 tolerance covers rounded
        // values such as 972 / 0.805 = 1207.45.
        assertEquals(9000, calculate(open(CalcNetToGross.class), R.id.net_amount, "6545",
                R.id.radiobtn2)[6], 0.001);
        // Where the lower private formula passes 2500, the upper one is taken: (2090 - 275) / 0.695.
        assertEquals(2611.51, calculate(open(CalcNetToGross.class), R.id.net_amount, "2090",
                R.id.radiobtn2)[6], 0.001);
        // State sector without medical insurance: (7929 - 7174) / 0.755 + 8000.
        CalcNetToGross screen = open(CalcNetToGross.class);
        // Without medical insurance, the net that matches a gross of 8000 is 7174, which is 80
        // above the 7094 used when it is on.
        click(screen, R.id.check_med_ins);
        assertEquals(9000, calculate(screen, R.id.net_amount, "7929", R.id.radiobtn1)[6], 0.001);

        // A percent field emptied while the labor box stays checked deducts nothing.
        screen = open(CalcNetToGross.class);
        click(screen, R.id.checkBox);
        type(screen, R.id.percent_text, "2");
        // This first run only leaves 2 in the field; its result is not checked.
        calculate(screen, R.id.net_amount, "1000", R.id.radiobtn1);
        type(screen, R.id.percent_text, "");
        // This is the same figure as the plain state case of 1000 at the start of this test.
        assertEquals(1114.12, calculate(screen, R.id.net_amount, "1000", R.id.radiobtn1)[6], 0.001);
    }

    /**
     * The twelve month fields in calendar order; the refusal test leaves the last one empty.
     */
    private static final int[] MONTHS = {R.id.month1, R.id.month2, R.id.month3, R.id.month4,
            R.id.month5, R.id.month6, R.id.month7, R.id.month8, R.id.month9, R.id.month10,
            R.id.month11, R.id.month12};

    @Test
    public void vacationPayFromTwelveMonthsOrOneAmount() {
        CalcVacation screen = open(CalcVacation.class);
        for (int month : MONTHS) {
            // Twelve equal months make the average salary exactly 1000.
            type(screen, month, "1000");
        }
        type(screen, R.id.vacation_days, "14");
        click(screen, R.id.calculate);
        Intent results = next(screen);
        assertEquals(CalcResultsVacation.class.getName(), results.getComponent().getClassName());
        // Vacation days travel as an int extra, the amounts as doubles, and the type as the text
        // VACATION.
        assertEquals(1000, results.getDoubleExtra("i_average_salary", 0), 0.001);
        assertEquals(32.89, results.getDoubleExtra("i_one_day_salary", 0), 0.001);
        assertEquals(14, results.getIntExtra("i_vacation_days", 0));
        // 14 days at the 32.89 day rate give 460.46.
        assertEquals(460.46, results.getDoubleExtra("i_vacation_amount", 0), 0.001);
        assertEquals("VACATION", results.getStringExtra("i_type"));

        // The checkbox switches to a single unchanged amount and hides the month table.
        click(screen, R.id.checkBox);
        assertEquals(android.view.View.GONE, screen.findViewById(R.id.table_months).getVisibility());
        type(screen, R.id.unchanged_amount, "1500");
        type(screen, R.id.vacation_days, "10");
        click(screen, R.id.calculate);
        // 1500 over 10 days gives 493.4, a day rate of 49.34.
        assertEquals(493.4, next(screen).getDoubleExtra("i_vacation_amount", 0), 0.001);
    }

    @Test
    public void vacationRefusesTheFirstMissingFieldAndClears() {
        CalcVacation screen = open(CalcVacation.class);
        // On an empty form the days field is the one flagged, so days are checked before months.
        click(screen, R.id.calculate);
        assertEquals(screen.getString(R.string.sal_err7), error(screen, R.id.vacation_days));

        type(screen, R.id.vacation_days, "14");
        for (int i = 0; i < 11; i++) {
            type(screen, MONTHS[i], "1000");
        }
        // With month12 still empty, a toast and that field's error are expected.
        click(screen, R.id.calculate);
        assertEquals(screen.getString(R.string.sal_err2), ShadowToast.getTextOfLatestToast());
        assertEquals(screen.getString(R.string.sal_err6), error(screen, R.id.month12));
        assertNull(next(screen));

        // In single-amount mode the months no longer count, and the unchanged amount is the
        // missing field.
        click(screen, R.id.checkBox);
        click(screen, R.id.calculate);
        assertEquals(screen.getString(R.string.sal_err5), error(screen, R.id.unchanged_amount));

        // A lone separator is refused, as a missing amount is.
        type(screen, R.id.unchanged_amount, ".");
        click(screen, R.id.calculate);
        assertNull(next(screen));

        type(screen, R.id.unchanged_amount, "1500");
        // Clear must empty the month fields, the unchanged amount and the days alike.
        click(screen, R.id.clear);
        for (int id : new int[]{R.id.month1, R.id.month11, R.id.unchanged_amount, R.id.vacation_days}) {
            assertEquals("", ((TextView) screen.findViewById(id)).getText().toString());
        }
    }

    @Test
    public void menusOpenHistorySettingsAndNewCalculation() {
        // The start screen and the three calculators share the history and settings items, while
        // FeedbackSupport offers history and a new calculation that returns to MainActivity.
        for (Class<? extends Activity> calculator : new Class[]{MainActivity.class,
                CalcGrossToNet.class, CalcNetToGross.class, CalcVacation.class}) {
            Activity screen = open(calculator);
            shadowOf(screen).clickMenuItem(R.id.history);
            assertEquals(SalaryHistory.class.getName(), Screens.nextScreen(screen));
            shadowOf(screen).clickMenuItem(R.id.settings);
            assertEquals(SettingsActivity.class.getName(), Screens.nextScreen(screen));
        }
        FeedbackSupport feedback = open(FeedbackSupport.class);
        shadowOf(feedback).clickMenuItem(R.id.history);
        assertEquals(SalaryHistory.class.getName(), Screens.nextScreen(feedback));
        shadowOf(feedback).clickMenuItem(R.id.new_calculation);
        assertEquals(MainActivity.class.getName(), Screens.nextScreen(feedback));
    }
}
