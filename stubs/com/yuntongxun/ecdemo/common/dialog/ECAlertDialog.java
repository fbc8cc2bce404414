// Stand-in for the yuntongxun demo alert dialog: a plain AlertDialog with one button.
package com.yuntongxun.ecdemo.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class ECAlertDialog extends AlertDialog {

    protected ECAlertDialog(Context context) {
        super(context);
    }

    public static ECAlertDialog buildAlert(Context context, CharSequence message, CharSequence positiveText,
                                           DialogInterface.OnClickListener positiveListener) {
        ECAlertDialog dialog = new ECAlertDialog(context);
        dialog.setMessage(message);
        dialog.setButton(BUTTON_POSITIVE, positiveText, positiveListener);
        return dialog;
    }
}
