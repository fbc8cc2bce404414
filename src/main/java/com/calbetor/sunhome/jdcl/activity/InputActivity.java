/*
 * Search-keyword screen: it trims the typed text, shows an error toast if the result is empty, and
 * otherwise returns it to the caller under INTENT_DATA with RESULT_OK and closes. The caller must
 * start it for a result to receive the keyword.
 */
package com.calbetor.sunhome.jdcl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.calbetor.sunhome.jdcl.R;

public class InputActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Key the caller uses to read the keyword from the result intent.
     */
    public static final String INTENT_DATA = "data";
    private EditText mEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input);
        inittopview();
        setTitleText("搜索");
        mEditText = (EditText) findViewById(R.id.id_et);
        // The submit button is the only registered view, so onClick does not check which view was
        // clicked.
        findViewById(R.id.id_submit_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Because of the trim, input made only of spaces counts as empty and is rejected.
        String inputStr = mEditText.getText().toString().trim();
        if (TextUtils.isEmpty(inputStr)) {
            showErrorToast("请输入搜索关键字");
            return;
        }

        // 设置返回给上一级的结果
        Intent intent = new Intent();
        intent.putExtra(INTENT_DATA, inputStr);
        setResult(RESULT_OK, intent);
        finish();
    }

}
