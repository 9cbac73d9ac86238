/*
 * Vacation-pay screen: it reads either one average monthly amount or twelve monthly amounts, plus
 * a number of vacation days, then checks and parses them and hands the results to
 * CalcResultsVacation through an Intent. A checkbox decides which input is used. onCheckboxClicked
 * swaps the twelve-month table for the single amount field, and CalcVacation reads the same
 * checkbox state to choose its checks and its formula. onCreate has to run first, since it binds
 * every view field that ClearFields and the click handlers use. The ad banner is loaded in
 * onCreate and is paused, resumed and destroyed in step with the activity's own lifecycle.
 */
package com.zalsatro.salarycalculation;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ToolbarWidgetWrapper;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;

public class CalcVacation extends AppCompatActivity {

    /**
     * Results of the last calculation. Each successful run of CalcVacation overwrites them before
     * putting them in the Intent, so nothing from an earlier run is reused.
     */
    int v_vacation_days;
    double v_salary_amount, v_vacation_amount, v_average_salary, v_one_day_salary;
    private DrawerLayout mDrawerlayout;
    private ToolbarWidgetWrapper mToolbar;
    private AdView mAdView;
    NavigationView navigationView;
    TableLayout tableLayout;
    /**
     * editText and et_unchanged_amount are both looked up by R.id.unchanged_amount in onCreate, so
     * they hold the same view. The checks and parsing read it as editText, while ClearFields
     * clears it as et_unchanged_amount.
     */
    EditText editText, et_vacation_days;
    EditText et_month1, et_month2, et_month3, et_month4, et_month5, et_month6, et_month7, et_month8, et_month9, et_month10, et_month11, et_month12;
    CheckBox checkBox;
    Button bt_calc_vacation, bt_clear;
    EditText et_unchanged_amount;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //_________________Localizations_________________
        ChangeLocalization.setLocale(CalcVacation.this);

        setContentView(R.layout.calc_vacation);

        //--------------- ADDMOB ---------------
        mAdView = findViewById(R.id.adView);
        // A default request with no extra targeting, loaded into the banner from the layout.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        //---------------------------------------

        //_______________ActionBar_______________
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(Html.fromHtml("<meduim>" + getResources().getString(R.string.sal_vacation) + "</meduim>"));

        // The table holds the twelve month fields and is hidden while the checkbox is on, as set
        // in onCheckboxClicked.
        tableLayout = findViewById(R.id.table_months);

        editText = findViewById(R.id.unchanged_amount);

        bt_clear = findViewById(R.id.clear);

        et_month1 = findViewById(R.id.month1);
        et_month2 = findViewById(R.id.month2);
        et_month3 = findViewById(R.id.month3);
        et_month4 = findViewById(R.id.month4);
        et_month5 = findViewById(R.id.month5);
        et_month6 = findViewById(R.id.month6);
        et_month7 = findViewById(R.id.month7);
        et_month8 = findViewById(R.id.month8);
        et_month9 = findViewById(R.id.month9);
        et_month10 = findViewById(R.id.month10);
        et_month11 = findViewById(R.id.month11);
        et_month12 = findViewById(R.id.month12);


