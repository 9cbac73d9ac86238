package com.zalsatro.salarycalculation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Lets the user choose the language that ChangeLocalization applies, and opens FeedbackSupport.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChangeLocalization.setLocale(this);
        setContentView(R.layout.settings);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.settings);

        // The radio tagged with the stored language starts checked. None is when the stored
        // language is not one of the app's.
        String language = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("language", "");
        RadioButton current = findViewById(R.id.languages).findViewWithTag(language);
        if (current != null) {
            current.setChecked(true);
        }
    }

    /**
     * Stores the tapped radio's language and shows this screen again in it.
     */
    public void onLanguageClicked(View view) {
        getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit()
                .putString("language", (String) view.getTag()).apply();
        recreate();
    }

    public void openFeedback(View view) {
        startActivity(new Intent(this, FeedbackSupport.class));
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
