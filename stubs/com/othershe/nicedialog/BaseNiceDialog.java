// Stand-in for othershe NiceDialog's BaseNiceDialog: a support DialogFragment showing a layout with width, cancel and animation options.
package com.othershe.nicedialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public abstract class BaseNiceDialog extends DialogFragment {
    private int mWidth;
    private boolean mOutCancel = true;
    private int mAnimStyle;

    protected abstract int getLayoutId();

    protected abstract void convertView(ViewHolder holder, BaseNiceDialog dialog);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        convertView(new ViewHolder(view), this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        setCancelable(mOutCancel);
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // A width of 0 or less wraps the content in this stub. The library instead makes such
            // a dialog as wide as the screen less its side margins.
            int width = mWidth > 0
                    ? (int) (mWidth * getResources().getDisplayMetrics().density)
                    : WindowManager.LayoutParams.WRAP_CONTENT;
            window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
            if (mAnimStyle != 0) {
                window.setWindowAnimations(mAnimStyle);
            }
        }
    }

    /** Width in dp. */
    public BaseNiceDialog setWidth(int width) {
        mWidth = width;
        return this;
    }

    /** Whether a tap outside or Back closes the dialog. */
    public BaseNiceDialog setOutCancel(boolean outCancel) {
        mOutCancel = outCancel;
        return this;
    }

    public BaseNiceDialog setAnimStyle(int animStyle) {
        mAnimStyle = animStyle;
        return this;
    }
}
