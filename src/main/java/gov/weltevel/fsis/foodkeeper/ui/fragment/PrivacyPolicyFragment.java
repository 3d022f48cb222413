package gov.weltevel.fsis.foodkeeper.ui.fragment;

/**
 * Displays the app's privacy policy.
 *
 */
public class PrivacyPolicyFragment extends WebFragment {
}
