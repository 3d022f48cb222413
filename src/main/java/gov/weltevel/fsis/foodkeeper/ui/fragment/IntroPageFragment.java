/*
 * Shows one intro page, an image and a text taken from resource ids passed as fragment arguments.
 * newInstance stores the two ids in the arguments Bundle. onCreateView reads them back, rejects a
 * zero id and fills the inflated layout. IntroFragment's pager adapter creates its three pages
 * through newInstance.
 */
package gov.weltevel.fsis.foodkeeper.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import gov.weltevel.fsis.foodkeeper.R;

/**
 * The base fragment view for a single intro page.
 *
 * This view just inflates the given logo and text resources
 * into the base view.
 */
public class IntroPageFragment extends Fragment {

    private static final String PARAM_LOGO_ID = "logoId";
    private static final String PARAM_TEXT_ID = "textId";

    /**
     * The ids go into the arguments rather than fields, so they are available again when the
     * framework recreates the fragment through the empty constructor.
     */
    public static Fragment newInstance(int logoId, int textId) {
        Fragment fragment = new IntroPageFragment();
        Bundle args = new Bundle();
        args.putInt(PARAM_LOGO_ID, logoId);
        args.putInt(PARAM_TEXT_ID, textId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A public no-argument constructor lets the framework re-create the fragment.
     */
    public IntroPageFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // A missing key reads as 0. Android never assigns 0 as a resource id, so the check below
        // treats it as invalid.
        int logoId = args.getInt(PARAM_LOGO_ID, 0);
        int textId = args.getInt(PARAM_TEXT_ID, 0);

        if (logoId == 0 || textId == 0) {
            throw new RuntimeException("Invalid logo or text resource ID!");
        }

        View view = inflater.inflate(R.layout.fragment_intro_page, container, false);
        ImageView logo = (ImageView) view.findViewById(R.id.view_logo);
        TextView text = (TextView) view.findViewById(R.id.view_intro_text);

        logo.setImageResource(logoId);
        text.setText(textId);

        return view;
    }
}
