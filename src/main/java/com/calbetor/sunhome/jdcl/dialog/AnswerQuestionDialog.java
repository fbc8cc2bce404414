/*
 * Shows a bottom popup for typing an answer to a question and dims the host Activity while it is
 * open. show() halves the window alpha and anchors the popup at the bottom of the parent view;
 * dismiss() restores full alpha. Submit passes non-empty text to the registered listener. A
 * TextWatcher copies the latest text into a field that getAnswer() returns.
 */
package com.calbetor.sunhome.jdcl.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.utils.ToastHelper;

public class AnswerQuestionDialog extends PopupWindow implements View.OnClickListener, TextWatcher {
    private View mContentView;
    private Context mContext;
    private View mParentView;
    private EditText mInputEt;
    private String mAnswer;

    public AnswerQuestionDialog(Context context, View viewParent) {
        super(context);
        this.mContext=context;
        this.mParentView=viewParent;
        // initDialog must run first, because initCtrls looks up views inside the content view that
        // it inflates.
        initDialog();
        initCtrls();

    }

    private void initCtrls() {

        mInputEt = (EditText) mContentView.findViewById(R.id.id_answer_et);

        mInputEt.addTextChangedListener(this);

        Button cancelBtn = (Button) mContentView.findViewById(R.id.id_cancel_btn);
        Button submitBtn = (Button) mContentView.findViewById(R.id.id_submit_btn);
        cancelBtn.setOnClickListener(this);
        submitBtn.setOnClickListener(this);

    }


    private void initDialog() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_answer_question,null);
        this.mContentView = view;
        setContentView(view);
        setOutsideTouchable(true);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT); //设置宽度
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT); //设置高度
        setFocusable(true); //设置菜单是否能获取焦点，也就是是否相应GUI屏幕点击事件，false表示不响应，true反之。
        setAnimationStyle(R.style.anim_popup_dir); //设置菜单外观的动画效果
        setBackgroundDrawable(new ColorDrawable(0x00000000)); //设置菜单的背景效果
    }


    /**
     * Restoring alpha here, rather than only in the cancel handler, undims the Activity whenever
     * dismiss is called.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        changeBg(1.0f);
    }

    private void changeBg(float value) {
        // Assumes mContext is an Activity; any other Context makes this cast throw
        // ClassCastException.
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = value;
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.id_cancel_btn:
                dismiss();
                break;
            case R.id.id_submit_btn:
                //提交按钮
                String answer = mInputEt.getText().toString();
                // Empty input only shows an error toast and the popup stays open. Text made only
                // of whitespace counts as non-empty and is submitted.
                if (TextUtils.isEmpty(answer)) {
                    ToastHelper.showErrorToast(((Activity)mContext),"请输入回答内容", 0);
                }else{
                    if(mOnAnswerSubmitListener!=null){
                        // Submitting does not close the popup. The dialog itself is passed so the
                        // listener can dismiss it after handling the answer.
                        mOnAnswerSubmitListener.onSubmit(AnswerQuestionDialog.this,answer);
                    }
                }

                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Kept in step with every edit, so getAnswer returns null until the user first types.
        mAnswer = s.toString();
    }


    public interface OnAnswerSubmitListener{
        void onSubmit(AnswerQuestionDialog dialog, String answer);
    }

    private OnAnswerSubmitListener mOnAnswerSubmitListener;

    public void setOnAnswerSubmitListener(OnAnswerSubmitListener onAnswerSubmitListener) {
        this.mOnAnswerSubmitListener = onAnswerSubmitListener;
    }

    public void show(){
        // The background is dimmed before showing, and dismiss() sets the alpha back to 1.0.
        changeBg(0.5f);
        showAtLocation(mParentView, Gravity.BOTTOM, 0, 0);
    }


    //获取答复内容
    public String getAnswer(){
        return mAnswer;
    }
}
