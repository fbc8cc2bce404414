/*
 * Sends the text typed into a feedback box to the server's addSuggest endpoint as a Volley JSON
 * request, and reports the outcome with toasts. The click listener and sumit() do the same thing:
 * validate the text, URL-encode it, and append it with the current user's authMark and customerId
 * as query parameters before calling feedback(). feedback() disables the button until one of its
 * callbacks fires, and every callback path turns it back on. The request queue is fetched lazily
 * and then reused.
 */
package com.calbetor.sunhome.jdcl.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.activity.BaseFragment;
import com.calbetor.sunhome.jdcl.utils.UserInfoUtil;
import com.calbetor.sunhome.jdcl.utils.VolleyHelper;
import com.calbetor.sunhome.jdcl.utils.WorldData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class LYBanFragment extends BaseFragment {
    private View mRootView;
    private RequestQueue mQueue;
    EditText mEtRequest;
    Button mBtRequest;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and reused, so a later onCreateView returns the same tree
        // instead of a new one.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.activity_morerequest, container, false);
        }
        // This runs on every onCreateView, so the views are looked up again and the click listener
        // is replaced.
        initview();
        return mRootView;

    }

    private void initview() {
        mEtRequest = (EditText) mRootView.findViewById(R.id.et_feedback);
        mBtRequest = (Button) mRootView.findViewById(R.id.bt_ok);
        mBtRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strrequest = mEtRequest.getText().toString();

                // Only a truly empty string is rejected; whitespace-only input is sent.
                if (strrequest.equalsIgnoreCase("")) {
                    Toast.makeText(getActivity(), "意见为空，请重新输入", Toast.LENGTH_LONG).show();
                } else {
                    String contentUTF8 = "";
                    try {
                        // Spaces and non-ASCII text must be escaped to sit in the query string,
                        // for example "a b" becomes "a+b". If the catch runs, desc is sent empty.
                        contentUTF8 = URLEncoder.encode(strrequest, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    int customerId = UserInfoUtil.getCurUserCustomerId(getActivity());
                    String authMark = UserInfoUtil.getCurUserAuthMark(getActivity());
                    String url = WorldData.BaseHttp + "/MyService/addSuggest?";
                    // Only desc is encoded; authMark and customerId are appended as they are.
                    url = url + "authMark=" + authMark + "&" + "customerId=" + customerId + "&" + "desc=" + contentUTF8;
                    feedback(url);
                }
            }
        });

    }

    /**
     * Same validation and URL building as the click listener, so a caller can submit without a
     * tap; it needs initview() to have set mEtRequest.
     */
    public void sumit() {
        String strrequest = mEtRequest.getText().toString();

        if (strrequest.equalsIgnoreCase("")) {
            Toast.makeText(getActivity(), "意见为空，请重新输入", Toast.LENGTH_LONG).show();
        } else {
            String contentUTF8 = "";
            try {
                contentUTF8 = URLEncoder.encode(strrequest, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            int customerId = UserInfoUtil.getCurUserCustomerId(getActivity());
            String authMark = UserInfoUtil.getCurUserAuthMark(getActivity());
            String url = WorldData.BaseHttp + "/MyService/addSuggest?";
            url = url + "authMark=" + authMark + "&" + "customerId=" + customerId + "&" + "desc=" + contentUTF8;
            feedback(url);
        }
    }

    protected void feedback(String url) {
        // Blocks repeat taps while a request is in flight; each listener branch below sets it
        // clickable again.
        mBtRequest.setClickable(false);
        if (mQueue == null) {
            mQueue = VolleyHelper.getInstance(getActivity()).getAPIRequestQueue();
        }
        // A null body with this constructor makes Volley send a GET, so all data travels in the
        // URL.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null,

                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Log.i("sunhome", "response:" + response);

                            // A missing or non-integer "ret" throws JSONException, which
                            // re-enables the button without any toast.
                            int ret = response.getInt("ret");
                            String desc = "";
                            // A ret of -1 means the server refused; its "desc" text is shown to
                            // the user as the reason.
                            if (ret == -1) {
                                desc = response.getString("desc");
                                Toast.makeText(getActivity(), desc, Toast.LENGTH_SHORT).show();
                                mBtRequest.setClickable(true);
                                return;
                            }
                            // Reached for any parsed value of ret other than -1; the text is kept
                            // when ret is -1.
                            mEtRequest.setText("");
                            Toast.makeText(getActivity(), "意见已上传", Toast.LENGTH_SHORT).show();
                            mBtRequest.setClickable(true);
                        } catch (JSONException e) {
                            mBtRequest.setClickable(true);
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures end here with only a log entry and no toast.
                Log.e("sunhome", "login" + error.getMessage(), error);
                mBtRequest.setClickable(true);
            }
        });
        mQueue.add(jsonObjectRequest);
    }
}
