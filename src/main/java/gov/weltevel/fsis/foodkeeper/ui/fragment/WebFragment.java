package gov.weltevel.fsis.foodkeeper.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import gov.weltevel.fsis.foodkeeper.R;

/**
 * A web page screen: the Ask Karen address for AskKarenFragment, the privacy policy shipped in the
 * app's assets for any other subclass.
 */
public class WebFragment extends GoogleAnalyticsFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        WebView webView = new WebView(getActivity());
        // Links open in this screen rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getString(this instanceof AskKarenFragment ? R.string.ask_karen_url : R.string.privacy_policy_url));
        return webView;
    }
}
