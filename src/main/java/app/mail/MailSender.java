/*
 * Opens a chooser of apps that can handle a mailto: send, prefilled with the recipients, subject
 * and body.
 */
package app.mail;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class MailSender {

    /**
     * Starts an e-mail app with the addresses, subject and body filled in.
     */
    public static void send(Context context, String[] to, String subject, String body) {
        // A bare mailto: URI with ACTION_SENDTO limits the chooser to e-mail apps; the addresses
        // travel in EXTRA_EMAIL instead.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, to);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        // The subject doubles as the chooser's title.
        context.startActivity(Intent.createChooser(intent, subject));
    }
}
