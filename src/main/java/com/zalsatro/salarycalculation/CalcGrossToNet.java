package com.zalsatro.salarycalculation;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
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

public class CalcGrossToNet extends AppCompatActivity {

    //global deyishenler
    EditText et_gross_amount, et_1;
    Button bt_calculate;
    RadioButton radioButton, rb_1, rb_2;
    RadioGroup radioGroup;
    int v_sector;
    double v_discount_amount = 0 ,
            v_gross_amount = 0,
            v_net_amount = 0,
            v_labor_percent = 0,
            v_amount_for_tax_calc = 0,
            v_dsmf = 0,
            v_tax_amount = 0,
            v_insurance = 0,
            v_labor_amount = 0,
            v_medical_ins = 0;
    TextView tv_1, tv_2;
    private AdView mAdView;


    /**
     * Medical insurance is deducted by default until its checkbox is cleared.
     */
    Boolean checked_med_ins = true;
    Spinner spinner;


    private DrawerLayout mDrawerlayout;
    NavigationView navigationView;
    private ToolbarWidgetWrapper mToolbar;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //dili secirik loculizationa gore
        ChangeLocalization.setLocale(this);


        //layouta bu classi bagliyiriq
        setContentView(R.layout.calc_gross_to_net);



        //Admob elanini tanimlayiririq
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        //menyu duymesini activ edirik
        androidx.appcompat.app.ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setHomeButtonEnabled(true);
        ab.setTitle(Html.fromHtml("<meduim>GROSS -> NET</meduim>"));


        //textboxlari bagliyiriq
        et_gross_amount = findViewById(R.id.gross_amount);
        tv_1 = findViewById(R.id.hesablanan_emek_haqqı);
        tv_2 = findViewById(R.id.percent_label);
        et_1 = findViewById(R.id.percent_text);

        //all radioları, chekboxları bagliyiriq
        radioGroup = findViewById(R.id.radio_group);
        rb_1 = findViewById(R.id.radiobtn1);
        rb_2 = findViewById(R.id.radiobtn2);

        //Spinneri bagliyiriq
        spinner = findViewById(R.id.spinner);

