/*
 * Handles dialog button clicks and picks its behaviour from the code given at construction,
 * casting the stored client to match. Codes 0 and 1 expect an ApiTask whose host is a
 * DealerEnquiryForm; they dismiss the dialog and open NewUserActivity from that form. Any other
 * code expects a StartActivity and sends the user to this app's store listing.
 */
package app.zenmevo;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import in.evdaza.dealer.DealerEnquiryForm;
import in.evdaza.dealer.NewUserActivity;
import in.evdaza.dealer.StartActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import prefs.PrefsHelper;

public final class DialogClickHandler implements DialogInterface.OnClickListener {

    public final int code;
    public final Object client;

    public DialogClickHandler(int code, Object obj) {
        this.code = code;
        this.client = obj;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The which argument is ignored, so every button of a dialog behaves the same.
        switch (code) {
            case 1:
                dialog.dismiss();
                Intent i = new Intent((DealerEnquiryForm) ((ApiTask) client).host, NewUserActivity.class);
                ((DealerEnquiryForm) ((ApiTask) client).host).startActivity(i);
                break;

            case 0:
                dialog.dismiss();
                Intent newUserIntent = new Intent((DealerEnquiryForm) ((ApiTask) client).host, NewUserActivity.class);
                ((DealerEnquiryForm) ((ApiTask) client).host).startActivity(newUserIntent);
                break;

            default:
                dialog.dismiss();
                StartActivity startAct = (StartActivity) client;
                Uri uri = Uri.parse("market://details?id=" + startAct.getApplicationContext().getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // NO_HISTORY keeps the store screen off the back stack; NEW_DOCUMENT with
                // MULTIPLE_TASK opens it in its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    String date = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(Calendar.getInstance().getTime());
                    // The entry named appLatestVersionNo plus today's dd-MM-yyyy date is removed
                    // before the launch, so it is gone even when the market launch then fails.
                    PrefsHelper.remove(startAct.getApplicationContext(), "appLatestVersionNo" + date);
                    startAct.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // Used when no app handles market links, opening the same listing as a web
                    // page.
                    startAct.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + startAct.getApplicationContext().getPackageName())));
                }
                break;
        }
    }
}
