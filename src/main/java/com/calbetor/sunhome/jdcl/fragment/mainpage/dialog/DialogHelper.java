package com.calbetor.sunhome.jdcl.fragment.mainpage.dialog;

import android.app.Activity;

public class DialogHelper {

    /**
     * A new, not yet shown wait dialog with the given message.
     */
    public static WaitDialog getWaitDialog(Activity activity, String message) {
        WaitDialog dialog = new WaitDialog(activity);
        dialog.setMessage(message);
        return dialog;
    }
}
