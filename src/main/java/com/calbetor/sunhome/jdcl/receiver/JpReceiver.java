/*
 * Handles JPush broadcasts. Each intent's extras are first parsed into a JPushReceiverBean and
 * logged, then the action decides what happens. Only a tapped notification opens a screen: the
 * extra's news_type picks a message page (0), a job page (1), or, for any other value, an article
 * lookup over Volley whose result picks a rich-text page, a picture page, a video player or a link
 * page. The other actions are only logged, and custom messages go to an empty
 * processCustomMessage. Every launch adds FLAG_ACTIVITY_NEW_TASK because it starts from a
 * non-activity context.
 */
package com.calbetor.sunhome.jdcl.receiver;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.calbetor.sunhome.jdcl.RESTful.GsonRequest;
import com.calbetor.sunhome.jdcl.SunHomeApplication;
import com.calbetor.sunhome.jdcl.activity.DetailRichTextActivity;
import com.calbetor.sunhome.jdcl.activity.JobDetailAndApplyActivity;
import com.calbetor.sunhome.jdcl.activity.MsgDetailActivity;
import com.calbetor.sunhome.jdcl.entity.ArticleEntity;
import com.calbetor.sunhome.jdcl.entity.ArticleWraper;
import com.calbetor.sunhome.jdcl.entity.JPushReceiverBean;
import com.calbetor.sunhome.jdcl.utils.JpUtil;
import com.calbetor.sunhome.jdcl.utils.VolleyHelper;
import com.calbetor.sunhome.jdcl.utils.WorldData;

