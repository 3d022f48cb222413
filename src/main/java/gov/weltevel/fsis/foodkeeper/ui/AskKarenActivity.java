/*
 * Does the base setup, then uses its layout as the whole screen, so everything shown comes from
 * that layout.
 */
package gov.weltevel.fsis.foodkeeper.ui;

import android.os.Bundle;

import gov.weltevel.fsis.foodkeeper.R;

/**
 * Shows the Ask Karen web page.
 */
public class AskKarenActivity extends BaseActionBarActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_karen);
    }
}
