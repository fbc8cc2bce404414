/*
 * Lists the messages held in SunHomeApplication.Instance.msgList and opens a detail screen when a
 * row is tapped. A tap on an unread row first calls updateUserNewsStatus to report it as read, and
 * only after that request succeeds is the row marked read and the detail shown. A tap on a read
 * row goes straight to the detail dispatch. Both paths pick the screen from news_type: type 0
 * shows the message content, type 1 fetches a job through initJobData, and any other type fetches
 * an article through initData, which then branches on the article's istype. Each request is tagged
 * with this activity and shows a progress dialog that both of its callbacks dismiss.
 */
package com.calbetor.sunhome.jdcl.activity;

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

public class MessageListActivity extends BaseActivity {

    /**
     * The adapter keeps no copy of its own and reads the application-wide msgList on every call,
     * so a change to that list shows up only after notifyDataSetChanged.
     */
    MessageAdapter adapter;
    ListView messageListView;
    /**
     * Static and shared by every instance. initJobData clears it when a job request starts, and a
     * successful response adds the fetched job.
     */
    public static List<JobInfoData> mJobData = new LinkedList<JobInfoData>();
   /**
    * Recomputed on each row click from the row's read_flag, where "1" means read, to choose
    * between reporting the read status and opening the detail directly.
    */
   private Boolean  isread = false;
   /**
    * Holds the msgList id of the last tapped row; the click handler puts it into the read-status
    * URL and the dispatch paths log it.
    */
   int id;
   int possiton;
   
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        inittopview();
        setTitleText("消息提醒");
        messageListView = (ListView) findViewById(R.id.message_list_view);
        adapter = new MessageAdapter(this);
        messageListView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        // Every request built here is tagged with this activity, so this call drops the ones still
        // pending and their callbacks cannot start screens or show dialogs after the activity is
        // gone.
        VolleyHelper.getInstance(this).getAPIRequestQueue().cancelAll(this);
        super.onDestroy();
    }

    
    /**
     * Fetches one job by the given URL and, on a non-null data field, opens
     * JobDetailAndApplyActivity with it; a null data field only shows an error toast.
     */
    private void initJobData(String url) {
    	mJobData.clear();
    	
    	Class c = JobDetailWraper.class;
    	// The dialog is shown before the request is queued, and both the success and the error
    	// listener dismiss it, so neither outcome leaves it on screen.
    	final ProgressDialog progressDialog = ProgressDialog.show(MessageListActivity.this, "", "正在努力加载中");
        GsonRequest<JobDetailWraper> serviceTypeWrapperQuest = new GsonRequest<JobDetailWraper>(Request.Method.GET, url, c, "",
                new Response.Listener<JobDetailWraper>() {
                    @Override
                    public void onResponse(JobDetailWraper serviceTypeWraper) {
                          if (progressDialog.isShowing() && progressDialog != null) {
												progressDialog.dismiss();
										}
										if (serviceTypeWraper.data == null) {
											Toast.makeText(MessageListActivity.this, "数据错误", Toast.LENGTH_LONG).show();
										} else {
	                                    	mJobData.add(serviceTypeWraper.data);
                                            Intent intent = new Intent();
                                            // Besides the job itself under "data", the detail
                                            // screen receives isFromMsg=true to mark that it was
                                            // opened from this list.
                                            intent.putExtra("isFromMsg", true);
                                            intent.putExtra("data", serviceTypeWraper.data);
                                            intent.setClass(MessageListActivity.this, JobDetailAndApplyActivity.class);
                                            startActivity(intent);
									 	}
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
            	if (progressDialog.isShowing() && progressDialog != null) {
					progressDialog.dismiss();
				}
				Toast.makeText(MessageListActivity.this, "网络不给力，请稍后再试", Toast.LENGTH_LONG).show();
            }
        });

        // The tag is what the cancelAll call in onDestroy matches on.
        serviceTypeWrapperQuest.setTag(this);

        VolleyHelper.getInstance(this).getAPIRequestQueue().add(serviceTypeWrapperQuest);
    }
    
    /**
     * Fetches one article and routes it by its istype string: "0" opens rich text if content is
     * non-empty and the picture view otherwise; "1" plays data.video; "2" opens outurl; "3" opens
     * rich text or shows a toast when content is empty; "4" opens the picture view. Any other
     * value does nothing after the dialog is dismissed.
     */
    private void initData(String url) {
    	Class c = ArticleWraper.class;
    	final ProgressDialog progressDialog = ProgressDialog.show(MessageListActivity.this, "", "正在努力加载中");
        GsonRequest<ArticleWraper> serviceTypeWrapperQuest = new GsonRequest<ArticleWraper>(Request.Method.GET, url, c, "",
                new Response.Listener<ArticleWraper>() {
                    @Override
                    public void onResponse(ArticleWraper serviceTypeWraper) {
                          if (progressDialog.isShowing() && progressDialog != null) {
												progressDialog.dismiss();
										}
										if (serviceTypeWraper.data == null) {
											Toast.makeText(MessageListActivity.this, "数据错误", Toast.LENGTH_LONG).show();
										} else {
	                                    	
			                                    Intent intent = new Intent();
			                                    Log.i(TAG, "id:" + serviceTypeWraper.data.id);
			                                    Log.i(TAG, "istype:" + serviceTypeWraper.data.istype);
			                                    if (serviceTypeWraper.data.istype.equals("0")) {// 图文
			                                        if (serviceTypeWraper.data.content != null && serviceTypeWraper.data.content.length() > 0) {
			                                            showRichText(serviceTypeWraper.data);
			                                        } else {
			                                            showPic(serviceTypeWraper.data);
			                                        }
			                                    } else if (serviceTypeWraper.data.istype.equals("1")) {// 视频
			                                        // The "specialData" preference stores whether the
			                                        // player hint has already been shown. The first
			                                        // video shows the hint first, and the video starts
			                                        // only from its button.
			                                        final SharedPreferences sp = getSharedPreferences("specialData", MODE_PRIVATE);
			                                        boolean hasShowedVideoHint = sp.getBoolean("hasShowedVideoHint", false);
			                                        
			                                        if (hasShowedVideoHint) {
			                                            intent.setAction(Intent.ACTION_VIEW);
			                                            Uri content_urlx = Uri.parse(serviceTypeWraper.data.video);
			
			                                            // Setting both the URI and the video/mp4 type lets
			                                            // the system offer the installed apps that can play
			                                            // that type.
			                                            intent.setDataAndType(content_urlx, "video/mp4");
			                                            startActivity(intent);
			                                        } else {
			                                            // 首次播放前先提示推荐的播放器
			                                            final Intent _intent = intent;
			                                            final Dialog alertDialog = new AlertDialog.Builder(MessageListActivity.this).setTitle("建议在ZTE播放器或QQ影音下观看")
			                                                    .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
			                                                        @Override
			                                                        public void onClick(DialogInterface dialog, int which) {
			                                                            // The flag is written before the video starts, so
			                                                            // from the next video on the player opens without
			                                                            // the hint.
			                                                            sp.edit().putBoolean("hasShowedVideoHint", true).commit();
			
			                                                            _intent.setAction(Intent.ACTION_VIEW);
			                                                            Uri content_urlx = Uri.parse(serviceTypeWraper.data.video);
			                                                            _intent.setDataAndType(content_urlx, "video/mp4");
			                                                            startActivity(_intent);
			                                                            dialog.dismiss();
			                                                        }
			                                                    })
			                                                    .create();
			                                            alertDialog.show();
			                                        }
			                                    } else if (serviceTypeWraper.data.istype.equals("2")) {// 外链
			                                        // 激活系统浏览器
			                                        intent.setAction(Intent.ACTION_VIEW);
			                                        // ACTION_VIEW with the plain outurl data hands the
			                                        // link to whatever app handles it, usually a
			                                        // browser.
			                                        Uri content_url = Uri.parse(serviceTypeWraper.data.outurl);
			
			                                        intent.setData(content_url);
			                                        startActivity(intent);
			                                    } else if (serviceTypeWraper.data.istype.equals("3")) {// 富文本
			                                        Log.i(TAG, "content:" + serviceTypeWraper.data.content);
			                                        if (serviceTypeWraper.data.content != null && serviceTypeWraper.data.content.length() > 0) {
			                                            showRichText(serviceTypeWraper.data);
			                                        } else {

			                                            Toast.makeText(MessageListActivity.this, "其他形式，暂未处理。", Toast.LENGTH_LONG).show();
			                                        }
			                                    } else if (serviceTypeWraper.data.istype.equals("4")) {// 图片
			                                        showPic(serviceTypeWraper.data);
			                                    }
									 	}
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
            	if (progressDialog.isShowing() && progressDialog != null) {
					progressDialog.dismiss();
				}
				Toast.makeText(MessageListActivity.this, "网络不给力，请稍后再试", Toast.LENGTH_LONG).show();
            }
        });

        serviceTypeWrapperQuest.setTag(this);

        VolleyHelper.getInstance(this).getAPIRequestQueue().add(serviceTypeWrapperQuest);
    }

    private void showRichText(ArticleEntity cm) {
        Intent intent = new Intent();
        intent.setClass(this, DetailRichTextActivity.class);
        intent.putExtra("id", cm.id);
        intent.putExtra("title", cm.title);
        intent.putExtra("detail", cm.content.replaceAll("/Uploads", "http://203.0.113.10/Uploads"));
        intent.putExtra("outurl", cm.outurl);
        intent.putExtra("imgUrl", cm.img_url);
        intent.putExtra("standardPicUrl", cm.standardPic_url);
        intent.putExtra("highPicUrl",cm.highPic_url);
        startActivity(intent);

    }

    /**
     * Opens DetailRichTextActivity in picture mode. It prefers highPic_url and falls back to
     * standardPic_url: with high "" and standard "s.jpg", picUrl is "s.jpg" and no img_url
     * fallback is added. Only when both are null or empty are showImgUrl and img_url added as
     * well.
     */
    private void showPic(ArticleEntity cm) {
        Intent intent = new Intent();
        intent.setClass(this, DetailRichTextActivity.class);
        intent.putExtra("id", cm.id);
        intent.putExtra("title", cm.title);
        String picUrl;
        if (cm.highPic_url != null && cm.highPic_url.length() > 0) {
            picUrl = cm.highPic_url;
        } else {
            picUrl = cm.standardPic_url;
        }
        if (picUrl == null || picUrl.length() == 0) {
            intent.putExtra("showImgUrl", true);
            intent.putExtra("imgUrl", cm.img_url);
        }
      
        // showPicUrl is set even when picUrl came out null or empty, so in that case the receiving
        // screen gets both flags.
        intent.putExtra("showPicUrl", true);
        intent.putExtra("picUrl", picUrl);
        startActivity(intent);
    }

    // 更新系统消息推送的阅读状态
    private void updateUserNewsStatus(String url, final int position){
                 // Reports one unread row as read, then updates the in-memory row and runs the
                 // same news_type dispatch as a read row. Splitting on the regex-escaped "?" logs
                 // only the path, so the authMark query parameter does not reach the log.
                 Log.i(TAG, "url:" + url.split("\\?")[0]);
    	 final ProgressDialog progressDialog = ProgressDialog.show(this, "", "正在努力加载中");
    	 GsonRequest<updateUserNewsStatusEntity> serviceTypeWrapperQuest = new GsonRequest<updateUserNewsStatusEntity>(Request.Method.GET, url, updateUserNewsStatusEntity.class, "",
	                new Response.Listener<updateUserNewsStatusEntity>() {
	                    @Override
	                    public void onResponse(updateUserNewsStatusEntity serviceTypeWraper) {
	                          if (progressDialog.isShowing() && progressDialog != null) {
													progressDialog.dismiss();
											}

	                        // This local url shadows the method parameter and is only filled for
	                        // the two fetch branches below.
	                        String url = "";
    		                    // 同步修改内存中的msgList
    		                    SunHomeApplication.Instance.msgList.get(position).read_flag = "1";
    		                     // Any successful response reaches this point without its ret or
    		                     // data being checked. Read_flag was just set to "1", so the
    		                     // redraw switches the row to the grey marker.
    		                     adapter.notifyDataSetChanged();
    		                     // Mirrors the read-row branch of the click handler: type 0 shows
    		                     // the content directly, type 1 fetches a job, and every other
    		                     // type fetches an article.
    		                     if (SunHomeApplication.Instance.msgList.get(position).news_type == 0) {// 系统推送
    		                         Intent intent = new Intent();
    		                         intent.setClass(getApplicationContext(), MsgDetailActivity.class);
    		                         intent.putExtra("content",SunHomeApplication.Instance.msgList.get(position).content);
    		                         startActivity(intent);
    		                     } else if (SunHomeApplication.Instance.msgList.get(position).news_type == 1) {
    		                    	 id = SunHomeApplication.Instance.msgList.get(position).id;
    		                         // art_id, not the message id, identifies the job on the
    		                         // server; id is kept only for logging here.
    		                         url = WorldData.BaseHttp + "/BaseData/queryJobInfoByID?id=" + SunHomeApplication.Instance.msgList.get(position).art_id;

    		                         Log.i(TAG, "id:" + id);
    		                         Log.i(TAG, "url:" + url);
    		                         initJobData(url);
    		                     	
    		         			} else{
    		                     	// Stores the tapped position before the article request is
    		                     	// queued.
    		                     	possiton = position;
    		                     	id = SunHomeApplication.Instance.msgList.get(position).id;
    		                     	// Article details are looked up by art_id, the same way as
    		                     	// jobs.
    		                     	url = WorldData.BaseHttp + "/BaseData/queryArticleDetail?id=" + SunHomeApplication.Instance.msgList.get(position).art_id;
    		                          Log.i(TAG, "id:" + id);
    		                          Log.i(TAG, "url:" + url);
    		                          initData(url);
    		         			}
	                    }
	                }, new Response.ErrorListener() {

	            @Override
	            public void onErrorResponse(VolleyError arg0) {
	            	if (progressDialog.isShowing() && progressDialog != null) {
						progressDialog.dismiss();
					}
					Toast.makeText(MessageListActivity.this, "网络不给力，请稍后再试", Toast.LENGTH_LONG).show();
	            }
	        });

	        serviceTypeWrapperQuest.setTag(this);

	        VolleyHelper.getInstance(this).getAPIRequestQueue().add(serviceTypeWrapperQuest);
    } 
    
   
    /**
     * Binds msgList rows to listitem_message views and puts the click dispatch on each row.
     */
    public class MessageAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;

        public MessageAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
        	// A null list is shown as an empty list rather than failing.
        	return SunHomeApplication.Instance.msgList== null ? 0 : SunHomeApplication.Instance.msgList.size();
        }

        @Override
        public Object getItem(int position) {
            return SunHomeApplication.Instance.msgList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id, because the list entries are reached only
            // by index.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // A new row is inflated and its views looked up only when no recycled view is passed
            // in; a recycled view reuses the ViewHolder stored in its tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.listitem_message, null);
                holder = new ViewHolder();
                holder.msg_class = (TextView) convertView.findViewById(R.id.msg_class);
                holder.msg_title = (TextView) convertView.findViewById(R.id.msg_title);

                holder.msg_time = (TextView) convertView.findViewById(R.id.msg_time);
                holder.read_flag = (ImageView) convertView.findViewById(R.id.read_flag);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Log.i(TAG,"content:"+SunHomeApplication.Instance.msgList.get(position).content);
            holder.msg_title.setText(SunHomeApplication.Instance.msgList.get(position).title);
            // createTime is shown through DateUtil's conversion instead of as the raw value.
            holder.msg_time.setText(DateUtil.formatEndateToChStrDate(SunHomeApplication.Instance.msgList.get(position).createTime));
            holder.msg_class.setText(SunHomeApplication.Instance.msgList.get(position).cataName);
            Log.i(TAG,"read_flag1111:"+SunHomeApplication.Instance.msgList.get(position).read_flag);
            // Only read_flag "0" gets the red marker; any other value, such as "1" after reading,
            // gets the grey one.
            if (SunHomeApplication.Instance.msgList.get(position).read_flag.equals("0")) {
                holder.read_flag.setImageResource(R.drawable.hongyuan_1);
            } else {
                holder.read_flag.setImageResource(R.drawable.huiyuan_1);
            }
            // The listener is replaced on every bind, so a recycled view always acts on the
            // position it currently shows.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The row's cataType is copied into the shared orderInfo on every click, read
                    // or unread, before any request starts.
                    int iCataType = SunHomeApplication.Instance.msgList.get(position).cataType;
                    sunHomeApplication.orderInfo.setCataType(iCataType);
                    if(SunHomeApplication.Instance.msgList.get(position).read_flag.equals("1")){
                    	isread =true;
                    	Log.i(TAG,"isread=true");
                    }else {
                    	isread =false;
                    	Log.i(TAG,"isread=false");
					}

                    if (!isread) {
                        // 未读消息先上报已读状态
                        id =SunHomeApplication.Instance.msgList.get(position).id;
                        String url ;
                    	String authMark =UserInfoUtil.getCurUserAuthMark(MessageListActivity.this);
                        int	customerId=UserInfoUtil.getCurUserCustomerId(MessageListActivity.this);
                        // The report carries the current user's authMark and customerId from
                        // UserInfoUtil together with the message id, e.g.
                        // authMark=abc&customerId=7&id=42.
                        url = WorldData.BaseHttp + "/MyService/updateUserNewsStatus?authMark=" + authMark + "&customerId=" + customerId +"&id="+ id;
                         updateUserNewsStatus(url,position);
                         
                    } else {
                            // Read rows skip the status report and dispatch immediately by
                            // news_type, the same way updateUserNewsStatus does after its report
                            // succeeds.
                            if (SunHomeApplication.Instance.msgList.get(position).news_type == 0) {// 系统推送
                                Intent intent = new Intent();
                                intent.setClass(getApplicationContext(), MsgDetailActivity.class);
                                intent.putExtra("content",SunHomeApplication.Instance.msgList.get(position).content);
                                startActivity(intent);
                            } else if (SunHomeApplication.Instance.msgList.get(position).news_type == 1) {
                                id = SunHomeApplication.Instance.msgList.get(position).id;
                                String url = WorldData.BaseHttp + "/BaseData/queryJobInfoByID?id=" + SunHomeApplication.Instance.msgList.get(position).art_id;

                                Log.i(TAG, "id:" + id);
                                Log.i(TAG, "url:" + url);
                                initJobData(url);
                            	
							} else{
                            	possiton = position;
                            	id = SunHomeApplication.Instance.msgList.get(position).id;
                            	String url = WorldData.BaseHttp + "/BaseData/queryArticleDetail?id=" + SunHomeApplication.Instance.msgList.get(position).art_id;
                                Log.i(TAG, "id:" + id);
                                Log.i(TAG, "url:" + url);
                                initData(url);
							}

                    }
                }
            });

            return convertView;
        }

        /**
         * Caches the four views of a row so that findViewById runs only once per inflated view.
         */
        public class ViewHolder {
            public TextView msg_class;
            public TextView msg_title;
            public TextView msg_time;
            public ImageView read_flag;
        }
    }
   /**
    * Gson fills this from the status-report response; the success listener in updateUserNewsStatus
    * receives it but reads none of its fields.
    */
   public class updateUserNewsStatusEntity {
       public String data;
       public String ret;
       public String desc;

   }
}
