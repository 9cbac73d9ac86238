package com.zalsatro.salarycalculation;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the saved calculations through ListViewHistoryAdapter, with their count.
 */
public class SalaryHistory extends AppCompatActivity {

    /**
     * The number of listed rows. ListViewHistoryAdapter sets it whenever it changes the list.
     */
    public static TextView tv_counter;
    RecyclerView recyclerView;
    ListViewHistoryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChangeLocalization.setLocale(this);
        setContentView(R.layout.salary_history);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.history);
        tv_counter = findViewById(R.id.counter);
        recyclerView = findViewById(R.id.history_list);
    }

    /**
     * The list is read again whenever the screen shows, so a row renamed on its result screen
     * shows its new name.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ArrayList<HashMap<String, String>> data = new ArrayList<>();
        DataBaseHelperSalaryHistory db = new DataBaseHelperSalaryHistory(this);
        Cursor row = db.getData();
        while (row.moveToNext()) {
            String[] amounts = PiePolylineChartActivity.amounts(row);
            HashMap<String, String> map = new HashMap<>();
            map.put("ID", row.getString(0));
            map.put("DATE_TIME", row.getString(1));
            map.put("NAME", row.getString(2));
            map.put("TYPE", row.getString(3));
            map.put("GROSS_AMOUNT", amounts[0]);
            map.put("NETT_AMOUNT", amounts[1]);
            map.put("AVERAGE_SALARY", amounts[8]);
            map.put("ONE_DAY_SALARY", amounts[9]);
            map.put("VACATION_DAYS", amounts[10]);
            map.put("VACATION_AMOUNT", amounts[11]);
            map.put("SELECTED", "false");
            // updatePrefferedByRecordId stores the preferred flag in the datetime column.
            map.put("SCAN_PREFFERED", "Y".equals(row.getString(1)) ? "Y" : "N");
            map.put("SCAN_DESCR", row.getString(2));
            map.put("SCAN_TEXT_FORMATTED", row.getString(2) + "\n" + row.getString(3) + "\n"
                    + PiePolylineChartActivity.describe(getResources(), amounts));
            data.add(map);
        }
        row.close();
        db.close();
        adapter = new ListViewHistoryAdapter(this, data);
        recyclerView.setAdapter(adapter);
        tv_counter.setText(String.valueOf(data.size()));
    }

    /**
     * Empties the list and the history table.
     */
    public void deleteAll(View view) {
        DataBaseHelperSalaryHistory db = new DataBaseHelperSalaryHistory(this);
        db.deleteAllRecords();
        db.close();
        adapter.clearAllList();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
