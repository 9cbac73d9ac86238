/*
 * Works out the gross salary that yields a typed net amount, then breaks that gross into tax,
 * DSMF, insurance, medical insurance and labor deductions, and opens PiePolylineChartActivity with
 * every figure as an Intent extra. The gross is found by inverting a per-band formula, "gross =
 * (net − offset) / coefficient", whose bands and rates depend on the chosen sector radio button
 * (rb_1 or rb_2). The deductions are then recomputed forward from that gross. The spinner
 * listener, the checkbox handler and the radio handler only store state in fields. The calculate
 * button's click handler reads those fields, so a discount counts only once the spinner has
 * reported a selection.
 */
package com.zalsatro.salarycalculation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ToolbarWidgetWrapper;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;

public class CalcNetToGross extends AppCompatActivity {
    Spinner spinner;
    int v_sector;
    /**
     * Tax-free discount taken off the gross before tax; it stays 0 until the spinner listener sets
     * it from the selected entry.
     */
    double v_discount_amount = 0;
    double v_gross_amount = 0;
    double v_net_amount = 0;
    TextView tv_1,tv_2;
    EditText et_1, et_net_amount;
    double v_labor_percent = 0;
    double v_amount_for_tax_calc = 0;
    double v_dsmf = 0;
    double v_tax_amount = 0;
    double v_insurance = 0;
    double v_labor_amount = 0;
    /**
     * Share of gross left as net within the current band, after the fixed-rate deductions and the
     * labor percentage; the gross is net divided by it.
     */
    double v_coeff = 0;
    double v_medical_ins = 0;
    RadioButton radioButton, rb_1, rb_2;
    RadioGroup radioGroup;
    Button bt_calculate;
    /**
     * Medical insurance is included by default; onCheckboxClicked turns it off, and every branch
     * of the calculation checks this flag.
     */
    Boolean checked_med_ins = true;
    private DrawerLayout mDrawerlayout;
    NavigationView navigationView;
    private ToolbarWidgetWrapper mToolbar;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so whatever it changes is already in place when the layout
        // is inflated.
        ChangeLocalization.setLocale(this);
        setContentView(R.layout.calc_net_to_gross);
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(Html.fromHtml("<meduim>NET -> GROSS</meduim>"));
        et_net_amount = findViewById(R.id.net_amount);
        tv_1 = findViewById(R.id.hesablanan_emek_haqqı);
        tv_2 = findViewById(R.id.percent_label);
        et_1 = findViewById(R.id.percent_text);
        radioGroup = findViewById(R.id.radio_group);
        rb_1 = findViewById(R.id.radiobtn1);
        rb_2 = findViewById(R.id.radiobtn2);

        spinner = findViewById(R.id.spinner);

        bt_calculate = findViewById(R.id.calculate_gross);

