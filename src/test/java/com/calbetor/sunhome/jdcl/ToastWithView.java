package com.calbetor.sunhome.jdcl;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/** Text toasts keep a view, as on the targetSdk 28 the app is built for: its ToastHelper colours that view. */
@Implements(Toast.class)
public class ToastWithView extends ShadowToast {
    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = ShadowToast.makeText(context, text, duration);
        toast.setView(new LinearLayout(context));
        return toast;
    }
}
