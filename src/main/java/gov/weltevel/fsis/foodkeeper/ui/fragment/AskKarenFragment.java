package gov.weltevel.fsis.foodkeeper.ui.fragment;

/**
 * Ask Karen Webview
 */
public class AskKarenFragment extends WebFragment {
}
