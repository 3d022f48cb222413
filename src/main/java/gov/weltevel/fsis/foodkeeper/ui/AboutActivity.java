package gov.weltevel.fsis.foodkeeper.ui;

import android.os.Bundle;

import gov.weltevel.fsis.foodkeeper.R;

/**
 * Shows version information, privacy policy and contact details.
 */
public class AboutActivity extends BaseActionBarActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }
}
