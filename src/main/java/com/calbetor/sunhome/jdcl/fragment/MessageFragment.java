/*
 * Shows the message list kept in SunHomeApplication.Instance.msgList and sends a tapped message to
 * its detail screen. If the tapped item's read_flag is not "1", updateUserNewsStatus is sent
 * first. Only when that request succeeds is the flag set to "1", the list redrawn and the message
 * routed as a read one would be. Routing depends on news_type: 0 opens MsgDetailActivity with the
 * text, 1 loads a job through initJobData, and anything else loads an article through initData,
 * which branches again on istype. Every request is tagged with this fragment so that onDestroy can
 * cancel any that are still pending.
 */
package com.calbetor.sunhome.jdcl.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.RESTful.GsonRequest;
import com.calbetor.sunhome.jdcl.SunHomeApplication;
import com.calbetor.sunhome.jdcl.activity.BaseFragment;
import com.calbetor.sunhome.jdcl.activity.DetailRichTextActivity;
import com.calbetor.sunhome.jdcl.activity.JobDetailAndApplyActivity;
import com.calbetor.sunhome.jdcl.activity.MsgDetailActivity;
import com.calbetor.sunhome.jdcl.entity.ArticleEntity;
import com.calbetor.sunhome.jdcl.entity.ArticleWraper;
import com.calbetor.sunhome.jdcl.entity.JobDetailWraper;
import com.calbetor.sunhome.jdcl.entity.JobInfoData;
import com.calbetor.sunhome.jdcl.utils.DateUtil;
import com.calbetor.sunhome.jdcl.utils.UserInfoUtil;
import com.calbetor.sunhome.jdcl.utils.VolleyHelper;
import com.calbetor.sunhome.jdcl.utils.WorldData;

import java.util.LinkedList;
import java.util.List;

public class MessageFragment extends BaseFragment {
	ListView messageListView;
	MessageAdapter adapter;
	/**
	 * id holds the own id of the last tapped message and goes into the updateUserNewsStatus URL;
	 * possiton is written only on the article path.
	 */
	int possiton, id;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		return inflater.inflate(R.layout.activity_message, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The view exists only after onCreateView returns, so the lookup happens here. The adapter
		// reads its rows from the application singleton, so no list is passed in.
		messageListView = (ListView)this.getView().findViewById(R.id.message_list_view);
		adapter = new MessageAdapter(getActivity());
		messageListView.setAdapter(adapter);
	}

	@Override
	public void onDestroy() {
		// Cancels every pending request tagged with this fragment. initJobData, initData and
		// updateUserNewsStatus all tag theirs that way, so their callbacks, which call
		// getActivity, are not delivered after the fragment is gone.
		VolleyHelper.getInstance(getActivity()).getAPIRequestQueue().cancelAll(this);
		super.onDestroy();
	}

	public class MessageAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private Context context;

