/*
 * Turns an error broadcast into an e-mail draft. onReceive gathers the intent's action and extras
 * into a DataException, logs it and passes it to sendEmailReport, which builds a subject and a
 * body with one line per stack frame and starts an e-mail app with them. getStackTraceArray turns
 * a Throwable's stack into the same String[] form that the receiver reads back from the
 * "exceptionStack" extra.
 */
package dis.ccsi.obchodzka.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import dis.ccsi.obchodzka.R;
import dis.ccsi.obchodzka.api.dto.DataException;
import dis.ccsi.obchodzka.api.response.dto.MobileSettings;

/**
 * Receives the app's error broadcasts (dis.global.exception.intent.action.EXP_SERVICE /
 * EXP_UPDATE) and hands each on as an e-mail error report.
 */
public class GlobalExceptionReceiver extends BroadcastReceiver {

    private static String CLASS_TAG = GlobalExceptionReceiver.class.getSimpleName();

    /**
     * The stack's lines, one per frame, e.g. "dis.ccsi.obchodzka.Foo.bar(Foo.java:12)".
     */
    public static String[] getStackTraceArray(Throwable throwable) {
        // A throwable with no frames gives an empty array, and the report then lists no frame
        // lines.
        StackTraceElement[] elements = throwable.getStackTrace();
        String[] stack = new String[elements.length];
        for (int i = 0; i < elements.length; i++) {
            stack[i] = elements[i].toString();
        }
        return stack;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every value comes from an extra under a fixed key, so the sender of the broadcast must
        // use these exact keys; a missing extra reaches DataException as null.
        DataException dataException = new DataException(
                intent.getAction(),
                (MobileSettings) intent.getParcelableExtra("mobileSettings"),
                intent.getStringExtra("exceptionMessage"),
                intent.getStringExtra("exceptionCause"),
                intent.getStringArrayExtra("exceptionStack"),
                (Throwable) intent.getSerializableExtra("exception"));
        Log.e(CLASS_TAG, "onReceive: " + dataException);

        sendEmailReport(context, dataException);
    }

    /**
     * Opens the e-mail app with the report filled in; the user picks the recipient and sends it.
     */
    private void sendEmailReport(Context context, DataException dataException) {
        // Putting the device's maker and model in the subject tells reports from different phones
        // apart, e.g. "<app name> - chyba: <action> (<maker> <model>)".
        String subject = context.getString(R.string.app_name) + " - chyba: " + dataException.getAction()
                + " (" + Build.MANUFACTURER + " " + Build.MODEL + ")";

        StringBuilder body = new StringBuilder()
                .append("Akcia: ").append(dataException.getAction()).append('\n')
                .append("Zariadenie: ").append(dataException.getMobileSettings()).append('\n')
                .append("Správa: ").append(dataException.getMsg()).append('\n')
                .append("Príčina: ").append(dataException.getCause()).append('\n')
                .append("Výnimka: ").append(dataException.getException()).append('\n')
                .append("Zásobník:\n");
        // Each frame gets a four-space "at " prefix, so the body reads like an ordinary Java stack
        // trace.
        for (String line : dataException.getStack()) {
            body.append("    at ").append(line).append('\n');
        }

        // ACTION_SENDTO with a bare mailto: URI is offered only to apps that handle mailto links,
        // and no recipient is filled in.
        Intent email = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        email.putExtra(Intent.EXTRA_SUBJECT, subject);
        email.putExtra(Intent.EXTRA_TEXT, body.toString());
        // A receiver has no task of its own to start the e-mail app in.
        email.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(email);
    }
}
