/*
 * Shows the signed-in customer's profile, filled by two chained GET requests: the basic record
 * fills name, sex, phone and birthday, and that response's finally block then fetches the
 * disability record that fills the remaining fields. Tapping the phone, household or guardian
 * fields opens EditMyInfoActivity with both parsed entities. The sex row opens a single-choice
 * dialog whose confirm button sends the chosen sex and current phone as an update. Every request
 * carries the stored auth mark and customer id as query parameters and goes through the queue from
 * VolleyHelper. onActivityResult reloads on result codes -1 or 101 and logs out on 100.
 */
package com.calbetor.sunhome.jdcl.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.entity.DisabledInfoEntity;
import com.calbetor.sunhome.jdcl.entity.UserInfoEntity;
import com.calbetor.sunhome.jdcl.utils.Constants;
import com.calbetor.sunhome.jdcl.utils.LogUtil;
import com.calbetor.sunhome.jdcl.utils.UserInfoUtil;
import com.calbetor.sunhome.jdcl.utils.VolleyHelper;
import com.calbetor.sunhome.jdcl.utils.WorldData;
import com.calbetor.sunhome.jdcl.views.UIEditText;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the click listener for the editable profile fields; the phone and sex rows use
 * their own anonymous listeners instead.
 */
public class MyProfileActivity extends BaseActivity implements View.OnClickListener{

    // 修改电话
    RelativeLayout mRlPhone = null;
    // 修改居委/街道
    private static final int RESIDENCE_ADDRESS = 2;
    /**
     * These ids are handled only inside onCreateDialog, where each starts
     * ModifyJuweiOrStreetActivity with addressType 0 or 1 and request code 201 or 202.
     */
    private static final int RESIDENCE_STREET = 3;

    /**
     * 创建对话框的时候用到
     */
    private static final int DIALOG = 1;
    /**
     * 编辑个人信息请求码
     */
    private static final int REQ_EDIT_MY_INFO = 4;

    // 性别
    RelativeLayout mRlModifySex = null;
    SharedPreferences.Editor editor;
    SharedPreferences settings;
    /**
     * This holds the picker's checked choice until the confirm button sends it.
     */
    String mSex = "男";

    /**
     * Reassigned from VolleyHelper at the start of every request method, so it is set before each
     * add call whichever request runs first.
     */
    private RequestQueue mQueue;

