/*
 * Stores the four strings when constructed and builds the whole view tree in code in onCreate,
 * which runs once before the dialog is first shown. The click and cancel handlers read the
 * listener field when they fire, so setClicklistener can be called before or after show.
 */
package com.calbetor.sunhome.jdcl.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Confirm dialog with a title, a message and two buttons. The confirm button calls doConfirm, the
 * cancel button doCancel, and closing it with back calls doOperate. The listener decides whether
 * the dialog is dismissed.
 */
public class WarningDialog extends Dialog {

    private final String mTitle;
    private final String mContent;
    private final String mConfirmText;
    private final String mCancelText;
    /**
     * While null, both buttons do nothing and the dialog stays open; a back press still cancels
     * it, with no callback.
     */
    private ClickListenerInterface mClickListener;

    public interface ClickListenerInterface {
        void doConfirm();

        void doCancel();

        void doOperate();
    }

    public WarningDialog(Context context, String title, String content, String confirmText, String cancelText) {
        super(context);
        mTitle = title;
        mContent = content;
        mConfirmText = confirmText;
        mCancelText = cancelText;
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        mClickListener = clickListenerInterface;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView below, since window features can't be requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        int pad = dp(16);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, dp(8));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(8));
        root.setBackground(bg);

        TextView titleTv = new TextView(context);
        titleTv.setText(mTitle);
        // Text sizes are in sp, the default unit of setTextSize.
        titleTv.setTextSize(18);
        titleTv.setTextColor(Color.BLACK);
        titleTv.setGravity(Gravity.CENTER);
        root.addView(titleTv);

        TextView contentTv = new TextView(context);
        contentTv.setText(mContent);
        contentTv.setTextSize(15);
        contentTv.setTextColor(Color.DKGRAY);
        contentTv.setGravity(Gravity.CENTER);
        contentTv.setPadding(0, pad, 0, pad);
        root.addView(contentTv);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button cancelBtn = new Button(context);
        cancelBtn.setText(mCancelText);
        Button confirmBtn = new Button(context);
        confirmBtn.setText(mConfirmText);
        // Zero width with weight 1 splits the row evenly between the two buttons, cancel on the
        // left and confirm on the right.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        buttons.addView(cancelBtn, lp);
        // The second button gets a copy of the params, so each child owns its own LayoutParams
        // object.
        buttons.addView(confirmBtn, new LinearLayout.LayoutParams(lp));
        root.addView(buttons);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.doCancel();
                }
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.doConfirm();
                }
            }
        });
        // Fires when the dialog is cancelled, as by the back key, and not on a plain dismiss().
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mClickListener != null) {
                    mClickListener.doOperate();
                }
            }
        });

        setContentView(root);
        // A transparent window background lets the rounded white corners of root show instead of
        // the default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Set after setContentView; the width is 80 percent of the screen, so 1080 px gives 864.
        getWindow().setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.8),
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 16 dp at density 1.5 is 24.
        return (int) (value * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
