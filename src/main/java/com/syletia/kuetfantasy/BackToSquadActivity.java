package com.syletia.kuetfantasy;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the screens that the drawer opens. Their caller finished itself and passed "isHasSquad",
 * so Back, and the action bar's up arrow, open MySquad when it is "true" and TeamSelect2 otherwise.
 */
public abstract class BackToSquadActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onBackPressed() {
        boolean hasSquad = "true".equals(getIntent().getStringExtra("isHasSquad"));
        startActivity(new Intent(this, hasSquad ? MySquad.class : TeamSelect2.class));
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