		public MessageAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// A null shared list gives zero rows instead of a crash on size().
			return SunHomeApplication.Instance.msgList == null ? 0 : SunHomeApplication.Instance.msgList.size();
		}

		@Override
		public Object getItem(int position) {
			return SunHomeApplication.Instance.msgList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled. A new row is inflated and its four views looked up once, then the
			// holder stored in its tag is reused on every later bind.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.listitem_message, null);
				holder = new ViewHolder();
				holder.msg_class = (TextView)convertView.findViewById(R.id.msg_class);
				holder.msg_title = (TextView)convertView.findViewById(R.id.msg_title);
				holder.msg_time = (TextView)convertView.findViewById(R.id.msg_time);
				holder.read_flag = (ImageView)convertView.findViewById(R.id.read_flag);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Log.i(TAG, "content:" + SunHomeApplication.Instance.msgList.get(position).content);
			holder.msg_title.setText(SunHomeApplication.Instance.msgList.get(position).title);
			holder.msg_time.setText(DateUtil.formatEndateToChStrDate(SunHomeApplication.Instance.msgList.get(position).createTime));
			holder.msg_class.setText(SunHomeApplication.Instance.msgList.get(position).cataName);
			Log.i(TAG, "read_flag1111:" + SunHomeApplication.Instance.msgList.get(position).read_flag);

			// Only the exact string "0" gets the first icon, and "1" or any other value gets the
			// second. The click handler, however, treats every value except "1" as unread, so for
			// example "2" shows the second icon but still triggers the status update.
			if (SunHomeApplication.Instance.msgList.get(position).read_flag.equals("0")) {
				holder.read_flag.setImageResource(R.drawable.hongyuan_1);
			} else {
				holder.read_flag.setImageResource(R.drawable.huiyuan_1);
			}
			// A fresh listener is set on each bind so that it captures the current position,
			// because a recycled row may now stand for a different message.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
						int iCataType = SunHomeApplication.Instance.msgList.get(position).cataType;
						// The tapped message's cataType is stored in the shared order info before
						// any branch runs, whether the message is read or not.
						sunHomeApplication.orderInfo.setCataType(iCataType);
						if (SunHomeApplication.Instance.msgList.get(position).read_flag.equals("1")) {
							isread = true;
							Log.i(TAG, "isread=true");
						}else{
							isread = false;
							Log.i(TAG, "isread=false");
						}
						// An unread message is routed only from the success callback of
						// updateUserNewsStatus. If that request fails, the flag stays as it is and
						// nothing opens.
						if (!isread) {
							id = SunHomeApplication.Instance.msgList.get(position).id;
							// authMark and customerId come from the signed-in user. For message id
							// 42 the URL ends in "&customerId=<customer id>&id=42".
							String url = WorldData.BaseHttp + "/MyService/updateUserNewsStatus?authMark="
									+ UserInfoUtil.getCurUserAuthMark(getActivity()) + "&customerId="
									+ UserInfoUtil.getCurUserCustomerId(getActivity()) + "&id=" + id;

							updateUserNewsStatus(url, position);
						} else {
							// This is the same three-way routing as in the success callback of
							// updateUserNewsStatus, so a change here has to be made there too.
							if (SunHomeApplication.Instance.msgList.get(position).news_type == 0) {
								Intent intent = new Intent();
								intent.setClass(getActivity().getApplicationContext(), MsgDetailActivity.class);
								intent.putExtra("content", SunHomeApplication.Instance.msgList.get(position).content);
								startActivity(intent);

							} else if (SunHomeApplication.Instance.msgList.get(position).news_type == 1) {
								id = SunHomeApplication.Instance.msgList.get(position).id;
								// The job is fetched by art_id, not by the message's own id that
								// is stored in id.
								String url = WorldData.BaseHttp + "/BaseData/queryJobInfoByID?id="
										+ SunHomeApplication.Instance.msgList.get(position).art_id;

								Log.i(TAG, "id:" + id);
								Log.i(TAG, "url:" + url);

								initJobData(url);
							} else {
								possiton = position;
								id = SunHomeApplication.Instance.msgList.get(position).id;
								String url = WorldData.BaseHttp + "/BaseData/queryArticleDetail?id="
										+ SunHomeApplication.Instance.msgList.get(position).art_id;

								Log.i(TAG, "id:" + id);
								Log.i(TAG, "url:" + url);

								initData(url);
							}
						}

				}
			});

			return convertView;
		}

		public class ViewHolder {
			public TextView msg_title;
			public TextView msg_time;
			public TextView msg_class;
			public ImageView read_flag;
		}
	}

	// 招聘消息列表

	public static List<JobInfoData> mJobData = new LinkedList<JobInfoData>();

	/**
	 * The job goes to the next screen as the "data" extra and is also kept in this static list. It
	 * is cleared before each request and gets one entry per successful response.
	 */
	private void initJobData(String url) {

		mJobData.clear();
		// The dialog blocks the screen until one of the two callbacks below dismisses it.
		final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "", "正在努力加载中");

		GsonRequest<JobDetailWraper> jobRequest = new GsonRequest<JobDetailWraper>(Request.Method.GET, // 默认GET请求
				url, JobDetailWraper.class, "", new Response.Listener<JobDetailWraper>() {
					@Override
					public void onResponse(JobDetailWraper response) {
						if (progressDialog.isShowing() && progressDialog != null) {
							progressDialog.dismiss();
						}

						// A response that parses without a data object is reported as a data error
						// and opens nothing.
						if (response.data == null) {
							Toast.makeText(getActivity(), "数据错误", Toast.LENGTH_LONG).show();
						} else {

							mJobData.add(response.data);
							Intent intent = new Intent();
							intent.putExtra("isFromMsg", true);
							intent.putExtra("data", response.data);
							intent.setClass(getActivity(), JobDetailAndApplyActivity.class);
							startActivity(intent);
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (progressDialog.isShowing() && progressDialog != null) {
							progressDialog.dismiss();
						}

						Toast.makeText(getActivity(), "网络不给力，请稍后再试", Toast.LENGTH_LONG).show();
					}
				});

		// 设置Tag标签
		jobRequest.setTag(this);

		// 将请求添加到队列中
		VolleyHelper.getInstance(getActivity()).getAPIRequestQueue().add(jobRequest);
	}

	/**
	 * Fetches one article and dispatches on its istype string. A null istype reaching the equals
	 * calls below would throw.
	 */
	private void initData(String url) {

		final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "", "正在努力加载中");

		GsonRequest<ArticleWraper> articleRequest = new GsonRequest<ArticleWraper>(Request.Method.GET, // 默认GET请求
				url, ArticleWraper.class, "", new Response.Listener<ArticleWraper>() {
					@Override
					public void onResponse(ArticleWraper response) {
						if (progressDialog.isShowing() && progressDialog != null) {
							progressDialog.dismiss();
						}

						if (response.data == null) {
							Toast.makeText(getActivity(), "数据错误", Toast.LENGTH_LONG).show();
						} else {
							// 打开文章详情
							Intent intent = new Intent();
							Log.i(TAG, "id:" + response.data.id);
							Log.i(TAG, "istype:" + response.data.istype);
							// istype "0" shows rich text, or the picture when the content is
							// empty. "1" plays a video. "2" opens outurl in any VIEW handler. "3"
							// shows rich text or a toast. "4" shows the picture. Any other value
							// only dismisses the progress dialog.
							if (response.data.istype.equals("0")) {
								// When content is null or empty, the item falls back to the
								// picture view.
								if (response.data.content != null && response.data.content.length() > 0) {
									showRichText(response.data);
								} else {
									showPic(response.data);
								}
							} else if (response.data.istype.equals("1")) {
								// The video hint is shown until the user presses its positive
								// button. Only that press stores hasShowedVideoHint=true in the
								// "specialData" preferences, so closing the dialog any other way
								// shows it again next time.
								SharedPreferences sp = getActivity().getSharedPreferences("specialData", Context.MODE_PRIVATE);
								final boolean hasShowedVideoHint = sp.getBoolean("hasShowedVideoHint", false);
								if (hasShowedVideoHint) {
									intent.setAction("android.intent.action.VIEW");
									Uri content_urlx = Uri.parse(response.data.video);
									intent.setDataAndType(content_urlx, "video/mp4");
									startActivity(intent);
								} else {
									Dialog alertDialog = new AlertDialog.Builder(getActivity()).setTitle("建议在ZTE播放器或QQ影音下观看")
											.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {
													sp.edit().putBoolean("hasShowedVideoHint", true).commit();
													intent.setAction("android.intent.action.VIEW");
													Uri content_urlx = Uri.parse(response.data.video);
													intent.setDataAndType(content_urlx, "video/mp4");
													startActivity(intent);
													dialog.dismiss();
												}
											})
											.create();
									alertDialog.show();
								}
							} else if (response.data.istype.equals("2")) {
								intent.setAction("android.intent.action.VIEW");
								Uri content_url = Uri.parse(response.data.outurl);
								intent.setData(content_url);
								startActivity(intent);
							} else if (response.data.istype.equals("3")) {
								// 富文本
								Log.i(TAG, "content:" + response.data.content);
								// Type "3" has no picture fallback: empty content only shows a
								// toast.
								if (response.data.content != null && response.data.content.length() > 0) {
									showRichText(response.data);
								} else {
									Toast.makeText(getActivity(), "其他形式，暂未处理。", Toast.LENGTH_LONG).show();
								}
							} else if (response.data.istype.equals("4")) {
								showPic(response.data);
							}
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (progressDialog.isShowing() && progressDialog != null) {
							progressDialog.dismiss();
						}

						Toast.makeText(getActivity(), "网络不给力，请稍后再试", Toast.LENGTH_LONG).show();
					}
				});

		// 设置Tag标签
		articleRequest.setTag(this);

		// 将请求添加到队列中
		VolleyHelper.getInstance(getActivity()).getAPIRequestQueue().add(articleRequest);
	}

	/**
	 * Opens DetailRichTextActivity with the article text and all its URLs. content must be
	 * non-null because replaceAll is called on it, and both callers check that it is non-empty
	 * first.
	 */
	private void showRichText(ArticleEntity article) {
		Intent intent = new Intent();

		intent.setClass(getActivity(), DetailRichTextActivity.class);
		intent.putExtra("id", article.id);
		intent.putExtra("title", article.title);
		// Every "/Uploads" in the content gets a fixed host in front, which turns relative upload
		// paths absolute. For example, src="/Uploads/a.jpg" becomes src="<host>/Uploads/a.jpg".
		intent.putExtra("detail", article.content.replaceAll("/Uploads", "http://203.0.113.10/Uploads"));
		intent.putExtra("outurl", article.outurl);
		intent.putExtra("imgUrl", article.img_url);

		intent.putExtra("standardPicUrl", article.standardPic_url);
		intent.putExtra("highPicUrl", article.highPic_url);

		startActivity(intent);
	}

	private void showPic(ArticleEntity article) {
		Intent intent = new Intent();

		intent.setClass(getActivity(), DetailRichTextActivity.class);
		intent.putExtra("id", article.id);
		intent.putExtra("title", article.title);
		String picUrl;
		// A non-empty highPic_url wins. For example, highPic_url "" and standardPic_url "s.jpg"
		// give picUrl "s.jpg".
		if (article.highPic_url != null && article.highPic_url.length() > 0) {
			picUrl = article.highPic_url;
		} else {
			picUrl = article.standardPic_url;
		}
		// When both picture URLs are null or empty, img_url is added with showImgUrl. showPicUrl
		// and the empty picUrl are still sent below.
		if (picUrl == null || picUrl.length() == 0){
			intent.putExtra("showImgUrl", true);
			intent.putExtra("imgUrl", article.img_url);
		}

		intent.putExtra("showPicUrl", true);
		intent.putExtra("picUrl", picUrl);

		startActivity(intent);
	}

	public class updateUserNewsStatusEntity {
		public String ret;
		public String data;
		public String desc;

	}

	/**
	 * Each click sets this from the tapped item's read_flag and reads it straight away in the same
	 * click, so it carries nothing between clicks.
	 */
	private Boolean isread = false;
	/**
	 * Marks one message read on the server. On success it mirrors that locally and routes the
	 * message as a click on a read message would. position must still point at the same entry in
	 * msgList when the reply arrives.
	 */
	private void updateUserNewsStatus(String url, final int position) {
		// authMark is a credential; keep it out of the log
		Log.i(TAG, "url:" + url.replaceAll("authMark=[^&]*", "authMark=***"));

		final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "", "正在努力加载中");

		GsonRequest<updateUserNewsStatusEntity> articleRequest = new GsonRequest<updateUserNewsStatusEntity>(Request.Method.GET, // 默认GET请求
				url, updateUserNewsStatusEntity.class, "", new Response.Listener<updateUserNewsStatusEntity>() {
					@Override
					public void onResponse(updateUserNewsStatusEntity response) {
						if (progressDialog.isShowing() && progressDialog != null) {
							progressDialog.dismiss();
						}

						// Any reply that parses counts as success, and the local flag becomes "1"
						// without looking at ret.
						SunHomeApplication.Instance.msgList.get(position).read_flag = "1";

						// Redrawing swaps the row's icon, and later clicks on that row take the
						// read path.
						adapter.notifyDataSetChanged();

						if (SunHomeApplication.Instance.msgList.get(position).news_type == 0) {
							Intent intent = new Intent();
							intent.setClass(getActivity().getApplicationContext(), MsgDetailActivity.class);
							intent.putExtra("content", SunHomeApplication.Instance.msgList.get(position).content);
							startActivity(intent);

						} else if (SunHomeApplication.Instance.msgList.get(position).news_type == 1) {
							id = SunHomeApplication.Instance.msgList.get(position).id;
							String url = WorldData.BaseHttp + "/BaseData/queryJobInfoByID?id="
									+ SunHomeApplication.Instance.msgList.get(position).art_id;

							Log.i(TAG, "id:" + id);
							Log.i(TAG, "url:" + url);

							initJobData(url);
						} else {
							possiton = position;
							id = SunHomeApplication.Instance.msgList.get(position).id;
							String url = WorldData.BaseHttp + "/BaseData/queryArticleDetail?id="
									+ SunHomeApplication.Instance.msgList.get(position).art_id;

							Log.i(TAG, "id:" + id);
							Log.i(TAG, "url:" + url);

							initData(url);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (progressDialog.isShowing() && progressDialog != null) {
							progressDialog.dismiss();
						}

						Toast.makeText(getActivity(), "网络不给力，请稍后再试", Toast.LENGTH_LONG).show();
					}
				});

		// 设置Tag标签
		articleRequest.setTag(this);

		// 将请求添加到队列中
		VolleyHelper.getInstance(getActivity()).getAPIRequestQueue().add(articleRequest);
	}

}
