/*
 * Lists user messages with a read or unread dot and, on tap, opens each message in a way chosen by
 * its type. An unread message first sends a GET to updateUserNewsStatus with the user's auth mark,
 * customer id and message id, and showDetail runs only after that call returns data, so marking as
 * read comes before opening. showDetail either starts an activity directly or, for article
 * messages, fetches the article and passes it to judgeArticalLoagic, which picks picture, rich
 * text, link or video display. Each request shows a ProgressDialog that the overridden callbacks
 * close before they act.
 */
package com.calbetor.sunhome.jdcl.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpCallBack;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpResult;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpUtil;
import com.calbetor.sunhome.jdcl.activity.DetailRichTextActivity;
import com.calbetor.sunhome.jdcl.activity.JobDetailAndApplyActivity;
import com.calbetor.sunhome.jdcl.activity.LoginWithPasswordActivity;
import com.calbetor.sunhome.jdcl.activity.MsgDetailActivity;
import com.calbetor.sunhome.jdcl.adapter.base.CommonAdapter;
import com.calbetor.sunhome.jdcl.adapter.base.ViewHolder;
import com.calbetor.sunhome.jdcl.entity.ArticleEntity;
import com.calbetor.sunhome.jdcl.entity.MessageEntity;
import com.calbetor.sunhome.jdcl.utils.ToastHelper;
import com.calbetor.sunhome.jdcl.utils.UserInfoUtil;
import com.calbetor.sunhome.jdcl.utils.WorldData;

import java.util.List;

public class MessageAdapter extends CommonAdapter<MessageEntity> {

