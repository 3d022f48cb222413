/*
 * Builds a contact dialog from the view_contact_us layout, with a tappable email link and a styled
 * phone number that opens the dialer. onCreateDialog assembles the AlertDialog, and onStart dims
 * the screen behind it once its window exists. show(FragmentManager) adds the dialog under a fixed
 * tag.
 */
package gov.weltevel.fsis.foodkeeper.ui.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import gov.weltevel.fsis.foodkeeper.R;

/**
 * This dialog is used for showing contact details to the user.
 */
public class ContactUsDialog extends DialogFragment {
    /**
     * Simple class name, used as the fragment tag when the dialog is shown.
     */
    private static final String TAG = ContactUsDialog.class.getSimpleName();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Activity activity = getActivity();

        String title = getString(R.string.contact_title);
        String ok = getString(android.R.string.ok);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated with no parent because AlertDialog.Builder.setView attaches it.
        View v = inflater.inflate(R.layout.view_contact_us, null, false);

        Resources resources = getResources();

        // Set email
        TextView emailText = (TextView) v.findViewById(R.id.view_contact_email);
        // Builds an HTML mailto anchor whose subject is the application name;
        // contact_email_message must hold a format slot for it, and Html.fromHtml turns the anchor
        // into a link span.
        String emailAddress = "<a href=\"mailto:" + getString(R.string.contact_email_address) + "?subject=" + getString(R.string.application_name) + "\" >" + getString(R.string.contact_email_address) + "</a>";
        emailText.setText(Html.fromHtml(getString(R.string.contact_email_message, emailAddress)));
        // LinkMovementMethod is what makes the link span respond to taps; without it the text does
        // nothing when touched.
        emailText.setMovementMethod(LinkMovementMethod.getInstance());
        emailText.setLinkTextColor(resources.getColor(R.color.maroon));

        // Set phone number
        TextView phoneText = (TextView) v.findViewById(R.id.view_contact_phone_number);
        SpannableString spannableString = new SpannableString(getString(R.string.contact_phone_number_display));
        // Both spans cover character positions 0 up to 15, so the display string needs at least 15
        // characters for setSpan to accept the range.
        spannableString.setSpan(new ForegroundColorSpan(resources.getColor(R.color.maroon)), 0, 15, 0);
        spannableString.setSpan(new UnderlineSpan(), 0, 15, 0);
        phoneText.setText(spannableString);
        phoneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent dial = new Intent(Intent.ACTION_DIAL);
                dial.setData(Uri.parse("tel:" + getString(R.string.contact_phone_number_phone)));

                // Starts the dialer only when some installed app handles ACTION_DIAL, which avoids
                // an ActivityNotFoundException on devices without one.
                if (dial.resolveActivity(activity.getPackageManager()) != null) {
                    startActivity(dial);
                }
            }
        });

        builder.setView(v);
        builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dismiss();
            }
        });
        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // dimAmount only has an effect when FLAG_DIM_BEHIND is set, so both are applied; 0.5 dims
        // the background halfway.
        windowParams.dimAmount = 0.5f;
        windowParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(windowParams);
    }

    public String getDialogTag() {
        return TAG;
    }

    /**
     * Shows the dialog under TAG, so the fragment manager can later find it by that tag.
     */
    public void show(FragmentManager fragmentManager) {
        show(fragmentManager, getDialogTag());
    }
}