        et_unchanged_amount = findViewById(R.id.unchanged_amount);
        et_vacation_days = findViewById(R.id.vacation_days);
        checkBox = findViewById(R.id.checkBox);




    }

    /**
     * Empties all twelve month fields, the single amount and the day count, whatever the checkbox
     * state. The checkbox itself is left as it is, and so is the visible mode.
     */
    public void ClearFields(View view) {
        et_month1.getText().clear();
        et_month2.getText().clear();
        et_month3.getText().clear();
        et_month4.getText().clear();
        et_month5.getText().clear();
        et_month6.getText().clear();
        et_month7.getText().clear();
        et_month8.getText().clear();
        et_month9.getText().clear();
        et_month10.getText().clear();
        et_month11.getText().clear();
        et_month12.getText().clear();
        et_unchanged_amount.getText().clear();
        et_vacation_days.getText().clear();

    }

    /**
     * Only the first missing field in check order gets an error and a toast, and nothing is
     * calculated. The order is: the single amount (checkbox on), the vacation days, then month1 to
     * month12 (checkbox off). The vacation day count is parsed with Integer.parseInt and no comma
     * handling, so an entry like "14.5" is refused like any other text that is no number.
     */
    public void CalcVacation(View view) {

        if (checkBox.isChecked() == true & TextUtils.isEmpty(editText.getText())) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.sal_err2), 10).show();
            editText.setError(getResources().getString(R.string.sal_err5));
        } else if (TextUtils.isEmpty(et_vacation_days.getText())) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.sal_err2), 10).show();
            et_vacation_days.setError(getResources().getString(R.string.sal_err7));
        } else if (checkBox.isChecked() == false & TextUtils.isEmpty(et_month1.getText())) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.sal_err2), 10).show();
            et_month1.setError(getResources().getString(R.string.sal_err6));
        } else if (checkBox.isChecked() == false & TextUtils.isEmpty(et_month2.getText())) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.sal_err2), 10).show();
            et_month2.setError(getResources().getString(R.string.sal_err6));
        } else if (checkBox.isChecked() == false & TextUtils.isEmpty(et_month3.getText())) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.sal_err2), 10).show();
            et_month3.setError(getResources().getString(R.string.sal_err6));
        } else if (checkBox.isChecked() == false & TextUtils.isEmpty(et_month4.getText())) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.sal_err2), 10).show();
            et_month4.setError(getResources().getString(R.string.sal_err6));
        } else if (checkBox.isChecked() == false & TextUtils.isEmpty(et_month5.getText())) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.sal_err2), 10).show();
            et_month5.setError(getResources().getString(R.string.sal_err6));
        } else if (checkBox.isChecked() == false & TextUtils.isEmpty(et_month6.getText())) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.sal_err2), 10).show();
            et_month6.setError(getResources().getString(R.string.sal_err6));
        } else if (checkBox.isChecked() == false & TextUtils.isEmpty(et_month7.getText())) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.sal_err2), 10).show();
            et_month7.setError(getResources().getString(R.string.sal_err6));
        } else if (checkBox.isChecked() == false & TextUtils.isEmpty(et_month8.getText())) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.sal_err2), 10).show();
            et_month8.setError(getResources().getString(R.string.sal_err6));
        } else if (checkBox.isChecked() == false & TextUtils.isEmpty(et_month9.getText())) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.sal_err2), 10).show();
            et_month9.setError(getResources().getString(R.string.sal_err6));
        } else if (checkBox.isChecked() == false & TextUtils.isEmpty(et_month10.getText())) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.sal_err2), 10).show();
            et_month10.setError(getResources().getString(R.string.sal_err6));
        } else if (checkBox.isChecked() == false & TextUtils.isEmpty(et_month11.getText())) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.sal_err2), 10).show();
            et_month11.setError(getResources().getString(R.string.sal_err6));
        } else if (checkBox.isChecked() == false & TextUtils.isEmpty(et_month12.getText())) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.sal_err2), 10).show();
            et_month12.setError(getResources().getString(R.string.sal_err6));
        } else {

            // Text that is no number, such as a lone separator, is refused with the same toast
            // as a missing field.
            try {
                //Save the average salary amount
                if (checkBox.isChecked() == true) {
                    // This is always true at this point, because the first check already stopped
                    // the method when the checkbox is on and this field is empty.
                    if(editText.getText().length()> 0) {
                        // A decimal comma is turned into a dot so "1500,50" parses as 1500.5. Any
                        // other non-numeric text is refused below.
                        v_salary_amount = Double.parseDouble(editText.getText().toString().replaceAll(",", "."));
                        // With a single amount, the average is the number as entered, with no
                        // rounding to cents, unlike the twelve-month path below.
                        v_average_salary = v_salary_amount;
                    }


                } else {
                    // All twelve fields are guaranteed non-empty by the checks above, but each is
                    // still parsed separately, and non-numeric text is refused below.
                    v_salary_amount =   Double.parseDouble(et_month1.getText().toString().replaceAll(",", ".")) +
                                        Double.parseDouble(et_month2.getText().toString().replaceAll(",", ".")) +
                                        Double.parseDouble(et_month3.getText().toString().replaceAll(",", ".")) +
                                        Double.parseDouble(et_month4.getText().toString().replaceAll(",", ".")) +
                                        Double.parseDouble(et_month5.getText().toString().replaceAll(",", ".")) +
                                        Double.parseDouble(et_month6.getText().toString().replaceAll(",", ".")) +
                                        Double.parseDouble(et_month7.getText().toString().replaceAll(",", ".")) +
                                        Double.parseDouble(et_month8.getText().toString().replaceAll(",", ".")) +
                                        Double.parseDouble(et_month9.getText().toString().replaceAll(",", ".")) +
                                        Double.parseDouble(et_month10.getText().toString().replaceAll(",", ".")) +
                                        Double.parseDouble(et_month11.getText().toString().replaceAll(",", ".")) +
                                        Double.parseDouble(et_month12.getText().toString().replaceAll(",", ".")) ;

                    // The average of the twelve months is rounded to cents. A total of 10000 gives
                    // 833.333..., times 100 that is 83333.33, Math.round gives 83333, and the next
                    // line divides back to 833.33.
                    v_average_salary =  Math.round(v_salary_amount / 12 * 100);
                    v_average_salary = v_average_salary / 100;
                }

                //Save the number of vacation days
                v_vacation_days = Integer.parseInt(et_vacation_days.getText().toString());
            } catch (NumberFormatException e) {
                // A parse failure in any month, in the single amount or in the day count ends the
                // method here. No result screen opens, no field gets an error mark, and the fields
                // keep their text.
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.sal_err2), Toast.LENGTH_LONG).show();
                return;
            }

            // The daily rate is the average divided by 30.4, rounded to cents. For example, 833.33
            // / 30.4 is 27.4122..., times 100 that is 2741.22, which rounds to 2741 and becomes
            // 27.41.
            v_one_day_salary = Math.round(v_average_salary / 30.4 * 100);
            v_one_day_salary = v_one_day_salary / 100;

            // The product uses the already rounded daily rate and is rounded to cents again, so
            // 27.41 for 21 days gives 575.61. A day count of 0 gives 0, and since Integer.parseInt
            // accepts a leading minus sign, a negative count gives a negative amount.
            v_vacation_amount = Math.round(v_one_day_salary * v_vacation_days * 100);
            v_vacation_amount = v_vacation_amount / 100;

            // Three results go as double extras and the day count as an int extra, so whoever
            // reads them has to fetch each one with the matching type. i_type carries the fixed
            // text VACATION.
            Intent intent = new Intent(this, CalcResultsVacation.class);
            intent.putExtra("i_average_salary", v_average_salary);      //Ortalama Aylıq
            intent.putExtra("i_one_day_salary", v_one_day_salary);      //Günlük Mezuniyyət Pulu
            intent.putExtra("i_vacation_days", v_vacation_days);        //Mezuniyyət Günləri
            intent.putExtra("i_vacation_amount", v_vacation_amount);    //Mezuniyyət Məbləği
            intent.putExtra("i_type", "VACATION");
            startActivity(intent);

        }


    }

    /**
     * Switches between the two input modes. When the box is on, only the single amount field
     * shows; when it is off, only the month table shows. Hidden fields keep their text, but
     * CalcVacation reads only the inputs of the current mode.
     */
    public void onCheckboxClicked(View view) {

        boolean checked = ((CheckBox) view).isChecked();
        final int ID = view.getId();

        // Views with any other id are ignored, so the handler has no effect for them.
        if (ID == R.id.checkBox) {
            if (checked) {
                tableLayout.setVisibility(View.GONE);
                editText.setVisibility(View.VISIBLE);
            } else {
                tableLayout.setVisibility(View.VISIBLE);
                editText.setVisibility(View.GONE);



            }
        }
    }

    /**
     * Opens the history screen or the settings screen for the matching menu item. It returns false
     * for every item, including those two.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.history) {
            Intent intent = new Intent(this, SalaryHistory.class);
            startActivity(intent);
        }
        if (id == R.id.settings) {
            Intent intent = new Intent(this, SettingsActivity.class);
            startActivity(intent);
        }
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The shared main menu is inflated, and the history and settings entries are then made
        // visible explicitly on this screen.
        getMenuInflater().inflate(R.menu.main, menu);
        MenuItem item0 = menu.findItem(R.id.history);
        item0.setVisible(true);
        MenuItem settings = menu.findItem(R.id.settings);
        settings.setVisible(true);

        return true;
    }


    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }



    /**
     * The up arrow enabled in onCreate acts like the back key and leaves this screen.
     */
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onPause() {
        // The banner is paused before the activity pauses, resumed after it resumes and destroyed
        // before it is torn down. The null checks cover a banner view that was not found in the
        // layout.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }
 }