    public MessageAdapter(Context context, List<MessageEntity> mData, int itemLayoutId) {
        super(context, mData, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder holder, MessageEntity item, int position) {
        TextView msg_class = holder.getView(R.id.msg_class);
        TextView msg_title = holder.getView(R.id.msg_title);
        TextView msg_time = holder.getView(R.id.msg_time);
        ImageView read_flag = holder.getView(R.id.read_flag);
        msg_title.setText(item.title);
        msg_time.setText(item.createTime);
        msg_class.setText(item.cataName);
        Log.i(TAG, "read_flag1111:" + item.read_flag);
        // read_flag is a string, and only the exact value "1" counts as read. Read items get
        // huiyuan_1 and every other value, including an empty string, gets hongyuan_1.
        boolean isread = item.read_flag.equals("1") ? true : false;
        read_flag.setImageResource(isread ? R.drawable.huiyuan_1 : R.drawable.hongyuan_1);

        // A new listener is set on each bind, replacing the one left by the row's previous item,
        // and it captures this bind's item and position.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(item, position);
            }
        });
    }

    private void onItemClick(MessageEntity item, int position) {
        boolean isread = item.read_flag.equals("1") ? true : false;
        if (!isread) {
            int id = item.id;
            int customerId = UserInfoUtil.getCurUserCustomerId(mContext);
            String authMark = UserInfoUtil.getCurUserAuthMark(mContext);
            // Values are appended to WorldData.BaseHttp without encoding. For example, message id
            // 7 for customer 12 gives a URL ending in "&customerId=12&id=7".
            String url = WorldData.BaseHttp + "/MyService/updateUserNewsStatus?authMark=" + authMark + "&customerId=" + customerId + "&id=" + id;

            updateUserNewsStatus(url, position);

        } else {
            showDetail(item);
        }
    }

    /**
     * A null item shows an error toast through ToastHelper, and that path needs mContext to be an
     * Activity because of the cast.
     */
    private void showDetail(MessageEntity item) {
        if (item == null) {
            ToastHelper.showErrorToast((Activity) mContext, "数据获取失败,请重试", Toast.LENGTH_SHORT);
        } else {
            // news_type 0 passes the message content to MsgDetailActivity. news_type 1 passes
            // art_id with isFromPush true to JobDetailAndApplyActivity. Any other value fetches
            // the article detail by art_id.
            if (item.news_type == 0) {
                Intent intent = new Intent();
                intent.setClass(mContext, MsgDetailActivity.class);
                intent.putExtra("content", item.content);
                mContext.startActivity(intent);
            } else if (item.news_type == 1) {
                Intent mainIntent = new Intent();
                mainIntent.putExtra("id", item.art_id);
                mainIntent.putExtra("isFromPush", true);
                mainIntent.setClass(mContext, JobDetailAndApplyActivity.class);
                mContext.startActivity(mainIntent);
            } else {
                String url = WorldData.BaseHttp + "/BaseData/queryArticleDetail?id=" + item.art_id;
                Log.i(TAG, "id:" + item.id);
                Log.i(TAG, "url:" + url);
                initData(url);
            }
        }
    }

    /**
     * The response body is only checked for null, and its content does not change which item is
     * then shown.
     */
    private void updateUserNewsStatus(String url, final int position) {
        // the url carries the auth mark, so it is not logged
        Log.e(TAG, "updateUserNewsStatus");
        final ProgressDialog progressDialog = ProgressDialog.show(mContext, "", "正在努力加载中");
        ZHHttpUtil.getInstance().request(url, null, new ZHHttpCallBack<String>() {
            @Override
            public void onSuccess(ZHHttpResult syncResult, String dataResult) {
                closeProgressDialog(progressDialog);
                Log.e(TAG, "data:" + dataResult);
                if (dataResult != null) {
                    // The item is read again from the adapter's current list at the captured
                    // position, not carried over from the tap.
                    MessageEntity item = getData().get(position);
                    showDetail(item);
                } else {
                    Toast.makeText(mContext, "数据获取失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFail(ZHHttpResult syncResult, String errorMsg) {
                closeProgressDialog(progressDialog);
                Toast.makeText(mContext, errorMsg, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onReloginAsked() {
                // After the base handling runs, the dialog is closed, an error toast is shown
                // (again casting mContext to Activity), and the login screen is started.
                super.onReloginAsked();
                closeProgressDialog(progressDialog);
                ToastHelper.showErrorToast((Activity) mContext, "请先登陆", Toast.LENGTH_SHORT);
                mContext.startActivity(new Intent(mContext, LoginWithPasswordActivity.class));
            }
        });
    }

    private void closeProgressDialog(ProgressDialog progressDialog) {
        if (progressDialog.isShowing() && progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Fetches an ArticleEntity by id. Unlike updateUserNewsStatus, only the success and failure
     * callbacks are overridden here.
     */
    private void initData(String url) {
        Log.e(TAG, "initData:" + url);

        final ProgressDialog progressDialog = ProgressDialog.show(mContext, "", "正在努力加载中");

        ZHHttpUtil.getInstance().request(url, null, new ZHHttpCallBack<ArticleEntity>() {
            @Override
            public void onSuccess(ZHHttpResult syncResult, ArticleEntity articleEntity) {
                closeProgressDialog(progressDialog);

                // A null article shows a toast and opens nothing.
                if (articleEntity != null) {
                    judgeArticalLoagic(articleEntity);
                } else {
                    Toast.makeText(mContext, "获取数据失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFail(ZHHttpResult syncResult, String errorMsg) {
                closeProgressDialog(progressDialog);

                Toast.makeText(mContext, errorMsg, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 根据不同请求的数据，进行不同内容的展示
     *
     * @param articleEntity
     */
    private void judgeArticalLoagic(ArticleEntity articleEntity) {
        // istype "0", "3" and "4" follow the same rule: if content and outurl are both empty the
        // picture view opens, otherwise the rich text view opens. "2" opens the outurl link, "1"
        // plays the video, and any other value opens nothing. The single Intent is shared by both
        // video paths, including the dialog listener.
        Intent intent = new Intent();

        String isType = articleEntity.istype;
        if (isType.equals("0")) {
            if (TextUtils.isEmpty(articleEntity.content) && TextUtils.isEmpty(articleEntity.outurl)) {
                showPic(articleEntity);
            } else {
                showRichText(articleEntity);
            }
        } else if (isType.equals("1")) {
            // The hint flag is kept in the private "specialData" preferences, so the player hint
            // dialog appears until the user taps its button once. After that, the video opens
            // directly.
            final SharedPreferences sp = mContext.getSharedPreferences("specialData",
                    Context.MODE_PRIVATE);
            boolean hasShowedVideoHint = sp.getBoolean("hasShowedVideoHint", false);
            if (hasShowedVideoHint) {
                intent.setAction(android.content.Intent.ACTION_VIEW);
                Uri content_urlx = Uri.parse(articleEntity.video);
                // The video URL goes to whichever app handles ACTION_VIEW with type video/mp4. If
                // no app does, startActivity throws ActivityNotFoundException.
                intent.setDataAndType(content_urlx, "video/mp4");
                mContext.startActivity(intent);
            } else {
                Dialog alertDialog = new AlertDialog.Builder(mContext)
                        .setTitle("建议在ZTE播放器或QQ影音下观看")
                        .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // commit writes the flag synchronously before the video is
                                // started, so the hint stays suppressed even if starting playback
                                // then fails.
                                sp.edit().putBoolean("hasShowedVideoHint", true).commit();
                                intent.setAction(android.content.Intent.ACTION_VIEW);
                                Uri content_urlx = Uri.parse(articleEntity.video);
                                intent.setDataAndType(content_urlx, "video/mp4");
                                mContext.startActivity(intent);
                                dialog.dismiss();
                            }
                        })
                        .create();
                // The dialog has only a positive button, so closing it any other way opens nothing
                // and leaves the flag unset.
                alertDialog.show();
            }
        } else if (isType.equals("2")) {
            showUrl(articleEntity);
        } else if (isType.equals("3")) {
            Log.i(TAG, "content:" + articleEntity.content);
            if (TextUtils.isEmpty(articleEntity.content) && TextUtils.isEmpty(articleEntity.outurl)) {
                showPic(articleEntity);
            } else {
                showRichText(articleEntity);
            }
        } else if (isType.equals("4")) {
            if (TextUtils.isEmpty(articleEntity.content) && TextUtils.isEmpty(articleEntity.outurl)) {
                showPic(articleEntity);
            } else {
                showRichText(articleEntity);
            }
        }
    }

    /**
     * 跳转页面，显示图片消息
     *
     * @param cm
     */
    private void showPic(ArticleEntity cm) {
        Intent intent = new Intent();
        intent.setClass(mContext, DetailRichTextActivity.class);
        intent.putExtra("id", cm.id);
        intent.putExtra("title", cm.title);

        // highPic_url is used when it is non-empty, and standardPic_url otherwise. For example,
        // highPic_url "" with standardPic_url "a.jpg" gives picUrl "a.jpg".
        String picUrl = cm.highPic_url != null && cm.highPic_url.length() > 0 ? cm.highPic_url : cm.standardPic_url;
        // showImgUrl and img_url are added only when neither picture URL is set. showPicUrl and
        // picUrl are always added, even when picUrl is null or empty.
        if (picUrl != null && picUrl.length() != 0) {
        } else {
            intent.putExtra("showImgUrl", true);
            intent.putExtra("imgUrl", cm.img_url);
        }
        intent.putExtra("showPicUrl", true);
        intent.putExtra("picUrl", picUrl);

        mContext.startActivity(intent);
    }

    /**
     * 跳转页面，显示跳转消息
     *
     * @param cm
     */
    private void showUrl(ArticleEntity cm) {
        // Only id, title and outurl are passed, so for link articles DetailRichTextActivity
        // receives no detail text.
        Intent intent = new Intent();
        intent.setClass(mContext, DetailRichTextActivity.class);
        intent.putExtra("id", cm.id);
        intent.putExtra("title", cm.title);
        intent.putExtra("outurl", cm.outurl);
        mContext.startActivity(intent);
    }

    /**
     * 显示富文本
     *
     * @param cm
     */
    private void showRichText(ArticleEntity cm) {
        Intent intent = new Intent();
        intent.setClass(mContext, DetailRichTextActivity.class);
        intent.putExtra("id", cm.id);
        intent.putExtra("title", cm.title);
        // Each "/Uploads" occurrence in the content gets a fixed host prefix, so relative upload
        // paths become absolute. replaceAll reads its first argument as a regex, and this one
        // matches literally. A null content stays null.
        intent.putExtra("detail", cm.content == null ? null : cm.content.replaceAll("/Uploads", "http://203.0.113.10/Uploads"));
        intent.putExtra("outurl", cm.outurl);

        // All three picture fields are passed unchanged, whatever the content holds.
        intent.putExtra("imgUrl", cm.img_url);
        intent.putExtra("standardPicUrl", cm.standardPic_url);
        intent.putExtra("highPicUrl", cm.highPic_url);
        mContext.startActivity(intent);
    }
}
