/*
 * Base screen for tabbed catalogue pages: it fetches a list of service-type nodes as JSON through
 * a shared Volley queue, keeps them in mListServiceType and then calls the setData() hook so a
 * subclass can redraw. Subclasses must let onCreate run first, since it sets the mContext and
 * mImageLoader that the callbacks and subclasses use. When the user picks a node, openResUrl shows
 * its content (rich text, picture, video or external link) according to istype, while openItem
 * routes it by isLeaf and cataType to the next list or function screen. Both write the chosen node
 * into the shared sunHomeApplication.orderInfo before launching anything, and menuLog reports some
 * selections back to the server.
 */
package com.calbetor.sunhome.jdcl.tabactivity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.calbetor.sunhome.jdcl.RESTful.GsonRequest;
import com.calbetor.sunhome.jdcl.activity.BaoxianBaoanActivity;
import com.calbetor.sunhome.jdcl.activity.BaseActivity;
import com.calbetor.sunhome.jdcl.activity.DetailRichTextActivity;
import com.calbetor.sunhome.jdcl.activity.HealthDirectorSetActivity;
import com.calbetor.sunhome.jdcl.activity.ItemListActivity_Cx;
import com.calbetor.sunhome.jdcl.activity.LipeiChaxunActivity;
import com.calbetor.sunhome.jdcl.activity.PolicyListActivity_Cx;
import com.calbetor.sunhome.jdcl.entity.ServiceTypeWrapper;
import com.calbetor.sunhome.jdcl.entity.ServiceType_Cx;
import com.calbetor.sunhome.jdcl.utils.UserInfoUtil;
import com.calbetor.sunhome.jdcl.utils.VolleyHelper;
import com.calbetor.sunhome.jdcl.utils.WorldData;

import java.util.LinkedList;
import java.util.List;

