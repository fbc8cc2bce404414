/*
 * Shows an edit form for the current user's phone number and household and guardian fields,
 * prefilled from two parcelable extras, and saves the changes to the server. When the right nav
 * button is tapped, onRightClicked checks hasChanged, then validate, and only then updateMyInfo.
 * updateMyInfo sends a GET whose query string getUpdateInfoUrl builds from the current field text.
 * On success the screen sets RESULT_OK and finishes. mShouldRefresh is raised only after a
 * successful save, and the back and left-button handlers read it to report RESULT_OK to the
 * caller.
 */
package com.calbetor.sunhome.jdcl.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.RESTful.GsonRequest;
import com.calbetor.sunhome.jdcl.entity.DisabledInfoEntity;
import com.calbetor.sunhome.jdcl.entity.UserInfoEntity;
import com.calbetor.sunhome.jdcl.entity.base.BaseStringResponse;
import com.calbetor.sunhome.jdcl.utils.ToastHelper;
import com.calbetor.sunhome.jdcl.utils.UserInfoUtil;
import com.calbetor.sunhome.jdcl.utils.VolleyHelper;
import com.calbetor.sunhome.jdcl.utils.WorldData;
import com.calbetor.sunhome.jdcl.utils.ZHValidatorUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public class EditMyInfoActivity extends BaseActivity {

    EditText et_phone = null;

    EditText et_census_register_category = null;

    EditText et_registered_address = null;

    EditText et_guarder = null;

    EditText et_guardian_reelationship = null;

    EditText et_guardian_reelationship_number = null;

    /**
     * Holds the values passed in, used both to prefill the form and as the baseline in hasChanged;
     * only the phone number comes from this entity.
     */
    private UserInfoEntity mUserInfoEntity;

    /**
     * Supplies the original values for the five household and guardian fields, both for prefilling
     * and for hasChanged.
     */
    private DisabledInfoEntity mDisabledInfoEntity;

    /**
     * Set to true only inside the success branch of updateMyInfo; onBackPressed and onLeftClicked
     * read it.
     */
    private boolean mShouldRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initCtrls must bind the views before setupData writes into them, and
        // initDataSource must fill both entities before setupData reads them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_my_info);
        setupNavBar();
        initCtrls();
        initDataSource();
        setupData();
    }

    private void setupNavBar() {
        inittopview();
        setTitleText("编辑个人信息");
        setRightTvText("保存");
    }

    private void initCtrls() {
        // The phone field is bound to the id tv_phone, unlike the other fields, which use et_ ids.
        et_phone = (EditText) findViewById(R.id.tv_phone);
        et_census_register_category = (EditText) findViewById(R.id.et_census_register_category);
        et_registered_address = (EditText) findViewById(R.id.et_registered_address);
        et_guarder = (EditText) findViewById(R.id.et_guarder);
        et_guardian_reelationship = (EditText) findViewById(R.id.et_guardian_reelationship);
        et_guardian_reelationship_number = (EditText) findViewById(R.id.et_guardian_reelationship_number);
    }

    private void initDataSource() {
        // The "data" extra is required, while "data1" is read with no check.
        UserInfoEntity userInfoEntity = getIntent().getParcelableExtra("data");
        DisabledInfoEntity disabledInfoEntity = getIntent().getParcelableExtra("data1");
        mUserInfoEntity = userInfoEntity;
        mDisabledInfoEntity = disabledInfoEntity;
        // finish() does not end onCreate, so setupData still runs afterwards and needs its own
        // null guard.
        if (mUserInfoEntity == null) {
            finish();
        }
    }

    private void setupData() {
        // the activity is already finishing when no user info was passed
        if (mUserInfoEntity == null) {
            return;
        }
        et_phone.setText(mUserInfoEntity.getMobilePhone1());
        et_census_register_category.setText(mDisabledInfoEntity.getHouseclass());
        et_registered_address.setText(mDisabledInfoEntity.getHouseaddress());
        et_guarder.setText(mDisabledInfoEntity.getCustody());
        et_guardian_reelationship.setText(mDisabledInfoEntity.getCustodyrelation());
        et_guardian_reelationship_number.setText(mDisabledInfoEntity.getCustodyphone());
    }

    private void updateMyInfo() {
        // The loading dialog opened here is closed in both the success and error listeners.
        showLoadingDlg();
        String url = getUpdateInfoUrl();
        // Every field travels in the URL of a GET request, parsed by Gson into BaseStringResponse.
        GsonRequest<BaseStringResponse> request = new GsonRequest<BaseStringResponse>(
                Request.Method.GET, url, BaseStringResponse.class, "", new Response.Listener<BaseStringResponse>() {
            @Override
            public void onResponse(BaseStringResponse responese) {
                // On success the server's data text is shown as the message and the activity
                // closes with RESULT_OK. On failure the desc text is shown and the form stays open
                // so the user can edit and save again.
                if (responese.isSuccess()) {
                    mShouldRefresh = true;
                    String desc = responese.getData();
                    ToastHelper.showSuccessToast(EditMyInfoActivity.this, desc, 0);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    String desc = responese.getDesc();
                    ToastHelper.showErrorToast(EditMyInfoActivity.this, desc, 0);
                }
                // This runs on both branches, including right after finish() on success.
                closeLoadingDlg();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "onResponse" + error);
                closeLoadingDlg();
                Toast.makeText(EditMyInfoActivity.this,
                        "网络不给力，请稍后再试", Toast.LENGTH_LONG).show();
            }
        });

        // Tagging with TAG lets the queue cancel this request together with others that carry the
        // same tag.
        request.setTag(TAG);
        VolleyHelper.getInstance(this).getAPIRequestQueue().add(request);
    }

    private String getUpdateInfoUrl() {
        String url = WorldData.BaseHttp + "/MyService/updateCustomerInfo?";
        // The customer id comes from UserInfoUtil for the signed-in user, not from the passed
        // entity.
        int customerId = UserInfoUtil.getCurUserCustomerId(this);
        String mobliePhone1 = et_phone.getText().toString();
        String houseadclass = et_census_register_category.getText().toString();
        String houseaddress = et_registered_address.getText().toString();
        String custody = et_guarder.getText().toString();
        String custodyrelation = et_guardian_reelationship.getText().toString();
        String custodyphone = et_guardian_reelationship_number.getText().toString();

        // Each value is URL-encoded as UTF-8 so that spaces, '&' and Chinese text cannot break the
        // query: "a&b c" becomes "a%26b+c". UTF-8 is a charset every Java platform must support,
        // so the catch is not expected to run.
        try {
            mobliePhone1 = URLEncoder.encode(mobliePhone1, "utf-8");
            houseadclass = URLEncoder.encode(houseadclass, "utf-8");
            houseaddress = URLEncoder.encode(houseaddress, "utf-8");
            custody = URLEncoder.encode(custody, "utf-8");
            custodyrelation = URLEncoder.encode(custodyrelation, "utf-8");
            custodyphone = URLEncoder.encode(custodyphone, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The query keys must match the server's parameter names; houseadclass is sent as
        // houseclass.
        url += "customerId=" + customerId + "&mobilePhone1=" + mobliePhone1 + "&houseclass=" + houseadclass + "&houseaddress=" + houseaddress + "&custody=" + custody + "&custodyrelation=" + custodyrelation + "&custodyphone=" + custodyphone;
        Log(url);
        return url;
    }

    /**
     * Returns true as soon as any one of the six fields differs from its original value. The
     * comparison is exact String.equals, so adding only a trailing space to the phone counts as a
     * change.
     */
    private boolean hasChanged() {

        String mobliePhone1Old = mUserInfoEntity.getMobilePhone1();
        String houseadclassOld = mDisabledInfoEntity.getHouseclass();
        String houseaddressOld = mDisabledInfoEntity.getHouseaddress();
        String custodyOld = mDisabledInfoEntity.getCustody();
        String custodyrelationOld = mDisabledInfoEntity.getCustodyrelation();
        String custodyphoneOld = mDisabledInfoEntity.getCustodyphone();

        String mobliePhone1 = et_phone.getText().toString();
        String houseadclass = et_census_register_category.getText().toString();
        String houseaddress = et_registered_address.getText().toString();
        String custody = et_guarder.getText().toString();
        String custodyrelation = et_guardian_reelationship.getText().toString();
        String custodyphone = et_guardian_reelationship_number.getText().toString();
        // The original values are the receivers of equals, so every getter must return a non-null
        // string here.
        if (mobliePhone1Old.equals(mobliePhone1) &&
                houseadclassOld.equals(houseadclass) &&
                houseaddressOld.equals(houseaddress) &&
                custodyOld.equals(custody) &&
                custodyrelationOld.equals(custodyrelation) &&
                custodyphoneOld.equals(custodyphone)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * false: error message
     */
    private HashMap<Boolean, String> validate() {
        // Only the key false is ever stored, so an empty map means the input is valid, and
        // onRightClicked tests containsKey(false). Only the phone number is checked, with
        // ZHValidatorUtil.checkMobile.
        HashMap<Boolean, String> result = new HashMap<Boolean, String>();
        String mobliePhone1 = et_phone.getText().toString();
        String custodyphone = et_guardian_reelationship_number.getText().toString();
        if (!ZHValidatorUtil.checkMobile(mobliePhone1)) {
            result.put(false, "请检查您的手机号码");
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        // This passes RESULT_OK to the caller when a save has already succeeded, so the caller
        // knows to reload.
        if (mShouldRefresh) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }

    @Override
    protected void onLeftClicked() {
        // The nav bar's left button mirrors onBackPressed, reporting RESULT_OK once a save has
        // succeeded.
        if (mShouldRefresh) {
            setResult(RESULT_OK);
        }
        super.onLeftClicked();
    }

    @Override
    protected void onRightClicked() {
        // No request is sent when nothing changed or when the phone fails validation; in either
        // case only a toast is shown.
        if (hasChanged()) {
            HashMap<Boolean, String> validateResult = validate();
            if (validateResult.containsKey(false)) {
                ToastHelper.showErrorToast(EditMyInfoActivity.this, validateResult.get(false), 0);
            } else {
                updateMyInfo();
            }
        } else {
            ToastHelper.showInfoToast(EditMyInfoActivity.this, "您并未修改任何内容", 0);
        }
    }
}
