/*
 * Robolectric tests that carry calculations through to their result screens and save them into the
 * history database under typed names. table() reads the rows back in getData's order. Rows are
 * saved a second apart, since the saved time text is what orders them newest first. The history
 * tests then open SalaryHistory and drive its list: opening rows, deleting selected or all rows,
 * copying to the clipboard and marking preferred rows. Each test expects the table to start empty.
 */
package com.zalsatro.salarycalculation;

import static com.zalsatro.salarycalculation.Screens.click;
import static com.zalsatro.salarycalculation.Screens.next;
import static com.zalsatro.salarycalculation.Screens.open;
import static com.zalsatro.salarycalculation.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.view.ActionMode;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The result screens, which save calculations, and the history that lists them. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    /** Runs a salary calculator and returns the result screen it opens. */
    private static PiePolylineChartActivity salaryResult(Class<? extends Activity> calculator,
            int amountField, String amount) throws Exception {
        // Always the state sector, so a gross of 1000 yields the 899 net, and a net of 1000 yields
        // the 1114.12 gross expected below.
        Activity screen = open(calculator);
        type(screen, amountField, amount);
        click(screen, R.id.radiobtn1);
        click(screen, R.id.calculate_gross);
        // The result screen is built from the very intent the calculator started, so it reads that
        // calculator's own extras.
        return Screens.open(next(screen));
    }

    private static Activity vacationResult() throws Exception {
        CalcVacation screen = open(CalcVacation.class);
        // The single-amount path: 1000 for 14 days, giving the 460.46 vacation amount.
        click(screen, R.id.checkBox);
        type(screen, R.id.unchanged_amount, "1000");
        type(screen, R.id.vacation_days, "14");
        click(screen, R.id.calculate);
        return Screens.open(next(screen));
    }

    private static void save(Activity result, String name) {
        type(result, R.id.calculation_name, name);
        click(result, R.id.save);
    }

    private static String shown(Activity result) {
        return ((TextView) result.findViewById(R.id.results)).getText().toString();
    }

    /** name, type, gross and vacation amount of every row, as getData orders them. */
    private static String table() {
        // Columns 2, 3, 4 and 15 are name, type, gross_amount and vacation_amount, the first and
        // last of the twelve amount columns from index 4; an amount never set prints as null.
        Cursor rows = new DataBaseHelperSalaryHistory(RuntimeEnvironment.getApplication()).getData();
        StringBuilder text = new StringBuilder();
        while (rows.moveToNext()) {
            text.append(rows.getString(2)).append('|').append(rows.getString(3)).append('|')
                    .append(rows.getString(4)).append('|').append(rows.getString(15)).append(';');
        }
        rows.close();
        return text.toString();
    }

    @Test
    public void salaryResultsShowAndSave() throws Exception {
        PiePolylineChartActivity result = salaryResult(CalcGrossToNet.class, R.id.gross_amount, "1000");
        // Amounts show as the double's text, hence 1000.0, each after its label.
        for (String amount : new String[]{"Gross amount: 1000.0", "Social insurance (DSMF): 86.0",
                "Unemployment insurance: 5.0", "Medical insurance: 10.0", "Net amount: 899.0"}) {
            assertTrue(shown(result), shown(result).contains(amount));
        }
        save(result, "June");
        DataBaseHelperSalaryHistory db = new DataBaseHelperSalaryHistory(RuntimeEnvironment.getApplication());
        // Expects a hit for the saved name with its DSMF amount, and none for a name never saved.
        assertEquals(1, db.searchIdByTextAndFormat("June", "86.0"));
        assertEquals(0, db.searchIdByTextAndFormat("May", "86.0"));
        // The saved time has whole seconds, so waiting a second makes the next row strictly newer
        // and fixes the order getData returns.
        Thread.sleep(1000);
        save(salaryResult(CalcNetToGross.class, R.id.net_amount, "1000"), "July");
        // The gross screen sends no vacation amount, so that column stays null.
        assertEquals("July|NET -> GROSS|1114.12|null;June|GROSS -> NET|1000.0|null;", table());
    }

    @Test
    public void vacationResultsShowAndSave() throws Exception {
        Activity result = vacationResult();
        assertTrue(result instanceof CalcResultsVacation);
        assertTrue(shown(result), shown(result).contains("Vacation amount: 460.46"));
        save(result, "Summer");
        // A vacation row has no gross amount.
        assertEquals("Summer|VACATION|null|460.46;", table());
    }

    @Test
    public void savedRowOpensByIdAndSavingThereRenamesIt() throws Exception {
        PiePolylineChartActivity result = salaryResult(CalcGrossToNet.class, R.id.gross_amount, "1000");
        save(result, "June");
        // A second save on the same screen renames what the first one added.
        save(result, "June 1");
        // Still one row: the first save kept its id in v_id, so the second only renamed it.
        assertEquals("June 1|GROSS -> NET|1000.0|null;", table());

        // Opening by i_id rebuilds from the stored row the same text the calculator's extras gave.
        Activity stored = Screens.open(new Intent(RuntimeEnvironment.getApplication(),
                PiePolylineChartActivity.class).putExtra("i_id", result.v_id));
        assertEquals(shown(result), shown(stored));
        save(stored, "Payday");
        // Saving on a screen opened from history renames as well and adds no row.
        assertEquals("Payday|GROSS -> NET|1000.0|null;", table());
    }

    /**
     * Set by historyWithThreeRows, so the tests can read what the history screen started.
     */
    private SalaryHistory history;

    /** Two salary calculations and one vacation saved, then the history screen opened. */
    private RecyclerView historyWithThreeRows() throws Exception {
        save(salaryResult(CalcGrossToNet.class, R.id.gross_amount, "1000"), "June");
        Thread.sleep(1000);
        save(salaryResult(CalcNetToGross.class, R.id.net_amount, "1000"), "July");
        Thread.sleep(1000);
        save(vacationResult(), "Summer");
        history = open(SalaryHistory.class);
        RecyclerView list = history.findViewById(R.id.history_list);
        // The RecyclerView lays out its row views only once the looper idles, and getChildAt needs
        // them.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    private static String names(RecyclerView list) {
        StringBuilder names = new StringBuilder();
        // Reads the laid-out child views in screen order, so it counts on all rows fitting on
        // screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.append(((TextView) list.getChildAt(i).findViewById(R.id.salaryName)).getText()).append(';');
        }
        return names.toString();
    }

    /** Long-presses the rows at the given positions and picks the action mode's item. */
    private static void act(RecyclerView list, int action, int... rows) {
        // Long presses select the rows; the action mode is then read from the adapter's actionMode
        // field by reflection, and its item is run as a menu tap would run it.
        for (int row : rows) {
            list.getChildAt(row).performLongClick();
        }
        ActionMode mode = ReflectionHelpers.getField(list.getAdapter(), "actionMode");
        mode.getMenu().performIdentifierAction(action, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void historyListsNewestFirstAndOpensEachRow() throws Exception {
        RecyclerView list = historyWithThreeRows();
        // Newest first: Summer was saved last and June first.
        assertEquals("Summer;July;June;", names(list));
        assertEquals("3", SalaryHistory.tv_counter.getText().toString());

        // Tapping a row opens the result screen of its type: the vacation row opens
        // CalcResultsVacation and the salary row PiePolylineChartActivity, each showing its stored
        // amounts.
        list.getChildAt(0).performClick();
        Intent opened = next(history);
        assertEquals(CalcResultsVacation.class.getName(), opened.getComponent().getClassName());
        list.getChildAt(1).performClick();
        Intent salary = next(history);
        assertEquals(PiePolylineChartActivity.class.getName(), salary.getComponent().getClassName());
        assertTrue(shown(Screens.open(salary)).contains("Gross amount: 1114.12"));
        assertTrue(shown(Screens.open(opened)).contains("Vacation amount: 460.46"));
    }

    @Test
    public void historyDeletesSelectedRowsAndAll() throws Exception {
        RecyclerView list = historyWithThreeRows();
        // Positions 0 and 2 are Summer and June, leaving July in the list, the counter and the
        // table.
        act(list, R.id.title_delete, 0, 2);
        assertEquals("July;", names(list));
        assertEquals("1", SalaryHistory.tv_counter.getText().toString());
        assertEquals("July|NET -> GROSS|1114.12|null;", table());

        // Delete all must empty both the table and the count.
        click(history, R.id.delete_all);
        assertEquals("0", SalaryHistory.tv_counter.getText().toString());
        assertEquals("", table());
    }

    @Test
    public void historyCopiesAndMarksPreferredRows() throws Exception {
        RecyclerView list = historyWithThreeRows();
        // June comes before Summer in the copied text though Summer was pressed first. Each row
        // starts with three line breaks, then its name, type and set amounts, so the vacation row
        // lists only four.
        act(list, R.id.title_copy, 0, 2);
        ClipboardManager clipboard = (ClipboardManager) history.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertEquals("\n\n\nJune\nGROSS -> NET\nGross amount: 1000.0\nNet amount: 899.0"
                + "\nTaxable amount: 0.0\nIncome tax: 0.0\nSocial insurance (DSMF): 86.0"
                + "\nUnemployment insurance: 5.0\nTrade union fee: 0.0\nMedical insurance: 10.0"
                + "\n\n\nSummer\nVACATION\nAverage monthly salary: 1000.0\nPay for one day: 32.89"
                + "\nVacation days: 14\nVacation amount: 460.46", copied);

        // Marking June lifts it above newer rows.
        act(list, R.id.title_add_to_preffered, 2);
        assertEquals("June;Summer;July;", names(list));
        // The mark is stored, so the row stays first when the history opens again.
        assertEquals("June;Summer;July;", names(open(SalaryHistory.class).findViewById(R.id.history_list)));

        // Unmarked, it falls back among the others when another row is marked.
        act(list, R.id.title_delete_from_preffered, 0);
        // Positions count in the list as the previous action left it.
        act(list, R.id.title_add_to_preffered, 1);
        assertEquals("Summer;June;July;", names(list));
    }
}
