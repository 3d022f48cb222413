/*
 * After the base setup it only inflates activity_general_info, so the pages shown come from that
 * layout.
 */
package gov.weltevel.fsis.foodkeeper.ui;

import android.os.Bundle;

import gov.weltevel.fsis.foodkeeper.R;

/**
 * Shows the pages of general information.
 */
public class GeneralInfoActivity extends BaseActionBarActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_info);
    }
}