        //hesabla duymesini bagliyiriq
        bt_calculate = findViewById(R.id.calculate_gross);
        bt_calculate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //eger gross  bosdursa
                if(TextUtils.isEmpty(et_gross_amount.getText())){
                        et_gross_amount.setError(getResources().getString(R.string.sal_err1));
                }
                //eger sektor secilmeyibse
                else if(radioGroup.getCheckedRadioButtonId() == -1){
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.sal_err2), Toast.LENGTH_LONG).show();
                    rb_1.setError(getResources().getString(R.string.sal_err3));
                    rb_2.setError(getResources().getString(R.string.sal_err3));
                }
                //eger herseyde duzgundurse
                else {
                    String string;
                    rb_1.setError(null);
                    rb_2.setError(null);


                    //textboxdaki amount`u stringe cevirib sonra double ceviririk
                    if (et_gross_amount.getText().length() > 0)
                    {
                        string = et_gross_amount.getText().toString();
                        // Commas become dots so that a decimal comma typed by the user parses as a
                        // decimal point. Text that still is no number is refused on the field.
                        try {
                            v_gross_amount = Double.parseDouble(string.replaceAll(",", "."));
                        } catch (NumberFormatException e) {
                            et_gross_amount.setError(getResources().getString(R.string.sal_err1));
                            return;
                        }
                    }

                    //textboxdaki emeke haqqi sertleri yoxlayiriq eger null deyilse yuxariki kimi converceyliyik
                    if (et_1.getText().length() > 0)
                    {
                        string = et_1.getText().toString();
                        try {
                            v_labor_percent = Double.parseDouble(string.replaceAll(",", "."));
                        } catch (NumberFormatException e) {
                            et_1.setError(getResources().getString(R.string.sal_err2));
                            return;
                        }
                    } else {
                        // An emptied percent field deducts nothing for labor.
                        v_labor_percent = 0;
                    }

                    //amount for tacxa calc emeliyyati
                    v_amount_for_tax_calc = v_gross_amount - v_discount_amount;

                    // One of the two radios is always checked here, because the -1 check above
                    // returns early.
                    if (rb_1.isChecked())
                    {

                        //vergi hesablanmasi qiymet funksiyalarinin yoxlanmasi
                        if (v_gross_amount <= 8000)
                        {
                            v_tax_amount = 0;
                            // At or below 8000 there is no tax, and the taxable base sent to the
                            // chart is forced to 0 as well.
                            v_amount_for_tax_calc = 0;
                        }
                        else if(v_gross_amount > 8000){
                            // A discount that takes the amount below 8000 leaves nothing to tax.
                            v_amount_for_tax_calc = Math.max(0, v_amount_for_tax_calc - 8000);
                            // Sector 1 taxes 14% of the discounted amount above 8000. Example:
                            // gross 10000, discount 0 gives (10000 - 8000) * 0.14 = 280.
                            v_tax_amount = Math.round(v_amount_for_tax_calc * 0.14 * 100) / 100.0d;
                        }


                        //Dsmf emeliyyatlari
                        if (v_gross_amount < 200 ) {
                            v_dsmf = Math.round(v_gross_amount * 0.03 * 100) / 100.0d;
                        } else  if (v_gross_amount >= 200 ) {
                            // The first 200 is charged at 3% (a fixed 6), and the part above 200
                            // at 10%. Example: gross 1000 gives 6 + 800 * 0.1 = 86.
                            v_dsmf = Math.round((((v_gross_amount - 200) * 0.1) + 6) * 100) / 100.0d;
                        }


                        //tibbi sigorta emeliyyati
                        if (checked_med_ins) {
                            if(v_gross_amount <= 8000){
                                v_medical_ins = Math.round((v_gross_amount * 0.01) * 100) / 100.0d;
                            } else if (v_gross_amount > 8000) {
                                // 80 is 1% of 8000, and the part above 8000 is charged at 0.5%.
                                // Example: gross 10000 gives 80 + 10 = 90.
                                v_medical_ins = Math.round(((80 + ((v_gross_amount - 8000) * 0.005))) * 100) / 100.0d;
                            }
                        }


                    } else  if (rb_2.isChecked())
                    {

                        //vergi  emeliyyatlari
                        if (v_gross_amount <= 2500) {
                            if (v_gross_amount <= 200) {                   //200 den azdirsa vergi yoxdur
                                v_tax_amount = 0;
                            } else  if (v_gross_amount > 200) {      //200 den coxdursa 14%
                                // The tax base here is the discounted amount, but the 200 and 2500
                                // bands are chosen by gross. Example: gross 1000, discount 0 gives
                                // 800 * 0.14 = 112. A discount that takes it below 200 gives no tax.
                                v_tax_amount = Math.max(0, Math.round(((v_amount_for_tax_calc - 200) * 0.14) * 100) / 100.0d);
                            }
                        } else if (v_gross_amount > 2500) {
                            // 350 is 14% of the 2300 between 200 and 2500. Example: gross 3000,
                            // discount 0 gives 500 * 0.25 + 350 = 475.
                            v_tax_amount = Math.round(((v_amount_for_tax_calc - 2500) * 0.25 + 350) * 100) / 100.0d;
                        }


                        //DSMF emeliyyatlari
                        v_dsmf = Math.round( (v_gross_amount * 0.03) * 100) / 100.0d;


                        //tibbi sigorta emeliyyati
                        if (checked_med_ins) {
                            if(v_gross_amount <= 8000){
                                v_medical_ins = Math.round((v_gross_amount * 0.02) * 100) / 100.0d;
                            } else if (v_gross_amount > 8000) {
                                // 160 is 2% of 8000, and the part above 8000 is charged at 0.5%.
                                v_medical_ins = Math.round(((160 + ((v_gross_amount - 8000) * 0.005))) * 100) / 100.0d;
                            }
                        }
                    }



                    // Both sectors deduct 0.5% of gross here.
                    v_insurance = Math.round((v_gross_amount * 0.005) * 100) / 100.0d;


                    //Emek haqqi hesablanirsa
                    v_labor_amount = Math.round((v_gross_amount * (v_labor_percent / 100)) * 100) / 100.0d;


                    //netin hesablanmasi
                    v_net_amount = Math.round((v_gross_amount - v_tax_amount - v_dsmf - v_insurance - v_medical_ins - v_labor_amount) * 100) / 100.0d;


                    Intent intent = new Intent(CalcGrossToNet.this, PiePolylineChartActivity.class);
                    //putExtra den istifade edirik bir classdan digerine deyishenleri gonderirik
                    intent.putExtra("i_gross_amount", v_gross_amount);
                    intent.putExtra("i_amount_for_tax_calc", v_amount_for_tax_calc);
                    intent.putExtra("i_tax_amount", v_tax_amount);
                    intent.putExtra("i_dsmf", v_dsmf);
                    intent.putExtra("i_insurance", v_insurance);
                    intent.putExtra("i_labor_amount", v_labor_amount);
                    intent.putExtra("i_net_amount", v_net_amount);
                    intent.putExtra("i_medical_ins", v_medical_ins);
                    intent.putExtra("i_type", "GROSS -> NET");
                    //Yeni activityi baslati
                    startActivity(intent);


                }
            }

        });


        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                //Spinner`e gelen item ve index
                int index = spinner.getSelectedItemPosition();
                //string-array-larla erisirem stringe
                Resources res = getResources();
                String[] discount_values = res.getStringArray(R.array.salary_distcounts_values);
                //indexe bagli string arrayden index secrik
                String str_discount_amount=discount_values[index];
                //string indekse int edirik
                int integer_discount_amount = Integer.valueOf(str_discount_amount);
                //int-i double edirik
                v_discount_amount=integer_discount_amount;

            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });



    }


    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    public void onCheckboxClicked(View view) {
        boolean checked = ((CheckBox) view).isChecked();
        switch (view.getId()){
                case  R.id.checkBox:              //emek haqqi checkbox
                if (checked){     //eger basilirsa yeni 1 ve 2ci textler ve EdditTextler gorsensin
                    tv_1.setVisibility(View.VISIBLE);
                    tv_2.setVisibility(View.VISIBLE);
                    et_1.setVisibility(View.VISIBLE);
                }
                else{
                    //eger basilmiris yeniden secirse gorunmesin
                    tv_1.setVisibility(View.GONE);
                    tv_2.setVisibility(View.GONE);
                    et_1.setVisibility(View.GONE);
                    // Clearing the field and the percent together means a later calculation
                    // deducts nothing for labor.
                    et_1.getText().clear();
                    v_labor_percent = 0;
                }
                break;

                case R.id.check_med_ins:
                if (checked){
                    checked_med_ins = true;
                }
                else{
                    checked_med_ins = false;
                    // The last computed amount is zeroed so it is not subtracted from the net on
                    // the next calculation.
                    v_medical_ins = 0;
                }
                break;

        }
    }

    public void onRadioButtonClicked(View view) {
        //veribilerdeki radio duyme secilerse
        int selectedId=radioGroup.getCheckedRadioButtonId();

        //veribilerden secdiyimiz secimi yadda saxlayiriq
        radioButton=findViewById(selectedId);
        // This holds the view id of the checked radio, not a position, and is -1 when none is
        // checked.
        v_sector =selectedId;

      //hesablamadaki textboxdan focusu goturek tezden basilmasin, klaviaturanida gizledek
        et_gross_amount.clearFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_gross_amount.getWindowToken(), 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        // yan menyuda birinin basildigini tutaq
        switch (item.getItemId()) {

            case R.id.history:

                //menyu bolmesindeki duymeye click olunarsa kecidi baslatmaq ucun
                Intent history = new Intent(CalcGrossToNet.this, SalaryHistory.class);
                startActivity(history);
                break;

            case R.id.settings:

                //menyu bolmesindeki duymeye click olunarsa kecidi baslatmaq ucun
                Intent intent = new Intent(CalcGrossToNet.this, SettingsActivity.class);
                startActivity(intent);
                break;



        }



        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        //menyuda olan duymeleri gostermek
        MenuItem item = menu.findItem(R.id.history);
        item.setVisible(true);
        //menyuda olan duymeleri gostermek
        MenuItem item1 = menu.findItem(R.id.settings);
        item1.setVisible(true);
        return true;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    /** Called when leaving the activity */
    @Override
    public void onPause() {
        // The ad is paused before the activity pauses and resumed only after super.onResume.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    /** Called when returning to the activity */
    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    /** Called before the activity is destroyed */
    @Override
    public void onDestroy() {
        // The ad view is destroyed before the activity so it does not outlive it.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();

    }


}
