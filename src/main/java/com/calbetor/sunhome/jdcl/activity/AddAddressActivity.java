/*
 * Lets the user add, edit or delete a delivery contact address, and saves the change through HTTP
 * GET requests that return JSON. The opType extra in the launching Intent picks the mode: 0 adds,
 * and 1 edits and pre-fills the fields from the shared sunHomeApplication.orderInfo. Picking a
 * location starts CustomerLocationActivity, and its result fills in the coordinates and the area
 * text. addAddress, modifyAddress and the delete button each build a query URL and pass it to
 * doAddress. On success, doAddress writes the saved address back to orderInfo and finishes with
 * result code 25 after an add or edit, or 27 after a delete.
 */
package com.calbetor.sunhome.jdcl.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.entity.CustomerAddress;
import com.calbetor.sunhome.jdcl.map.CustomerLocationActivity;
import com.calbetor.sunhome.jdcl.utils.Constants;
import com.calbetor.sunhome.jdcl.utils.UserInfoUtil;
import com.calbetor.sunhome.jdcl.utils.VolleyHelper;
import com.calbetor.sunhome.jdcl.utils.WorldData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加地址
 */

public class AddAddressActivity extends BaseActivity {

    TextView mTvTitle = null;

    Button mBtModifyAddress = null;
    Button mBtDelAddress = null;
    Button mBtAddAddress = null;
    /**
     * Assigned at the end of onCreate and used only to hide the keyboard before the location
     * picker opens.
     */
    InputMethodManager inputMethodManager;

    LinearLayout mllinputAddress = null;

    TextView mTvCommunity = null;
    EditText mEtAddressDetail = null; // 详细地址
    /**
     * Both stay 0 until a location is picked (result code 20), or, when editing, hold the edited
     * address's position. They are sent as lng/lat either way.
     */
    double mLatitude = 0;
    double mLongitude = 0;
    /**
     * Address text returned by the location picker and shown in mTvCommunity.
     */
    String mAddress = ""; // 返回的地址
    String mDetailAddress = "";

    String mCustomerName = "";
    String mCustomerPhone = "";
    String mCommunity = "";
    /**
     * Server id of the address; it is read from orderInfo before an edit or delete and overwritten
     * with the custAreaId returned by the server.
     */
    int custAreaId;

    EditText mEtCustomerName = null; // 客户姓名
    EditText mEtCustomerPhone = null; // 客户电话号码

    Button mdeldelbutton = null;
    private RequestQueue mQueue;
    LinearLayout mLlCancel;
    TextView mTvCancel;

    /**
     * customerId and authMask are read once in onCreate and sent with every request.
     */
    int customerId;
    String authMask;
    /**
     * Used as a plain set of forbidden characters, not as a regular expression: checkCustomerName
     * looks up each name character in it. The Java escapes leave a backslash among the characters.
     */
    String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";