public class JpReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// Runs before the action is checked, so every broadcast, even a registration or connection
		// change, has its EXTRA string parsed; a missing EXTRA gives a null Extra, which only the
		// notification-opened branch checks.
		JPushReceiverBean jPushReceiverBean = convertToBean(bundle);
		Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
			processCustomMessage(context, bundle);

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
			// Shows the notification's alert text as a toast before any navigation.
			JpUtil.showToast(bundle.getString(JPushInterface.EXTRA_ALERT), context); // 弹出一个toast
			// 打开自定义的Activity
			JPushReceiverBean.Extra extra = jPushReceiverBean.getExtra();
			// A push without extra JSON stops after the toast, with no screen opened.
			if (extra == null) {
				return;
			}
			int news_type = extra.getNews_type();

			// 根据推送类型打开对应页面
			if (news_type == 0) {// 正常的推送信息
				// news_type 0 hands the extra's content text straight to MsgDetailActivity;
				// CLEAR_TOP closes any activities above an instance already in the task.
				Intent mainIntent = new Intent();
				mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mainIntent.setClass(context.getApplicationContext(), MsgDetailActivity.class);
				mainIntent.putExtra("content", extra.getContent());
				context.startActivity(mainIntent);
			} else if (news_type == 1) {
				Intent mainIntent = new Intent();
				// news_type 1 treats art_id as the job id, and isFromPush marks the launch as
				// coming from a notification.
				mainIntent.putExtra("id", extra.getArt_id());
				mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mainIntent.putExtra("isFromPush", true);
				mainIntent.setClass(context.getApplicationContext(), JobDetailAndApplyActivity.class);
				context.startActivity(mainIntent);
			} else {
				// Any other news_type, for example 2, needs the article fetched by art_id before
				// the target screen is known.
				initData(context, extra);
			}

		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
		} else {
			Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		// The notification id and connection flag are read with their typed getters because they
		// are stored as int and boolean; every other key is read as a string.
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	private JPushReceiverBean convertToBean(Bundle bundle) {
		JPushReceiverBean bean = new JPushReceiverBean();
		// Uses JPush's literal extra keys; a missing notification id reads as 0, so
		// notification_id becomes "0".
		bean.setAlert(bundle.getString("cn.jpush.android.ALERT"));
		bean.setMsg_id(bundle.getString("cn.jpush.android.MSG_ID"));
		bean.setNotification_content_title(bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE"));
		bean.setNotification_id("" + bundle.getInt("cn.jpush.android.NOTIFICATION_ID"));
		String extraStr = bundle.getString("cn.jpush.android.EXTRA");
		Gson gson = new Gson();
		// Gson returns null for a null string, which leaves the bean's extra null.
		JPushReceiverBean.Extra extra = gson.fromJson(extraStr, JPushReceiverBean.Extra.class);
		bean.setExtra(extra);
		return bean;
	}

	private void processCustomMessage(Context context, Bundle bundle) {
	}

	/**
	 * Fetches the article with a GET request and, once Volley delivers the response, picks a
	 * screen from its istype string; an unrecognised istype opens nothing.
	 */
	private void initData(final Context context, final JPushReceiverBean.Extra extra) {

		// With art_id 42 the url is BaseHttp + "/BaseData/queryArticleDetail?id=42".
		String url = WorldData.BaseHttp + "/BaseData/queryArticleDetail?id=" + extra.getArt_id();
		GsonRequest<ArticleWraper> serviceTypeWrapperQuest = new GsonRequest<ArticleWraper>(Request.Method.GET, url,
				ArticleWraper.class, "", new Response.Listener<ArticleWraper>() {
					@Override
					public void onResponse(ArticleWraper serviceTypeWraper) {
						// A response without data shows a data-error toast and opens nothing.
						if (serviceTypeWraper.data == null) {
							Toast.makeText(context, "数据错误", Toast.LENGTH_LONG).show();
						} else {
							// This one intent serves the video and link branches; it carries
							// NEW_TASK only, without CLEAR_TOP.
							final Intent intent = new Intent();
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							Log.i(TAG, "id:" + serviceTypeWraper.data.id);
							Log.i(TAG, "istype:" + serviceTypeWraper.data.istype);
							ArticleEntity articleEntity = serviceTypeWraper.data;
							if (null != articleEntity) {
								// Types "0", "3" and "4" follow the same rule: text content or an
								// outurl opens the rich-text page, otherwise the picture page.
								if (articleEntity.istype.equals("0")) { //普通文章
									if (!TextUtils.isEmpty(articleEntity.content) || !TextUtils.isEmpty(articleEntity.outurl)) { //跳转网页
										showRichText(context, articleEntity, extra.getNews_type());
									} else { // 显示图片

										showPic(context, articleEntity, extra.getNews_type());
									}
								} else if (articleEntity.istype.equals("1")) { //打开视频

									final SharedPreferences sp = context.getSharedPreferences("specialData", Context.MODE_PRIVATE);
									// The flag is stored in the "specialData" preferences and set
									// only when the hint's button is tapped, so a dialog closed
									// another way appears again on the next video push.
									boolean hasShowedVideoHint = sp.getBoolean("hasShowedVideoHint", false);

									// The hint needs an activity window; with no main screen open the
									// video plays without it.
									if (hasShowedVideoHint || SunHomeApplication.testActivity == null) {
										// ACTION_VIEW with the video/mp4 type lets the system
										// choose a player for the article's video address.
										intent.setAction("android.intent.action.VIEW");
										Uri content_urlx = Uri.parse(articleEntity.video);
										intent.setDataAndType(content_urlx, "video/mp4");

										context.startActivity(intent);
									} else {
										Dialog alertDialog = new AlertDialog.Builder(SunHomeApplication.testActivity)
												.setTitle("建议在ZTE播放器或QQ影音下观看")
												.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface dialog, int which) {
														// commit writes the flag synchronously before the
														// player starts.
														sp.edit().putBoolean("hasShowedVideoHint", true).commit();
														intent.setAction("android.intent.action.VIEW");
														Uri content_urlx = Uri.parse(serviceTypeWraper.data.video);
														intent.setDataAndType(content_urlx, "video/mp4");
														context.startActivity(intent);
														dialog.dismiss();
													}
												})
												.create();
										alertDialog.show();
									}

								} else if (articleEntity.istype.equals("2")) { //打开链接的网页

									// Link articles pass only id, title and outurl, without the
									// isType or detail extras that showRichText adds.
									intent.setClass(context, DetailRichTextActivity.class);

									intent.putExtra("id", articleEntity.id);
									intent.putExtra("title", articleEntity.title);
									intent.putExtra("outurl", articleEntity.outurl);
									context.startActivity(intent);

								} else if (articleEntity.istype.equals("3")) { //单图
									Log.i(TAG, "content:" + serviceTypeWraper.data.content);
									if (!TextUtils.isEmpty(articleEntity.content)
											|| !TextUtils.isEmpty(articleEntity.outurl)) { //有文字或者outurl不为空，跳转到网页
										showRichText(context, articleEntity, extra.getNews_type());
									} else {// 单图，并且没有文字
										showPic(context, articleEntity, extra.getNews_type());
									}

								} else if (articleEntity.istype.equals("4")) { //多图
									String content = articleEntity.content;
									if (!TextUtils.isEmpty(articleEntity.content)
											|| !TextUtils.isEmpty(articleEntity.outurl)) { //有文字或者outurl不为空，跳转到网页
										showRichText(context, articleEntity, extra.getNews_type());
									} else {// 多图，并且没有文字
										showPic(context, articleEntity, extra.getNews_type());
									}

								}
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						// Any Volley error, including a timeout, shows the same network toast.
						Toast.makeText(context, "网络不给力，请稍后再试", Toast.LENGTH_LONG).show();
					}
				});

		// The tag lets a cancelAll("MessageList") on the queue drop this request along with others
		// under that tag.
		serviceTypeWrapperQuest.setTag("MessageList");
		VolleyHelper.getInstance(context).getAPIRequestQueue().add(serviceTypeWrapperQuest);
	}


	/**
	 * Sends the article fields to DetailRichTextActivity; relative "/Uploads" paths in the content
	 * are rewritten to absolute addresses on a fixed host so embedded images load, e.g.
	 * src="/Uploads/a.jpg" gains the host prefix, and null content stays null.
	 */
	private void showRichText(Context context, ArticleEntity cm, int news_type) {
		Intent intent = new Intent();
		intent.setClass(context, DetailRichTextActivity.class);
		intent.putExtra("id", cm.id);

		intent.putExtra("isType", cm.istype);
		intent.putExtra("title", cm.title);
		intent.putExtra("detail", cm.content == null ? null : cm.content.replaceAll("/Uploads", "http://203.0.113.10/Uploads"));
		intent.putExtra("outurl", cm.outurl);
		intent.putExtra("imgUrl", cm.img_url);
		intent.putExtra("standardPicUrl", cm.standardPic_url);
		intent.putExtra("highPicUrl", cm.highPic_url);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	private void showPic(Context context, ArticleEntity cm, int news_type) {
		Intent intent = new Intent();
		intent.setClass(context, DetailRichTextActivity.class);
		intent.putExtra("id", cm.id);
		intent.putExtra("title", cm.title);
		String picUrl;
		// Prefers the high-resolution picture: with highPic_url "" and standardPic_url "s.jpg",
		// picUrl becomes "s.jpg".
		if (cm.highPic_url != null && cm.highPic_url.length() > 0) {
			picUrl = cm.highPic_url;
		} else {
			picUrl = cm.standardPic_url;
		}

		// Only when both picture urls are empty is img_url added with showImgUrl, while showPicUrl
		// stays true and picUrl is empty or null.
		if (null == picUrl || picUrl.length() == 0) {

			intent.putExtra("showImgUrl", true);
			intent.putExtra("imgUrl", cm.img_url);
		}
		intent.putExtra("showPicUrl", true);
		intent.putExtra("picUrl", picUrl);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}
}