public class TabBaseActivity extends BaseActivity {
    /**
     * Holds the nodes from the latest request; initData clears it, the response listener refills
     * it, and subclass adapters read it directly on the UI thread.
     */
    protected List<ServiceType_Cx> mListServiceType = new LinkedList<ServiceType_Cx>();
    /**
     * Counter that tells the latest initData call apart from older ones still in flight.
     */
    private int mRequestSeq;
    protected Context mContext;
    protected ImageLoader mImageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Image loader from the shared VolleyHelper, kept for subclasses that show node images.
        mImageLoader = VolleyHelper.getInstance(mContext).getImageLoader();
    }

    protected void initData(String url) {
        Log.i(TAG, "url:" + url);
        // Clearing before the request means the list stays empty until the new reply arrives, so a
        // subclass that redraws in the meantime shows no rows.
        mListServiceType.clear();
        // Each call takes a new number that the listener compares with the counter; if tab A
        // starts request 1 and tab B request 2, a late reply to 1 finds 1 != 2 and is dropped,
        // leaving only B's rows.
        final int seq = ++mRequestSeq;
        showLoadingDlg();
        GsonRequest<ServiceTypeWrapper> serviceTypeWrapperQuest = new GsonRequest<ServiceTypeWrapper>(com.android.volley.Request.Method.GET, url,
                ServiceTypeWrapper.class, "",
                new Response.Listener<ServiceTypeWrapper>() {
                    @Override
                    public void onResponse(ServiceTypeWrapper serviceTypeWraper) {
                        // A stale reply returns before closing the loading dialog, leaving the
                        // newer request's reply to close it.
                        if (seq != mRequestSeq) {
                            return;
                        }

                        closeLoadingDlg();
                        // A missing or empty list only shows a notice; the code still goes on to
                        // call setData, so the screen redraws with no rows.
                        if (serviceTypeWraper == null || serviceTypeWraper.getData() == null || serviceTypeWraper.getData().size() == 0) {
                            Toast.makeText(mContext, "暂未提供服务，请下次再试~~", Toast.LENGTH_SHORT).show();
                        }

                        // A null wrapper or null data adds nothing to the list.
                        List<ServiceType_Cx> listServiceType = serviceTypeWraper == null ? null : serviceTypeWraper.getData();
                        if (listServiceType != null) {
                            for (int m = 0; m < listServiceType.size(); m++) {
                                mListServiceType.add(listServiceType.get(m));
                            }
                        }
                        Log.i(TAG, "mListServiceType:" + mListServiceType.size());
                        setData();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("sunhome", "onResponse" + error);
                // On a network failure the list stays as cleared above and setData is not called.
                closeLoadingDlg();
                Toast.makeText(mContext, "网络不给力，请稍后再试", Toast.LENGTH_LONG).show();
            }
        });

        // Tagging with TAG lets all requests from this screen be cancelled together through the
        // queue's cancelAll(TAG).
        serviceTypeWrapperQuest.setTag(TAG);
        VolleyHelper.getInstance(this).getAPIRequestQueue().add(serviceTypeWrapperQuest);
    }

    /**
     * Hook called after each accepted reply has refilled mListServiceType; it is empty here, and
     * subclasses override it to refresh their views.
     */
    protected void setData() {

    }

    /**
     * Shows a node's content according to its istype string: 0 opens rich text or else a picture,
     * 1 a video, 2 an external link, 3 rich text or else a notice, 4 a picture; any other number
     * does nothing.
     */
    void openResUrl(final ServiceType_Cx cm) {
        if (cm != null) {
            // orderInfo is updated before istype is parsed, so even a node whose istype cannot be
            // parsed leaves its ids and name in the shared order state.
            sunHomeApplication.orderInfo.setNodePid(cm.pid);
            sunHomeApplication.orderInfo.setNodeId(cm.id);
            sunHomeApplication.orderInfo.setServiceTypeName(cm.cname);
            sunHomeApplication.orderInfo.setGroupId(cm.groupId);

            final Intent intent = new Intent();
            int istype = 0;
            try {
                istype = Integer.parseInt(cm.istype);
            } catch (Exception e) {
                // A null or non-numeric istype ends the method without opening anything.
                return;
            }
            switch (istype) {
                case 0:
                    if (cm.content != null && cm.content.length() > 0) {
                        showRichText(cm);
                    } else {
                        showPic(cm);
                    }
                    break;
                case 1:
                    // The hint flag persists in the specialData preferences, so the player advice
                    // dialog appears only until the user first confirms it.
                    final SharedPreferences sp = getSharedPreferences("specialData", MODE_PRIVATE);

                    boolean hasShowedVideoHint = sp.getBoolean("hasShowedVideoHint", false);

                    if (hasShowedVideoHint) {
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri content_urlx = Uri.parse(cm.video);
                        intent.setDataAndType(content_urlx, "video/mp4");
                        startActivity(intent);

                    } else {
                        // intent, sp and cm are final so the click listener can use them; the
                        // video starts only after the user taps the positive button.
                        Dialog alertDialog = new AlertDialog.Builder(mContext).
                                setTitle("建议在ZTE播放器或QQ影音下观看").
                                setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        // commit() writes the flag synchronously before the player
                                        // is launched.
                                        sp.edit().putBoolean("hasShowedVideoHint", true).commit();

                                        intent.setAction(Intent.ACTION_VIEW);
                                        Uri content_urlx = Uri.parse(cm.video);
                                        intent.setDataAndType(content_urlx, "video/mp4");
                                        startActivity(intent);

                                        dialog.dismiss();
                                    }
                                }).create();
                        alertDialog.show();
                    }


                    break;
                case 2:
                    intent.setAction(Intent.ACTION_VIEW);
                    // outurl is handed to whichever app handles ACTION_VIEW for that URI.
                    Uri content_url = Uri.parse(cm.outurl);
                    intent.setData(content_url);
                    startActivity(intent);
                    break;
                case 3:
                    if (cm.content != null && cm.content.length() > 0) {
                        showRichText(cm);
                    } else {
                        Toast.makeText(mContext, "其他形式，暂未处理。", Toast.LENGTH_LONG).show();
                    }
                    break;
                case 4:
                    showPic(cm);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Opens DetailRichTextActivity with the node's HTML and all its image URLs; both callers check
     * first that content is non-empty.
     */
    private void showRichText(ServiceType_Cx cm) {
        Intent intent = new Intent();
        intent.setClass(this, DetailRichTextActivity.class);
        intent.putExtra("id", cm.id);
        intent.putExtra("title", cm.cname);
        // Rewrites each occurrence of the relative /Uploads path into an absolute URL on a fixed
        // host, so images embedded in the HTML can be resolved from the app.
        intent.putExtra("detail", cm.content.replaceAll("/Uploads", "http://203.0.113.10/Uploads"));
        intent.putExtra("outurl", cm.outurl);
        intent.putExtra("imgUrl", cm.img_url);
        intent.putExtra("standardPicUrl", cm.standardPic_url);
        intent.putExtra("highPicUrl", cm.highPic_url);
        startActivity(intent);
    }

    /**
     * Opens DetailRichTextActivity in picture mode, preferring the high-resolution URL.
     */
    private void showPic(ServiceType_Cx cm) {
        Intent intent = new Intent();
        intent.setClass(this, DetailRichTextActivity.class);
        intent.putExtra("id", cm.id);
        intent.putExtra("title", cm.cname);

        String picUrl;
        // Example: an empty highPic_url and a set standardPic_url give the standard URL; if both
        // are empty, picUrl is empty or null and the next block adds img_url as a fallback.
        if (cm.highPic_url != null && cm.highPic_url.length() > 0)
            picUrl = cm.highPic_url;
        else
            picUrl = cm.standardPic_url;

        if (picUrl == null || picUrl.length() == 0) {
            intent.putExtra("showImgUrl", true);
            intent.putExtra("imgUrl", cm.img_url);
        }

        // showPicUrl is set in every case, even when picUrl is empty and the fallback extras were
        // added too.
        intent.putExtra("showPicUrl", true);
        intent.putExtra("picUrl", picUrl);
        startActivity(intent);
    }

    /**
     * Routes a catalogue node to its next screen: inner nodes open another policy list, and leaf
     * nodes are sent by their numeric cataType.
     */
    void openItem(ServiceType_Cx cm) {
        int iSrvTypeId = -1;
        try {
            // A missing or non-numeric srvTypeId leaves -1, which matters only for cataType 1.
            iSrvTypeId = Integer.parseInt(cm.srvTypeId);
        } catch (Exception e) {

        }

        int myId = cm.id;
        String myCataType = cm.cataType;
        int isLeaf = cm.isLeaf;
        String pid = String.valueOf(myId);
        int iCataType = -100;
        try {
            // A non-numeric cataType leaves -100, which matches no case, so such a leaf opens
            // nothing.
            iCataType = Integer.parseInt(myCataType);
        } catch (Exception e) {

        }

        Intent intent = new Intent();
        // The order state is set before branching, so the next screen reads the node id, name and
        // category from orderInfo rather than from intent extras.
        sunHomeApplication.orderInfo.setServiceTypeId(myId);
        sunHomeApplication.orderInfo.setServiceTypeName(cm.cname);
        sunHomeApplication.orderInfo.setCataType(iCataType);
        // isLeaf 0 marks an inner node; any other value takes the leaf branch.
        if (isLeaf == 0) {
            //中间节点，跳一级
            intent.setClass(getApplicationContext(), PolicyListActivity_Cx.class);
            startActivity(intent);
        } else {

            switch (iCataType) {
                case 1: //健康管理
                    // For this category the stored service type id is replaced by the parsed
                    // srvTypeId, which is also passed as the typeId extra.
                    sunHomeApplication.orderInfo.setServiceTypeId(iSrvTypeId);
                    intent.putExtra("typeId", iSrvTypeId);
                    intent.setClass(getApplicationContext(), HealthDirectorSetActivity.class);
                    startActivity(intent);
                    // Only cases 1, 3 and 8 report the selection through menuLog.
                    menuLog(pid);
                    break;
                case 2:
                case 4:
                case 7:
                case 9:
                    intent.setClass(getApplicationContext(), ItemListActivity_Cx.class);
                    startActivity(intent);
                    break;
                case 3:  // 保险报案
                    // Cases 3 and 8 need a logged-in user; otherwise a login dialog is shown, no
                    // screen opens and menuLog is skipped, although orderInfo has already been
                    // updated.
                    if (!checkLogined()) {
                        showLoginDailog(mContext);
                        return;
                    }
                    Intent baoxianBaoanIntent=new Intent();
                    baoxianBaoanIntent.setClass(getApplicationContext(), BaoxianBaoanActivity.class);
                    startActivity(baoxianBaoanIntent);
                    menuLog(pid);
                    break;
                case 8: //理赔查询
                    if (!checkLogined()) {
                        showLoginDailog(mContext);
                        return;
                    }
                    Intent lipeiChaxunIntent=new Intent();
                    lipeiChaxunIntent.setClass(getApplicationContext(), LipeiChaxunActivity.class);
                    startActivity(lipeiChaxunIntent);
                    menuLog(pid);
                    break;
                case 10:
                    intent.setClass(getApplicationContext(), ItemListActivity_Cx.class);
                    startActivity(intent);

                    break;
                default:
                    break;
            }

        }

    }

    //目录点击日志统计
    public void menuLog(String pid) {
        // Reports a menu selection by sending the same catalogue query with the node id as pid
        // plus the current customer id; the reply body is ignored, and both outcomes are only
        // logged.
        int customerId = UserInfoUtil.getCurUserCustomerId(this);
        String url = WorldData.BaseHttp+"/Supplier/qryCDPFCateclass?pid=" + pid + "&visitChannel=1&customerId="+customerId;
        GsonRequest<ServiceTypeWrapper> serviceTypeWrapperQuest = new GsonRequest<ServiceTypeWrapper>(com.android.volley.Request.Method.GET, url,
                ServiceTypeWrapper.class, "",
                new Response.Listener<ServiceTypeWrapper>() {
                    @Override
                    public void onResponse(ServiceTypeWrapper serviceTypeWraper) {
                        Log.i("logSuccess","菜单点击次数统计成功！");
                    }
                }, new Response.ErrorListener() {

            public void onErrorResponse(VolleyError error) {
                Log.i("logError","菜单点击次数统计失败！");
            }
        });
        serviceTypeWrapperQuest.setTag(TAG);
        VolleyHelper.getInstance(this).getAPIRequestQueue().add(serviceTypeWrapperQuest);
    }
}