    /**
     * These four views are filled from the basic customer record in initUserInfo's response.
     */
    TextView tv_name = null;
    TextView mTvSex = null;
    UIEditText et_phone = null;
    TextView tv_birthday = null;
    //残疾证号
    TextView et_disabled_number = null;
    //户口类别
    UIEditText et_census_register_category = null;
    //户籍地址
    UIEditText et_registered_address = null;
    //残疾证类型及等级
    TextView tv_disability_rating = null;
    //监护人
    UIEditText et_guarder = null;
    //监护人关系
    UIEditText et_guardian_reelationship = null;
    //监护人电话
    UIEditText et_guardian_reelationship_number = null;
    /**
     * Null until initUserInfo gets a passing response; onClick passes whatever it holds at tap
     * time as the "data" extra, so a tap before loading sends null.
     */
    private UserInfoEntity mUserInfoEntity;
    /**
     * Set only when the disability response has ret 0; passed as the "data1" extra to the edit
     * screen.
     */
    private DisabledInfoEntity mDisabledInfoEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        // Views must be bound before initUserInfo starts, because its response listener writes
        // straight into them.
        initview();
        initUserInfo();
    }


    @SuppressWarnings("deprecation")
    @Override
    protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
        super.onPrepareDialog(id, dialog, args);
        if (id == DIALOG) {
            boolean female = "女".equals(mTvSex.getText().toString());
            // The same dialog instance is reused, so both the checked item and mSex are re-synced
            // from the shown label on every opening; a choice picked but never confirmed last time
            // doesn't carry over. Anything other than 女 maps to item 0 and 男, e.g. a shown 女
            // checks item 1.
            mSex = female ? "女" : "男";
            ((AlertDialog) dialog).getListView().setItemChecked(female ? 1 : 0, true);
        }
    }

    /**
     * Looks up the views and wires click handlers; runs once from onCreate, before any request is
     * made.
     */
    private void initview() {
        inittopview();
        setTitleText("个人资料");
        setLlBackVisibility(true);
        mRlPhone = (RelativeLayout) findViewById(R.id.rl_phone);
        mRlPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent();
                it.setClass(getApplicationContext(), LoginWithIdentifyActivity.class);
                it.setAction("com.calbetor.sunhome.jdcl.modifyphone");
                // Request code 0 is not examined later, because onActivityResult switches only on
                // the result code.
                startActivityForResult(it, 0);
            }
        });

        //性别
        mRlModifySex = (RelativeLayout) findViewById(R.id.rl_sex);
        mRlModifySex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first call builds the dialog through onCreateDialog; every call then runs
                // onPrepareDialog before it appears.
                showDialog(DIALOG);
            }
        });

        tv_name = (TextView) findViewById(R.id.tv_name);
        mTvSex = (TextView) findViewById(R.id.tv_sex);
        et_phone = (UIEditText) findViewById(R.id.et_phone);
        tv_birthday = (TextView) findViewById(R.id.tv_birthday);

        et_disabled_number = (TextView) findViewById(R.id.et_disabled_number);
        et_census_register_category = (UIEditText) findViewById(R.id.et_census_register_category);
        et_registered_address = (UIEditText) findViewById(R.id.et_registered_address);
        tv_disability_rating = (TextView) findViewById(R.id.tv_disability_rating);
        et_guarder = (UIEditText) findViewById(R.id.et_guarder);
        et_guardian_reelationship = (UIEditText) findViewById(R.id.et_guardian_reelationship);
        et_guardian_reelationship_number = (UIEditText) findViewById(R.id.et_guardian_reelationship_number);


        // Only these six views route to this activity's onClick, and each of them opens the same
        // edit screen.
        et_phone.setOnClickListener(this);
        et_census_register_category.setOnClickListener(this);
        et_registered_address.setOnClickListener(this);
        et_guarder.setOnClickListener(this);
        et_guardian_reelationship.setOnClickListener(this);
        et_guardian_reelationship_number.setOnClickListener(this);
    }

    /**
     * Fetches the disability record and fills the second block of fields. Only ret 0 is applied;
     * any other value leaves the fields as they were and shows no message.
     */
    private void initDiabledInfo() {
        String authMark = UserInfoUtil.getCurUserAuthMark(this);
        int customerId = UserInfoUtil.getCurUserCustomerId(this);
        String disabledUrl = WorldData.BaseHttp + "/MyService/qryCustomerInfoDisabledById?";
        // The query is built by plain concatenation with no encoding, e.g. customerId 42 gives
        // ...?authMark=<mark>&customerId=42.
        disabledUrl += "authMark=" + authMark + "&customerId=" + customerId;
        // All request methods use the shared VolleyHelper queue.
        mQueue = VolleyHelper.getInstance(getApplicationContext()).getAPIRequestQueue();
        // With a null request body this constructor makes Volley send a GET.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(disabledUrl, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            int ret = response.getInt("ret");
                            Log.i("sunhome", "the response is " + response);
                            if (ret == 0) {
                                JSONObject jsonobject = response.getJSONObject("data");
                                // The entity is kept for the edit screen, but the views are filled
                                // straight from the JSON, so a missing key throws JSONException at
                                // that field; views set before it keep their new text and the rest
                                // stay unchanged.
                                mDisabledInfoEntity = new Gson()
                                        .fromJson(jsonobject.toString(), DisabledInfoEntity.class);

                                et_disabled_number.setText(jsonobject.getString("discardno"));
                                et_census_register_category.setText(jsonobject.getString("houseclass"));
                                et_registered_address.setText(jsonobject.getString("houseaddress"));
                                // Combines class and level into one label joined by a bar, e.g.
                                // class 2 and level 3 show as 2|3.
                                String disTypeRate = jsonobject.getString("discardclass") + "|" + jsonobject.getString("dislevel");
                                tv_disability_rating.setText(disTypeRate);
                                et_guarder.setText(jsonobject.getString("custody"));
                                et_guardian_reelationship.setText(jsonobject.getString("custodyrelation"));
                                Log.i(TAG, "jsonobject.getString(custodyphone):" + jsonobject.getString("custodyphone"));
                                et_guardian_reelationship_number.setText(jsonobject.getString("custodyphone"));

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showWarningDialog(MyProfileActivity.this);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("sunhome", "login" + error.getMessage(), error);
                showWarningDialog(MyProfileActivity.this);
            }
        });
        mQueue.add(jsonObjectRequest);
    }

    /**
     * Loads the basic record. Its finally block starts initDiabledInfo whenever a response
     * arrives, whether checkRet passed, returned false or parsing threw, because a return inside
     * try still runs finally; a network error goes to the error listener and does not start it.
     */
    private void initUserInfo() {
        String authMark = UserInfoUtil.getCurUserAuthMark(this);
        int customerId = UserInfoUtil.getCurUserCustomerId(this);
        String url = WorldData.BaseHttp + "/MyService/qryCustomerInfoById?";
        url += "authMark=" + authMark + "&customerId=" + customerId;
        LogUtil.e(TAG, "initUserInfo : customerId=" + customerId);
        mQueue = VolleyHelper.getInstance(getApplicationContext()).getAPIRequestQueue();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    int ret = response.getInt("ret");
                    Log.i("sunhome", "the response is " + response);
                    // checkRet decides whether ret counts as success; on false this returns early,
                    // yet the finally block below still runs.
                    if (!checkRet(ret, MyProfileActivity.this)) {
                        return;
                    } else {
                        JSONObject jsonobject = response.getJSONObject("data");
                        mUserInfoEntity = new Gson().fromJson(jsonobject.toString(), UserInfoEntity.class);
                        // The null guard covers only the view updates; the save call below still
                        // receives the entity as it is.
                        if (mUserInfoEntity != null) {
                            tv_name.setText(mUserInfoEntity.getConsumerName());
                            mTvSex.setText(mUserInfoEntity.getSex());
                            et_phone.setText(mUserInfoEntity.getMobilePhone1());
                            tv_birthday.setText(mUserInfoEntity.getBirthDate());
                        }
                        // Stores the parsed record through UserInfoUtil each time the profile
                        // loads with a passing ret.
                        UserInfoUtil.saveCurUserInfoDetail(MyProfileActivity.this, mUserInfoEntity);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    showWarningDialog(MyProfileActivity.this);
                } finally {
                    // Chaining here orders the two requests, so the disability request only starts
                    // after the basic response has been handled.
                    initDiabledInfo();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("sunhome", "login" + error.getMessage(), error);
                showWarningDialog(MyProfileActivity.this);
            }
        });
        mQueue.add(jsonObjectRequest);
    }

    /**
     * showDialog creates each id once and reuses the same dialog afterwards; onPrepareDialog
     * checks the sex picker's item from the shown sex before each opening.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        Dialog dialog = null;
        EditText mAddressEditTxt = new EditText(this);
        switch (id) {
            case DIALOG:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("请选择性别");
                // Item 0 is pre-checked at creation, and onPrepareDialog moves the check before
                // display. Index 0 maps to 男 and any other index to 女 below, so R.array.sex must
                // list them in that order.
                builder.setSingleChoiceItems(
                        R.array.sex, 0,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // Picking an item only updates mSex; nothing is shown or sent
                                // until the positive button is pressed.
                                if (which == 0) {
                                    mSex = "男";
                                } else {
                                    mSex = "女";
                                }
                            }
                        }
                );
                builder.setPositiveButton(" 确 定 ",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                Log.i("sunhome", "the which 2 is " + which);
                                // The label changes before the request is sent, so it shows the
                                // new sex even when the server later rejects the update.
                                mTvSex.setText(mSex);
                                String mTvSexUTF8 = "";
                                try {
                                    // Percent-encodes the Chinese character as UTF-8 bytes so it
                                    // fits in the query string; Java guarantees UTF-8 support, so
                                    // the catch is not reached in practice.
                                    mTvSexUTF8 = URLEncoder.encode(mSex, "UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                String authMark = UserInfoUtil.getCurUserAuthMark(MyProfileActivity.this);
                                int customerId = UserInfoUtil.getCurUserCustomerId(MyProfileActivity.this);
                                String url = WorldData.BaseHttp + "/MyService/updateCustomerInfoById?";
                                // The phone field's current text is appended unencoded, so the
                                // update carries both sex and phone in one request.
                                url += "authMark=" + authMark + "&customerId=" + customerId + "&sex=" + mTvSexUTF8 + "&phoneNum=" + et_phone.getText().toString();
                                upDateUserInfo(url);
                            }
                        });
                dialog = builder.create();
                break;
            // Unlike DIALOG, these two ids start an activity and leave dialog null, so null is
            // returned for them.
            case RESIDENCE_ADDRESS:
                Intent intent = new Intent();
                intent.setClass(this, ModifyJuweiOrStreetActivity.class);
                intent.putExtra("addressType", 0);
                intent.putExtra("content", "");
                // The result returns through onActivityResult, which ignores request codes 201 and
                // 202 and acts only on the result code.
                startActivityForResult(intent, 201);
                break;
            case RESIDENCE_STREET:
                Intent it = new Intent();
                it.setClass(this, ModifyJuweiOrStreetActivity.class);
                it.putExtra("addressType", 1);
                it.putExtra("content", "");
                startActivityForResult(it, 202);
                break;
            default:
                break;
        }
        return dialog;
    }

    /**
     * Sends an already built update URL as a GET and reports the outcome. When ret is -1, checkRet
     * also gets the server's desc text; for other values it gets none. The success toast shows
     * only when checkRet returns true.
     */
    protected void upDateUserEntrust(String url, String address) {
        mQueue = VolleyHelper.getInstance(getApplicationContext()).getAPIRequestQueue();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                url,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Log.i("sunhome", "response:" + response);
                            int ret = response.getInt("ret");
                            // For ret -1 the desc key is read first; if it is missing,
                            // JSONException sends control to the warning dialog instead of
                            // checkRet.
                            if (ret == -1) {
                                String desc = response.getString("desc");
                                if (!checkRet(ret, MyProfileActivity.this, desc)) {
                                    return;
                                }
                            } else {
                                if (!checkRet(ret, MyProfileActivity.this)) {
                                    return;
                                }
                            }
                            Toast.makeText(MyProfileActivity.this, "修改成功!", Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showWarningDialog(MyProfileActivity.this);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("sunhome", "login" + error.getMessage(), error);
                showWarningDialog(MyProfileActivity.this);
            }
        }
        );
        mQueue.add(jsonObjectRequest);
    }

    /**
     * Handles the response exactly as upDateUserEntrust does, with the same success toast.
     */
    protected void upDateUserAddress(String url, String address) {
        mQueue = VolleyHelper.getInstance(getApplicationContext()).getAPIRequestQueue();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                url,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Log.i("sunhome", "response:" + response);
                            int ret = response.getInt("ret");
                            if (ret == -1) {
                                String desc = response.getString("desc");
                                if (!checkRet(ret, MyProfileActivity.this, desc)) {
                                    return;
                                }
                            } else {
                                if (!checkRet(ret, MyProfileActivity.this)) {
                                    return;
                                }
                            }
                            Toast.makeText(MyProfileActivity.this, "修改成功!", Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showWarningDialog(MyProfileActivity.this);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("sunhome", "login" + error.getMessage(), error);
                showWarningDialog(MyProfileActivity.this);
            }
        }
        );
        mQueue.add(jsonObjectRequest);
    }

    /**
     * Called from the sex dialog's confirm button with a complete URL. Handles the response like
     * the other update methods, but its success toast reports a profile update.
     */
    protected void upDateUserInfo(String url) {
        mQueue = VolleyHelper.getInstance(getApplicationContext()).getAPIRequestQueue();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                url,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Log.i("sunhome", "response:" + response);
                            int ret = response.getInt("ret");
                            if (ret == -1) {
                                String desc = response.getString("desc");
                                if (!checkRet(ret, MyProfileActivity.this, desc)) {
                                    return;
                                }
                            } else {
                                if (!checkRet(ret, MyProfileActivity.this)) {
                                    return;
                                }
                            }
                            Toast.makeText(MyProfileActivity.this, "个人信息更新成功", Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showWarningDialog(MyProfileActivity.this);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("sunhome", "login" + error.getMessage(), error);
                showWarningDialog(MyProfileActivity.this);
            }
        }
        );
        mQueue.add(jsonObjectRequest);
    }

    /**
     * Switches on the result code alone, so any child started with startActivityForResult here is
     * handled the same way whatever its request code. -1 (RESULT_OK) and 101 reload the profile;
     * 100 triggers logout.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("sunhome", "the result is " + resultCode);
        switch (resultCode) {
            case -1: {
                // Reloading restarts the whole chain, so both the basic fields and the disability
                // fields are refreshed from the server.
                initUserInfo();
                initDiabledInfo();
                break;
            }
            case 100: {
                int customerId = UserInfoUtil.getCurUserCustomerId(this);
                String authMark = UserInfoUtil.getCurUserAuthMark(this);
                // The logout URL carries the same auth mark and customer id as the profile
                // queries.
                String url1 = WorldData.BaseHttp + "/MyRegistion/userLoginOut?";
                url1 += "authMark=" + authMark + "&customerId=" + customerId;
                Log.i("sunhome", "the logout customerId is " + customerId);
                if (customerId == 0 || authMark.equalsIgnoreCase("")) {
                    Log.i("sunhome", "000000000");

                } else {
                    Log.i("sunhome", "else sadf");
                    logout(url1);
                }
                break;
            }
            case 101: {
                initUserInfo();
                initDiabledInfo();
                break;
            }

            default:
                break;
        }
        // The base class still receives every result after the local handling above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends the logout request as a GET. A nonzero ret shows the server's desc as a toast and
     * keeps this screen open with the user still signed in.
     */
    private void logout(String url1) {
        Log.i("sunhome", "logout logout");
        mQueue = VolleyHelper.getInstance(getApplicationContext()).getAPIRequestQueue();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                url1,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Log.i("sunhome", "message " + response);
                            int ret = response.getInt("ret");
                            if (ret != 0) {
                                String desc = response.getString("desc");
                                // Concatenating with an empty string turns desc into the toast's
                                // CharSequence text.
                                Toast.makeText(getApplicationContext(), "" + desc, Toast.LENGTH_SHORT).show();
                            } else {
                                // Logout only takes effect on ret 0: stored preferences are
                                // cleared and Constants.logout is passed back to the caller before
                                // this screen closes. A network error shows the warning dialog
                                // and leaves the user signed in.
                                clearPrefence();
                                Intent data = new Intent();
                                setResult(Constants.logout, data);
                                finish();
                            }
                        } catch (JSONException e) {
                            Log.i("sunhome", "error" + e.toString());
                            e.printStackTrace();
                            showWarningDialog(MyProfileActivity.this);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("sunhome", "certifyAccount" + error.getMessage(), error);
                showWarningDialog(MyProfileActivity.this);
            }
        }
        );
        mQueue.add(jsonObjectRequest);
    }


    @Override
    public void onClick(View v) {
        // Every listed id opens EditMyInfoActivity with both entities and REQ_EDIT_MY_INFO. Its
        // result is handled by result code in onActivityResult, where -1 or 101 reload both
        // records. Views with other ids do nothing.
        int id = v.getId();
        switch (id) {
            case R.id.et_phone:
            case R.id.et_census_register_category:
            case R.id.et_registered_address:
            case R.id.et_guarder:
            case R.id.et_guardian_reelationship:
            case R.id.et_guardian_reelationship_number:
            case R.id.et_disabled_number:
                // Both extras are read from the fields at tap time, so the edit screen sees
                // whatever the last successful loads stored.
                Intent intent = new Intent(this, EditMyInfoActivity.class);
                intent.putExtra("data", mUserInfoEntity);
                intent.putExtra("data1", mDisabledInfoEntity);
                startActivityForResult(intent, REQ_EDIT_MY_INFO);
                break;
        }
    }
}
