/*
 * Shows three "about us" entries whose rich-text bodies come from one GET request made when the
 * view is built. onCreateView inflates the layout, finds the three entries, starts the request
 * through the shared Volley queue and then wires a click handler on each. The success callback
 * stores the returned list in mListServiceType. Each entry opens DetailRichTextActivity with the
 * content of list item 0, 1 or 2, and does nothing until the list holds that many items.
 * onDestroyView cancels any request still tagged with TAG and closes the loading dialog.
 */
package com.calbetor.sunhome.jdcl.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.RESTful.GsonRequest;
import com.calbetor.sunhome.jdcl.activity.BaseFragment;
import com.calbetor.sunhome.jdcl.activity.DetailRichTextActivity;
import com.calbetor.sunhome.jdcl.entity.ServiceTypeWrapper;
import com.calbetor.sunhome.jdcl.entity.ServiceType_Cx;
import com.calbetor.sunhome.jdcl.utils.UserInfoUtil;
import com.calbetor.sunhome.jdcl.utils.VolleyHelper;
import com.calbetor.sunhome.jdcl.utils.WorldData;
import com.calbetor.sunhome.jdcl.views.WarningDialog;

import java.util.List;

public class AboutUsFragment extends BaseFragment {

    /**
     * TAG is both the log tag and the Volley request tag; onDestroyView cancels by this value, so
     * initData must tag its request with the same string.
     */
    private final String TAG = "AboutUsFragment";
    private final int LOG_ID = 101;
    /**
     * Null until the first successful response; the click handlers read it by position, so the
     * order of items in the response decides which text each entry shows.
     */
    private List<ServiceType_Cx> mListServiceType = null;
    private LinearLayout aboutus1;
    private LinearLayout aboutus2;
    private LinearLayout aboutus3;
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initialView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Cancelling by tag before super.onDestroyView means neither Volley listener runs once the
        // view is torn down.
        VolleyHelper.getInstance(getActivity()).getAPIRequestQueue().cancelAll(TAG);
        closeLoadingDlg();
        super.onDestroyView();
    }

    private void initialView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself;
        // passing the container still lets the root's layout params resolve.
        rootView = inflater.inflate(R.layout.aboutusfragment, container, false);

        aboutus1=(LinearLayout)rootView.findViewById(R.id.ll_aboutus1);
        aboutus2=(LinearLayout)rootView.findViewById(R.id.ll_aboutus2);
        aboutus3=(LinearLayout)rootView.findViewById(R.id.ll_aboutus3);

        int customerId = UserInfoUtil.getCurUserCustomerId(getActivity());
        UserInfoUtil.getCurUserAuthMark(getActivity());
        // pid and visitChannel are fixed; only customerId varies per user, e.g. customerId 42 ends
        // the URL with "qryCDPFCateclass?pid=153&visitChannel=1&customerId=42" after BaseHttp.
        String url = WorldData.BaseHttp + "/Supplier/qryCDPFCateclass?pid=153&visitChannel=1&customerId=" + customerId;
        // The request starts before the listeners below are set, but Volley delivers its response
        // later on the main thread, so the listeners are in place by then.
        initData(url);

        aboutus1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 数据尚未加载成功时不跳转
                if (mListServiceType == null || mListServiceType.size() < 1) {
                    return;
                }
                Intent i = new Intent();
                i.setClass(getActivity().getApplicationContext(), DetailRichTextActivity.class);
                // The id extra is the position plus one as a string; the empty URL extras are
                // passed explicitly as empty strings.
                i.putExtra("id", "1");
                i.putExtra("title", "平台简介");
                i.putExtra("detail", mListServiceType.get(0).content);
                i.putExtra("outurl", "");
                i.putExtra("imgUrl", "");
                i.putExtra("standardPicUrl", "");
                i.putExtra("highPicUrl", "");
                startActivity(i);
            }
        });

        aboutus2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a one-item response this entry stays inert while the first entry still
                // works.
                if (mListServiceType == null || mListServiceType.size() < 2) {
                    return;
                }
                Intent i = new Intent();
                i.setClass(getActivity().getApplicationContext(), DetailRichTextActivity.class);
                i.putExtra("id", "2");
                i.putExtra("title", "服务宗旨");
                i.putExtra("detail", mListServiceType.get(1).content);
                i.putExtra("outurl", "");
                i.putExtra("imgUrl", "");
                i.putExtra("standardPicUrl", "");
                i.putExtra("highPicUrl", "");
                startActivity(i);
            }
        });

        aboutus3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListServiceType == null || mListServiceType.size() < 3) {
                    return;
                }
                Intent i = new Intent();
                i.setClass(getActivity().getApplicationContext(), DetailRichTextActivity.class);
                i.putExtra("id", "3");
                i.putExtra("title", "联系我们");
                i.putExtra("detail", mListServiceType.get(2).content);
                i.putExtra("outurl", "");
                i.putExtra("imgUrl", "");
                i.putExtra("standardPicUrl", "");
                i.putExtra("highPicUrl", "");
                startActivity(i);
            }
        });
    }


    private void initData(String url) {
        Log.i(TAG, "url:" + url);

        // The dialog stays up until one of the two listeners closes it, or until onDestroyView
        // does if neither has run.
        showLoadingDlg();

        GsonRequest<ServiceTypeWrapper> serviceTypeWrapperQuest =
                new GsonRequest<ServiceTypeWrapper>(Method.GET, url,
                        ServiceTypeWrapper.class, "",
                        new Response.Listener<ServiceTypeWrapper>() {
                            @Override
                            public void onResponse(ServiceTypeWrapper serviceTypeWraper) {
                                closeLoadingDlg();
                                // Only the list reference is replaced; nothing on screen reflects
                                // the data until an entry is clicked.
                                mListServiceType = serviceTypeWraper.getData();
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("sunhome", "onResponse" + error);
                        closeLoadingDlg();
                        // On failure the list is left as it was, so earlier data, or null on the
                        // first load, still governs the clicks.
                        showWaringDialog(getActivity());
                        Toast.makeText(getActivity(), "网络不给力，请稍后再试", Toast.LENGTH_LONG).show();

                    }
                });

        // Tagging ties this request to cancelAll(TAG) in onDestroyView.
        serviceTypeWrapperQuest.setTag(TAG);
        VolleyHelper.getInstance(getActivity()).getAPIRequestQueue().add(serviceTypeWrapperQuest);

    }

    /**
     * The dialog is shown before its listener is set; every callback only dismisses it, and final
     * lets the anonymous listener reach the same instance.
     */
    protected void showWaringDialog(Context context) {

        final WarningDialog warningDialog = new WarningDialog(
                context, "警告", "获取数据错误", "确定", "取消");

        warningDialog.show();
        warningDialog.setClicklistener(new WarningDialog.ClickListenerInterface() {

            @Override
            public void doConfirm() {
                warningDialog.dismiss();

            }

            @Override
            public void doCancel() {
                warningDialog.dismiss();
            }

            @Override
            public void doOperate() {
                warningDialog.dismiss();

            }

        });
    }

}
