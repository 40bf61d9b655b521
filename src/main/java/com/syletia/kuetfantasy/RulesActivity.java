package com.syletia.kuetfantasy;

import android.os.Bundle;

/**
 * Shows the squad and transfer rules that TeamSelect2 and AllPlayerActivity enforce.
 */
public class RulesActivity extends BackToSquadActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rules);
        getSupportActionBar().setTitle("Rules");
    }
}
