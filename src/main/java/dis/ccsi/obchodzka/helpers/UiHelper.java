package dis.ccsi.obchodzka.helpers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class UiHelper {

    /**
     * Shows the message with a single OK button, which runs the given listener.
     */
    public static void showAlertDialog(Context context, String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, okListener)
                .show();
    }
}