    /**
     * Read from the Intent extra; any value other than 0 or 1 gets no title and a Save tap that
     * does nothing.
     */
    int opType = 0;//0:add 1:modify


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addaddress);
        // opType must be read before initview, which uses it for the title and for routing the
        // Save tap; a missing extra means add mode.
        opType = getIntent().getIntExtra("opType", 0);
        customerId = UserInfoUtil.getCurUserCustomerId(this);
        authMask = UserInfoUtil.getCurUserAuthMark(this);
        initview();
        // Edit mode fills the fields from orderInfo and swaps the add button for the delete and
        // modify buttons.
        if (opType == 1) {
            mEtCustomerName.setText(sunHomeApplication.orderInfo.getReceiverName());
            mEtCustomerPhone.setText(sunHomeApplication.orderInfo.getReceiverPhone());
            mEtAddressDetail.setText(sunHomeApplication.orderInfo.getReceiverAddress());
            //编辑地址时位置取自所编辑的地址，未重新选点时原样发送
            mLatitude = sunHomeApplication.orderInfo.getReceiverLat();
            mLongitude = sunHomeApplication.orderInfo.getReceiverLng();
            mBtAddAddress.setVisibility(View.GONE);
            mBtDelAddress.setVisibility(View.VISIBLE);
            mBtModifyAddress.setVisibility(View.VISIBLE);
        }
        inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private void initTop() {
    }

    /**
     * Checks run in order (empty name, empty phone, forbidden characters), and each failure only
     * shows a toast and sends nothing.
     */
    private void addAddress() {
        if (mEtCustomerName.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(AddAddressActivity.this, "联系人为空，请重新输入", Toast.LENGTH_SHORT).show();
        } else if (mEtCustomerPhone.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(AddAddressActivity.this, "联系电话为空，请重新输入", Toast.LENGTH_SHORT).show();
        } else {
            mCustomerName = mEtCustomerName.getText().toString();
            if (!checkCustomerName(mCustomerName)) {
                Toast.makeText(AddAddressActivity.this, "联系人含有非法字符，请重新输入", Toast.LENGTH_SHORT).show();
            } else {
                mCustomerPhone = mEtCustomerPhone.getText().toString();
                // The picked area text is kept in mCommunity but is not part of the request URL;
                // only the detail field is sent as detailAddress.
                mCommunity = mTvCommunity.getText().toString();
                mDetailAddress = mEtAddressDetail.getText().toString();

                String mCustomerNameUTF8 = "";
                String mAddressUTF8 = "";
                String mCustomerPhoneUTF8 = "";

                try {
                    // Values are URL-encoded because they go into the query string, e.g. a space
                    // becomes "+" and non-ASCII characters become UTF-8 %XX bytes; if encoding
                    // throws, that value stays "".
                    mCustomerNameUTF8 = URLEncoder.encode(mCustomerName, "UTF-8");
                    mAddressUTF8 = URLEncoder.encode(mDetailAddress, "UTF-8");
                    mCustomerPhoneUTF8 = URLEncoder.encode(mCustomerPhone, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                String url = WorldData.BaseHttp + "/MyService/addCustomerArea?authMark=";

                // Doubles are appended in Java's default text form, e.g. 0.0 when no location was
                // picked.
                url += authMask + "&customerId=" + customerId + "&customerName=" + mCustomerNameUTF8 + "&phoneNumber=" + mCustomerPhoneUTF8 + "&detailAddress=" + mAddressUTF8 + "&lng=" + mLongitude + "&lat=" + mLatitude;

                Log.i("sunhome", "the url789 is " + WorldData.BaseHttp + "/MyService/addCustomerArea");
                doAddress(url, 1);
            }
        }
    }

    /**
     * Same validation and encoding as addAddress, but it calls editCustomerArea and also sends the
     * custAreaId of the address being edited.
     */
    private void modifyAddress() {
        if (mEtCustomerName.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(AddAddressActivity.this, "收货人为空，请重新输入", Toast.LENGTH_SHORT).show();
        } else if (mEtCustomerPhone.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(AddAddressActivity.this, "联系电话为空，请重新输入", Toast.LENGTH_SHORT).show();
        } else {
            if (!mTvCommunity.getText().toString().equalsIgnoreCase("") && mTvCommunity.getText().toString().equalsIgnoreCase("输入您的小区名")) {
            }
            mCustomerName = mEtCustomerName.getText().toString();
            if (!checkCustomerName(mCustomerName)) {
                Toast.makeText(AddAddressActivity.this, "联系人含有非法字符，请重新输入", Toast.LENGTH_SHORT).show();
            } else {
                // The address id comes from orderInfo, which edit mode used to pre-fill the form.
                custAreaId = sunHomeApplication.orderInfo.getReceiverAddressId();
                mCustomerPhone = mEtCustomerPhone.getText().toString();
                mCommunity = mTvCommunity.getText().toString();
                mDetailAddress = mEtAddressDetail.getText().toString();

                String mCustomerNameUTF8 = "";
                String mAddressUTF8 = "";
                String mCustomerPhoneUTF8 = "";

                try {
                    mCustomerNameUTF8 = URLEncoder.encode(mCustomerName, "UTF-8");
                    mAddressUTF8 = URLEncoder.encode(mDetailAddress, "UTF-8");
                    mCustomerPhoneUTF8 = URLEncoder.encode(mCustomerPhone, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                String url = WorldData.BaseHttp + "/MyService/editCustomerArea?";

                url += "authMark=" + authMask + "&customerId=" + customerId + "&customerName=" + mCustomerNameUTF8 + "&phoneNumber=" + mCustomerPhoneUTF8 + "&detailAddress=" + mAddressUTF8 + "&lng=" + mLongitude + "&lat=" + mLatitude + "&custAreaId=" + custAreaId;

                Log.i("sunhome", "the url456 is " + WorldData.BaseHttp + "/MyService/editCustomerArea");
                doAddress(url, 1);
            }
        }
    }

    private void initview() {

        inittopview();
        LinearLayout mLlManageAddress = (LinearLayout) findViewById(R.id.ll_manage_address);
        mLlManageAddress.setVisibility(View.VISIBLE);
        TextView mTvManageAddress = (TextView) findViewById(R.id.tv_manage_address);
        // The top-right "Save" text sends the add or the edit request according to opType.
        mTvManageAddress.setText("保存");

        mTvManageAddress.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (opType == 0) {
                    addAddress();
                } else if (opType == 1) {
                    modifyAddress();
                }
            }
        });
        if (opType == 0) {
            setTitleText("添加新地址");
        } else if (opType == 1) {
            setTitleText("编辑地址");
        }
        setLlBackVisibility(true);

        mBtModifyAddress = (Button) findViewById(R.id.bt_modify_address);// 修改地址
        mBtModifyAddress.setOnClickListener(mOnClickListener);
        mBtDelAddress = (Button) findViewById(R.id.bt_del_address);// 删除地址
        mBtDelAddress.setOnClickListener(mOnClickListener);
        mBtAddAddress = (Button) findViewById(R.id.bt_addAddress); // 添加地址
        mBtAddAddress.setOnClickListener(mOnClickListener);
        mllinputAddress = (LinearLayout) findViewById(R.id.ll_inputAddress);
        mllinputAddress.setOnClickListener(mOnClickListener);

        mTvCommunity = (TextView) findViewById(R.id.tv_community);

        mEtAddressDetail = (EditText) findViewById(R.id.et_addressdetail);
        mEtCustomerName = (EditText) findViewById(R.id.et_customer_name);
        mEtCustomerPhone = (EditText) findViewById(R.id.et_customer_phone);

        // This button closes the screen without sending anything or setting a result.
        mdeldelbutton = (Button) findViewById(R.id.bt_del_del_address);
        mdeldelbutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_inputAddress:
                    // The keyboard is hidden before leaving, and the picker is started with
                    // request code 50; onActivityResult checks only the result code.
                    inputMethodManager.hideSoftInputFromWindow(mTvCommunity.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    Intent it = new Intent(AddAddressActivity.this, CustomerLocationActivity.class);
                    startActivityForResult(it, 50);
                    break;
                case R.id.bt_del_address:
                    // Delete sends only the ids, and doAddress is called with operatetype 0.
                    custAreaId = sunHomeApplication.orderInfo.getReceiverAddressId();
                    String url = WorldData.BaseHttp + "/MyService/delCustomerArea?";

                    url += "authMark=" + authMask + "&customerId=" + customerId + "&custAreaId=" + custAreaId;

                    Log.i("sunhome", "the url23 is " + WorldData.BaseHttp + "/MyService/delCustomerArea");
                    doAddress(url, 0);
                    break;
                case R.id.bt_modify_address:
                    modifyAddress();
                    break;

                case R.id.bt_addAddress:
                    addAddress();
                    break;
            }
        }
    };


    /**
     * Returns false at the first character found in regEx, e.g. "Li#" stops at '#'; an empty name
     * returns true, but callers reject it earlier.
     */
    protected boolean checkCustomerName(String customerName) {
        boolean mResult = true;
        for (int i = 0; i < customerName.length(); i++) {
            if (regEx.lastIndexOf(customerName.charAt(i)) != -1) {
                mResult = false;
                break;
            }
        }

        return mResult;
    }

    /**
     * operatetype 0 means delete; 1 means add or modify. Requests go through the shared VolleyHelper
     * queue.
     */
    protected void doAddress(String url, final int operatetype) {

        // The queue is fetched from the VolleyHelper singleton on each call rather than kept
        // between requests.
        mQueue = VolleyHelper.getInstance(getApplicationContext()).getAPIRequestQueue();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                JSONObject jsonobject;

                try {
                    String desc;
                    // ret -1 passes the server's desc text to checkRet; other codes use the
                    // two-argument form. When checkRet returns false, the response is dropped.
                    int ret = response.getInt("ret");
                    if (ret == -1) {
                        desc = response.getString("desc");
                        if (!checkRet(ret, AddAddressActivity.this, desc)) {
                            return;
                        }
                    } else {
                        if (!checkRet(ret, AddAddressActivity.this)) {
                            return;
                        }
                    }
                    // A missing "data" object or "custAreaId" throws JSONException, which leads to
                    // the warning dialog instead of a result.
                    jsonobject = (JSONObject) response.getJSONObject("data");

                    Log.i("sunhome", "the data is " + jsonobject);
                    Log.i("sunhome", "the operatetype is " + operatetype);
                    switch (operatetype) {
                        case 0:
                            // Delete also reads custAreaId from the response, then returns result
                            // 27 with an empty Intent.
                            custAreaId = jsonobject.getInt("custAreaId");
                            Intent data = new Intent();
                            Log.i("sunhome", "the resultcode is 27 delete address");
                            AddAddressActivity.this.setResult(27, data);
                            AddAddressActivity.this.finish();
                            break;
                        case 1:
                            custAreaId = jsonobject.getInt("custAreaId");
                            mCommunity = mTvCommunity.getText().toString();
                            mDetailAddress = mEtAddressDetail.getText().toString();
                            mCustomerName = mEtCustomerName.getText().toString();
                            mCustomerPhone = mEtCustomerPhone.getText().toString();

                            // Writing into the shared orderInfo lets other screens see the saved
                            // address. The stored address joins community and detail with a space,
                            // e.g. "Garden" and "3-201" give "Garden 3-201".
                            AddAddressActivity.this.sunHomeApplication.orderInfo.setReceiverAddressId(custAreaId);
                            AddAddressActivity.this.sunHomeApplication.orderInfo.setReceiverName(mCustomerName);
                            AddAddressActivity.this.sunHomeApplication.orderInfo.setReceiverPhone(mCustomerPhone);
                            AddAddressActivity.this.sunHomeApplication.orderInfo.setReceiverAddress(mCommunity + " " + mDetailAddress);
                            AddAddressActivity.this.sunHomeApplication.orderInfo.setReceiverLat(mLatitude);
                            AddAddressActivity.this.sunHomeApplication.orderInfo.setReceiverLng(mLongitude);

                            // The caller gets result 25 with the fields as separate extras and as
                            // a CustomerAddress under "data".
                            Intent data2 = new Intent();
                            data2.putExtra("community", mCommunity);
                            data2.putExtra("detail", mDetailAddress);
                            data2.putExtra("name", mCustomerName);
                            data2.putExtra("phone", mCustomerPhone);
                            data2.putExtra("custAreaId", custAreaId);

                            CustomerAddress customerAddress = new CustomerAddress();
                            customerAddress.setId(custAreaId);
                            customerAddress.setReceiverName(mCustomerName);
                            customerAddress.setDetailAddress(mCommunity + " " + mDetailAddress);
                            customerAddress.setPhoneNumber(mCustomerPhone);
                            data2.putExtra("data", customerAddress);
                            AddAddressActivity.this.setResult(25, data2);
                            AddAddressActivity.this.finish();

                            // This line still runs after finish() because finish only schedules
                            // the activity to close.
                            Log.i("sunhome", "setReceiverAddress" + AddAddressActivity.this.sunHomeApplication.orderInfo.getReceiverAddress());
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showWarningDialog(AddAddressActivity.this);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP errors show the same warning dialog as a malformed response.
                Log.e("sunhome", "login" + error.getMessage(), error);
                showWarningDialog(AddAddressActivity.this);
            }
        });
        mQueue.add(jsonObjectRequest);
    }


    @Override
    protected void onDestroy() {

        super.onDestroy();

    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {

        super.onCreateContextMenu(menu, v, menuInfo);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a result code equal to Constants.clientAddress updates the location; for that code,
        // data and its extras must be non-null or this throws.
        if (Constants.clientAddress == resultCode)
        {
            mLatitude = data.getExtras().getDouble("latitude");
            mLongitude = data.getExtras().getDouble("longitude");
            mAddress = data.getExtras().getString("address");

            mTvCommunity.setText(mAddress);
        }
        // The superclass receives every result, including the ones handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
