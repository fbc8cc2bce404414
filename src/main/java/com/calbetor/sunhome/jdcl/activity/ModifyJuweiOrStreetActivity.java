/*
 * Shows an editable text prefilled from the intent and, on save, returns the trimmed text to the
 * caller.
 */
package com.calbetor.sunhome.jdcl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.calbetor.sunhome.jdcl.R;

/**
 * Edits the residence committee ("addressType" 0) or the street (1), starting from "content".
 * 保存 hands the text back as "content" with RESULT_OK.
 */
public class ModifyJuweiOrStreetActivity extends BaseActivity {
    private EditText mEtContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_juwei_or_street);
        inittopview();
        // Any addressType other than 0 shows the street title.
        setTitleText(getIntent().getIntExtra("addressType", 0) == 0 ? "修改居委" : "修改街道");
        setLlBackVisibility(true);
        setRightTvText("保存");
        mEtContent = (EditText) findViewById(R.id.et_content);
        String content = getIntent().getStringExtra("content");
        // A missing content extra starts the field empty.
        mEtContent.setText(content == null ? "" : content);
    }

    @Override
    protected void onRightClicked() {
        // The text is trimmed first, so whitespace-only input is rejected and the returned text
        // has no outer spaces.
        String content = mEtContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showErrorToast("请输入内容");
            return;
        }
        Intent data = new Intent();
        data.putExtra("content", content);
        // Only this path sets a result; leaving with back keeps the default cancelled result.
        setResult(RESULT_OK, data);
        finish();
    }
}