        bt_calculate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and the first failure stops the calculation: an empty net
                // amount comes first, then a missing sector choice.
                if(TextUtils.isEmpty(et_net_amount.getText())) {
                    et_net_amount.setError(getResources().getString(R.string.sal_err4));
                } else if(radioGroup.getCheckedRadioButtonId() == -1){
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.sal_err2), Toast.LENGTH_LONG).show();
                    rb_1.setError(getResources().getString(R.string.sal_err3));
                    rb_2.setError(getResources().getString(R.string.sal_err3));
                }
                else {

                    // Clears the errors left by an earlier attempt that had no sector chosen.
                    rb_1.setError(null);
                    rb_2.setError(null);

                    // Commas are turned into dots so that "1234,5" parses as 1234.5. Text that
                    // still is no number is refused on its field.
                    try {
                        if( (et_net_amount.getText().length() >0))
                            v_net_amount = Double.parseDouble(et_net_amount.getText().toString().replaceAll(",", "." ));
                    } catch (NumberFormatException e) {
                        et_net_amount.setError(getResources().getString(R.string.sal_err4));
                        return;
                    }
                    // An empty percent field deducts nothing for labor.
                    try {
                        if((et_1.getText().length() > 0))
                            v_labor_percent = Double.parseDouble(et_1.getText().toString().replaceAll(",", "." ));
                        else
                            v_labor_percent = 0;
                    } catch (NumberFormatException e) {
                        et_1.setError(getResources().getString(R.string.sal_err2));
                        return;
                    }


                    //for state sector
                    if(rb_1.isChecked()) {
                        // Lowest band, where the deductions are pure percentages, e.g. with
                        // medical insurance and no labor percent, net 100 gives 100 / 0.955 =
                        // 104.71.
                        if (v_net_amount <= 193) {
                            if (checked_med_ins) {
                                v_coeff = 0.955 - v_labor_percent / 100;
                            } else {
                                v_coeff = 0.965 - v_labor_percent / 100;
                            }
                            v_gross_amount = (double) Math.round((v_net_amount / v_coeff) * 100) / 100;
                        } else if (v_net_amount > 193 && v_net_amount <= 7094) {
                            if (checked_med_ins) {
                                v_coeff = 0.885 - v_labor_percent / 100;
                            } else {
                                v_coeff = 0.895 - v_labor_percent / 100;
                            }
                            v_gross_amount = (double) Math.round(((v_net_amount - 14) / v_coeff) * 100) / 100;
                        } else if (v_net_amount > 7094 && v_net_amount <= 7174) {
                            // Above a gross of 8000 the labor percentage is not in the divisor,
                            // e.g. with medical insurance, net 7169 gives 75 / 0.75 = 100 above
                            // 8000, so 8100.
                            if (checked_med_ins) {
                                v_gross_amount = (double) Math.round(((v_net_amount - 7094) / 0.75) * 100) / 100 + 8000;
                            } else {
                                // Without medical insurance the lower formula holds up to a net
                                // of 7174, which is a gross of 8000.
                                v_coeff = 0.895 - v_labor_percent / 100;
                                v_gross_amount = (double) Math.round(((v_net_amount - 14) / v_coeff) * 100) / 100;
                            }
                        } else if (v_net_amount > 7174) {
                            if(checked_med_ins) {
                                v_gross_amount = (double) Math.round(((v_net_amount - 7094) / 0.75) * 100) / 100 + 8000;
                            } else {
                                // 14% tax, 10% DSMF and 0.5% insurance leave 0.755 of the gross
                                // above 8000: net 7929 gives 755 / 0.755 = 1000, so 9000.
                                v_gross_amount = (double) Math.round(((v_net_amount - 7174) / 0.755) * 100) / 100 + 8000;
                            }
                        }

                    }

                    else if(rb_2.isChecked()) {
                        // Private sector bands, with rates that differ from the state sector's.
                        if (v_net_amount < 193) {
                            if (checked_med_ins) {
                                v_coeff = 0.945 - v_labor_percent/100;
                            } else {
                                v_coeff = 0.965 - v_labor_percent/100;
                            }
                            v_gross_amount = (double)Math.round((v_net_amount/v_coeff) * 100) / 100;
                        } else if (v_net_amount <= 2090.5) {
                            if (checked_med_ins) {
                                // The product is rounded to three decimals so the coefficient
                                // comes out as 0.805 minus the labor fraction, e.g. 0.785 for a 2%
                                // labor rate.
                                v_coeff = 0.8049999999999999 - (v_labor_percent / 100);
                                v_coeff = (double) Math.round(v_coeff * 1000) /1000;
                            } else {
                                v_coeff = 0.825 - v_labor_percent/100;
                            }
                            // First guess with the lower tax bracket, e.g. with medical insurance
                            // and 0% labor, net 2000 gives 1972 / 0.805 = 2449.69, which stays
                            // below 2500.
                            v_gross_amount = (double)Math.round(((v_net_amount - 28) / v_coeff) * 100) / 100;

                            // When the first guess passes a gross of 2500, the 25% bracket applies
                            // instead, and the gross is recomputed with the offset 275 and the
                            // smaller coefficient.
                            if(v_gross_amount >2500) {
                                if(checked_med_ins){
                                    v_coeff = 0.695 - v_labor_percent/100;
                                } else {
                                    v_coeff = 0.715 - v_labor_percent/100;
                                }
                                v_gross_amount =(double)Math.round(((v_net_amount - 275) / v_coeff) * 100) / 100;
                            }

                        } else if (v_net_amount > 2090.5 && v_net_amount <= 5835) {
                            if(checked_med_ins){
                                v_coeff = 0.695 - v_labor_percent/100;
                            } else {
                                v_coeff = 0.715 - v_labor_percent/100;
                            }
                            v_gross_amount =(double)Math.round(((v_net_amount - 275) / v_coeff) * 100) / 100;
                        } else if(v_net_amount > 5835) {
                            if(checked_med_ins){
                                // With medical insurance, each unit of net above 5835 costs 1 /
                                // 0.71 of gross on top of 8000, e.g. net 6545 gives 710 / 0.71 =
                                // 1000, so 9000.
                                v_gross_amount = (double) Math.round(((v_net_amount - 5835) / 0.71) * 100) / 100 + 8000;
                            } else {
                                v_coeff = 0.715 - v_labor_percent/100;
                                v_gross_amount =(double)Math.round(((v_net_amount - 275) / v_coeff) * 100) / 100;
                            }
                        }
                    }


                    // The discount lowers only the taxable base. DSMF and the insurances below are
                    // still taken from the full gross.
                    v_amount_for_tax_calc = v_gross_amount - v_discount_amount;
                    //tax calc for state sector
                    if(rb_1.isChecked()) {
                        // State sector gross up to 8000 bears no income tax, so the taxable amount
                        // is also shown as 0.
                        if (v_gross_amount <= 8000) {
                            v_tax_amount = 0;
                            v_amount_for_tax_calc = 0;
                        } else if (v_gross_amount > 8000) {
                            // A discount that takes the amount below 8000 leaves nothing to tax.
                            v_amount_for_tax_calc = Math.max(0, (double)Math.round((v_amount_for_tax_calc - 8000) * 100) / 100);
                            // Example: gross 9000 with no discount leaves 1000 taxable, and 1000 ×
                            // 0.14 gives a tax of 140.
                            v_tax_amount = (double)Math.round((v_amount_for_tax_calc * 0.14)*100) / 100;
                        }

                        // DSMF is 3% up to 200, then a fixed 6 plus 10% of the part above 200,
                        // e.g. gross 1000 gives 6 + 80 = 86.
                        if(v_gross_amount < 200) {
                            v_dsmf = (double)Math.round((v_gross_amount * 0.03) * 100) / 100;
                        } else if (v_gross_amount >= 200){
                            v_dsmf = (double)Math.round(((6+(v_gross_amount-200) * 0.1))*100)/100;
                        }

                        if(checked_med_ins){
                            // 1% up to 8000, so 80 at 8000, then 0.5% of the part above it, e.g.
                            // gross 9000 gives 85.
                            if(v_gross_amount <= 8000){
                                v_medical_ins = (double)Math.round((v_gross_amount *0.01)*100)/100;
                            } else if(v_gross_amount > 8000) {
                                v_medical_ins = (double)Math.round((80+(v_gross_amount-8000) * 0.005)*100)/100;
                            }
                        }
                    }

                    //tax calc for private sector
                    else if(rb_2.isChecked()) {
                        if (v_gross_amount <= 2500) {
                            {
                                if (v_gross_amount <= 200){
                                    v_tax_amount = 0;
                                } else {
                                    // Tax is 14% of the discounted gross above 200, and none
                                    // below it. Gross 1000 with no discount gives 112.
                                    v_tax_amount = Math.max(0, (double) Math.round(((v_amount_for_tax_calc - 200) * 0.14)*100) / 100);
                                }
                            }
                        }
                        else if (v_gross_amount > 2500) {
                            // 350 is 14% of the first 2500, and 25% applies to the rest, e.g.
                            // gross 3000 with no discount gives 350 + 125 = 475.
                            v_tax_amount = (double) Math.round((350 + (v_amount_for_tax_calc - 2500) * 0.25)*100)/100;
                        }
                        // Private sector DSMF is a flat 3% of the gross, with no band split.
                        v_dsmf = (double) Math.round((v_gross_amount * 0.03)*100) / 100;
                        if(checked_med_ins) {

                            if (v_gross_amount <= 8000) {
                                // 2% up to 8000, so 160 at 8000, then 0.5% above it.
                                v_medical_ins = (double) Math.round((v_gross_amount * 0.02)*100)/100;
                            } else if(v_gross_amount > 8000) {
                                v_medical_ins = (double) Math.round((160 + (v_gross_amount - 8000) * 0.005)*100)/100;
                            }
                        }
                    }

                    // Both sectors use the same 0.5% insurance on the full gross, and labor is the
                    // entered percentage of gross, e.g. 2% of 1114.12 gives 22.28.
                    v_insurance =(double)Math.round((v_gross_amount * 0.005) * 100) / 100;
                    v_labor_amount = (double)Math.round((v_gross_amount * (v_labor_percent / 100)) * 100) / 100;

                    // launch PieChart Activity
                    Intent redirect = new Intent(CalcNetToGross.this, PiePolylineChartActivity.class);
                    // The extras carry every computed figure under the "i_" keys, and i_type
                    // labels the direction of the calculation.
                    redirect.putExtra("i_gross_amount",v_gross_amount);
                    redirect.putExtra("i_amount_for_tax_calc",v_amount_for_tax_calc);
                    redirect.putExtra("i_tax_amount",v_tax_amount);
                    redirect.putExtra("i_dsmf",v_dsmf);
                    redirect.putExtra("i_insurance",v_insurance);
                    redirect.putExtra("i_labor_amount",v_labor_amount);
                    redirect.putExtra("i_net_amount", v_net_amount);
                    redirect.putExtra("i_medical_ins", v_medical_ins);
                    redirect.putExtra("i_type","NET -> GROSS");
                    startActivity(redirect);
                }
            }
        });

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position argument is replaced by the spinner's current selection, and the
                // string at that position is parsed as a whole number. Integer.parseInt throws if
                // an entry is not a plain integer.
                position = spinner.getSelectedItemPosition();
                String[] items = getResources().getStringArray(R.array.salary_distcounts_values);
                v_discount_amount = Integer.parseInt(items[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Serves two checkboxes, told apart by view id: one shows or hides the labor percent fields,
     * the other toggles medical insurance.
     */
    public void onCheckboxClicked(View view) {

        boolean checked = ((CheckBox) view).isChecked();

        switch(view.getId()) {
            case R.id.checkBox:
                if (checked) {
                    tv_1.setVisibility(View.VISIBLE);
                    tv_2.setVisibility(View.VISIBLE);
                    et_1.setVisibility(View.VISIBLE);
                }
                else {
                    tv_1.setVisibility(View.GONE);
                    tv_2.setVisibility(View.GONE);
                    et_1.setVisibility(View.GONE);
                    // Emptying the field matters because the click handler reads it again, and an
                    // empty field gives a labor percent of 0.
                    et_1.getText().clear();
                    v_labor_percent = 0;
                }
                break;
            case R.id.check_med_ins:
                if(checked) {
                    checked_med_ins = true;
                } else {
                    checked_med_ins = false;
                    // Resets the stored amount, since the calculation no longer assigns
                    // v_medical_ins while the flag is false.
                    v_medical_ins = 0;
                }
                break;
        }
    }

    public void onRadioButtonClicked(View view) {
        // Get selected radio button from radioGroup
        int selectedId = radioGroup.getCheckedRadioButtonId();

        // Find the radiobutton by returned id
        radioButton = findViewById(selectedId);
        // Stores the checked button's id. The calculation itself reads rb_1 and rb_2 directly.
        v_sector = selectedId;
        et_net_amount.clearFocus();

        // Hides the soft keyboard once a sector is picked, so the rest of the form stays visible.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_net_amount.getWindowToken(), 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.history:
                startActivity(new Intent(this, SalaryHistory.class));
                break;
            case R.id.settings:
                startActivity(new Intent(this, SettingsActivity.class));
                break;
            default:
                return false;
        }
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Inflates the shared main menu and makes its history and settings items visible on this
        // screen.
        inflater.inflate(R.menu.main, menu);
        menu.findItem(R.id.history).setVisible(true);
        menu.findItem(R.id.settings).setVisible(true);
        return true;
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

    }


    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow acts as the back button.
        onBackPressed();
        return true;
    }

    @Override
    public void onPause() {
        // The ad view follows the activity lifecycle: it is paused before super.onPause and
        // resumed after super.onResume.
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
        // The ad view is destroyed before super.onDestroy.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

}
