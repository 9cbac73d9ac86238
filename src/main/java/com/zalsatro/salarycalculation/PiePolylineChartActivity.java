package com.zalsatro.salarycalculation;

import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shows the amounts of a calculation with their labels and saves it to history under the name
 * the user types. Opened from history with "i_id", it shows that saved row, and saving renames it.
 */
public class PiePolylineChartActivity extends AppCompatActivity {

    /**
     * The calculators' extras, in the order of the table's columns from gross_amount to
     * vacation_amount.
     */
    static final String[] EXTRAS = {"i_gross_amount", "i_net_amount", "i_amount_for_tax_calc",
            "i_tax_amount", "i_dsmf", "i_insurance", "i_labor_amount", "i_medical_ins",
            "i_average_salary", "i_one_day_salary", "i_vacation_days", "i_vacation_amount"};
    static final int[] LABELS = {R.string.gross_amount, R.string.net_amount,
            R.string.amount_for_tax, R.string.tax_amount, R.string.dsmf, R.string.insurance,
            R.string.labor_amount, R.string.medical_insurance, R.string.average_salary,
            R.string.one_day_salary, R.string.vacation_days, R.string.vacation_amount};
    /** The index of gross_amount in a row of the history table. */
    static final int FIRST_AMOUNT_COLUMN = 4;

    String v_id;
    String v_type;
    String[] v_amounts = new String[EXTRAS.length];
    EditText et_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChangeLocalization.setLocale(this);
        setContentView(R.layout.calc_results);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        et_name = findViewById(R.id.calculation_name);

        v_id = getIntent().getStringExtra("i_id");
        if (v_id != null) {
            DataBaseHelperSalaryHistory db = new DataBaseHelperSalaryHistory(this);
            Cursor row = db.getDataByRecordID(v_id);
            if (row.moveToFirst()) {
                et_name.setText(row.getString(2));
                v_type = row.getString(3);
                v_amounts = amounts(row);
            }
            row.close();
            db.close();
        } else {
            v_type = getIntent().getStringExtra("i_type");
            // Amounts the calculator did not send stay null and are stored empty.
            Bundle extras = getIntent().getExtras();
            for (int i = 0; i < EXTRAS.length; i++) {
                if (extras.containsKey(EXTRAS[i])) {
                    v_amounts[i] = String.valueOf(extras.get(EXTRAS[i]));
                }
            }
        }
        getSupportActionBar().setTitle(v_type);
        ((TextView) findViewById(R.id.results)).setText(describe(getResources(), v_amounts));
    }

    /**
     * The amount columns of the cursor's current row.
     */
    static String[] amounts(Cursor row) {
        String[] amounts = new String[EXTRAS.length];
        for (int i = 0; i < amounts.length; i++) {
            amounts[i] = row.getString(FIRST_AMOUNT_COLUMN + i);
        }
        return amounts;
    }

    /**
     * A line for each amount that is set: its label and its value.
     */
    static String describe(Resources res, String[] amounts) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < amounts.length; i++) {
            if (amounts[i] != null) {
                text.append(text.length() > 0 ? "\n" : "").append(res.getString(LABELS[i])).append(": ").append(amounts[i]);
            }
        }
        return text.toString();
    }

    /**
     * Adds the calculation to history, or renames the saved row that this screen shows.
     */
    public void saveCalculation(View view) {
        DataBaseHelperSalaryHistory db = new DataBaseHelperSalaryHistory(this);
        String name = et_name.getText().toString();
        if (v_id == null) {
            // getData orders this text newest first.
            String dateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
            v_id = db.InsertData(dateTime, name, v_type, v_amounts[0], v_amounts[1], v_amounts[2],
                    v_amounts[3], v_amounts[4], v_amounts[5], v_amounts[6], v_amounts[7],
                    v_amounts[8], v_amounts[9], v_amounts[10], v_amounts[11]);
        } else {
            db.updateCalculationName(v_id, name);
        }
        db.close();
        Toast.makeText(this, R.string.saved, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
