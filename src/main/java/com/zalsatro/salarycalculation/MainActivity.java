/*
 * The app's start screen applies the stored language, shows the main layout and turns taps into
 * explicit intents. openCalculator starts one of three calculator screens, chosen by the tapped
 * view's id. The options menu starts the history screen or the settings screen.
 */
package com.zalsatro.salarycalculation;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The start screen. Each of its buttons opens one of the three calculators.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied before setContentView so the buttons show the chosen language.
        ChangeLocalization.setLocale(this);
        setContentView(R.layout.activity_main);
        getSupportActionBar().setTitle(R.string.app_name);
    }

    /**
     * Picks the calculator by the id of the tapped view; a view with any other id starts nothing.
     */
    public void openCalculator(View view) {
        switch (view.getId()) {
            case R.id.gross_to_net:
                startActivity(new Intent(this, CalcGrossToNet.class));
                break;
            case R.id.net_to_gross:
                startActivity(new Intent(this, CalcNetToGross.class));
                break;
            case R.id.vacation:
                startActivity(new Intent(this, CalcVacation.class));
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items other than history and settings fall through and start nothing.
        switch (item.getItemId()) {
            case R.id.history:
                startActivity(new Intent(this, SalaryHistory.class));
                break;
            case R.id.settings:
                startActivity(new Intent(this, SettingsActivity.class));
                break;
        }
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true lets the inflated main menu be shown.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }
}
