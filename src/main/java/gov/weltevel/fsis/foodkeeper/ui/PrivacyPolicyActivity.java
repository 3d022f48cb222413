/*
 * An activity with no logic of its own: on creation it only inflates its layout on top of the
 * shared base screen.
 */
package gov.weltevel.fsis.foodkeeper.ui;

import android.os.Bundle;

import gov.weltevel.fsis.foodkeeper.R;

/**
 * Shows the privacy policy.
 */
public class PrivacyPolicyActivity extends BaseActionBarActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
    }
}
