/*
 * Shows the details of one booking order and lets the user call or chat with its merchant.
 * onCreate reads order_id from the launching Intent and sends two Volley GET requests: one for the
 * order detail and one for the merchant's chat operator id. Each response listener posts a Message
 * to mHandler, with what 0 for the detail and 1 for the chat id. The handler fills the text views
 * and the tracking timeline, and asks the ECDevice SDK whether the operator is online. The chat,
 * video and dial controls read the fields the handler sets (isOnline, chat_operator_id,
 * supNameString, supPhone), so they act on initial values until the responses arrive.
 */
package com.calbetor.sunhome.jdcl.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.yuntongxun.ecdemo.common.CCPAppManager;
import com.yuntongxun.ecdemo.common.utils.LogUtil;
import com.yuntongxun.ecdemo.storage.ContactSqlManager;
import com.yuntongxun.ecdemo.ui.contact.ECContacts;
import com.yuntongxun.ecdemo.ui.videomeeting.VideoconferenceConversation;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECUserState;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.RESTful.GsonRequest;
import com.calbetor.sunhome.jdcl.entity.OrderDetailEntity;
import com.calbetor.sunhome.jdcl.utils.UserInfoUtil;
import com.calbetor.sunhome.jdcl.utils.VolleyHelper;
import com.calbetor.sunhome.jdcl.utils.WorldData;
import com.calbetor.sunhome.jdcl.views.ExpandListView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情界面
 */
public class OrderDetailActivity extends BaseActivity {
    /**
     * Hidden in initView. When it is shown, a click re-runs the chat query, and the response
     * closes the loading dialog it opens.
     */
    private LinearLayout ll_im_refrech;
    Button im_btn;
    Button im_btn_video;
    private TextView orderState;
    private TextView yuyueTime;
    private TextView customerName;
    private TextView customerPhone;
    private TextView address;
    private TextView note;
    private TextView supName,couponPrice;
    private TextView serviceContent, serviceType;
    private TextView servicePrice;
    private LinearLayout mGovMoney;
    private TextView payWay;
    private TextView orderPrice; //订单总价
    private TextView actualPay;//实际支付
    private TextView orderNumber;
    private TextView tradeNumber;
    private TextView tradeTime;
    private ImageView ivCall;
    ImageView ivIm;
    private LinearLayout llChat;
    LinearLayout ll_im;
    private TextView tvChat;
    ExpandListView listView;
    OrderActionAdapter adapter;

    /**
     * Keys are the opType strings from the order detail, and the "" key covers an empty opType.
     * For any other key, get returns null, and string concatenation then prints "null".
     */
    public static Map<String,String> orderStateMap = new HashMap<String,String>();
    /**
     * Indexes 0 to 7 hold the same labels as keys "0" to "7" in orderStateMap.
     */
    public static String order_state_list[] = { "已取消", "已下单", "已接单", "已出发", "已到达", "已完成", "已付费", "已评价"};
    static {
        orderStateMap.put("0","已取消");
        orderStateMap.put("1","已下单");
        orderStateMap.put("2","已接单");
        orderStateMap.put("3","已出发");
        orderStateMap.put("4","已到达");
        orderStateMap.put("5","已完成");
        orderStateMap.put("6","已付费");
        orderStateMap.put("7","已评价");
        orderStateMap.put("17","未咨询");
        orderStateMap.put("","状态未知");
    }

    /**
     * Read only in the handler's branch for orders that do not have workOrderType "6".
     */
    public static Map<String,String> payWayMap;
    static {
        payWayMap = new HashMap<String,String>();
        payWayMap.put("1","在线支付");
        payWayMap.put("2","货到付款");
        payWayMap.put("","未知");
    }

    /**
     * Looked up by response.data.type, and the label is shown wrapped in parentheses.
     */
    public static Map<String,String> serviceTypeMap = new HashMap<String,String>();
    static {
        serviceTypeMap.put("1","上门服务类");
        serviceTypeMap.put("2","非上门服务类");
        serviceTypeMap.put("","未知");
    }

    /**
     * Number that ivCall dials. It is overwritten by response.data.supPhone once the detail
     * response is handled.
     */
    private String supPhone = "123456789";
    private String orderId;
    /**
     * customerId and authMark are re-read from UserInfoUtil at the start of each request method,
     * so every URL carries the current user's values.
     */
    private int customerId;
    private String authMark;

    private VolleyHelper volleyHelper;
    /**
     * Backing data for OrderActionAdapter. It starts empty, so getCount returns 0 until the detail
     * response replaces it.
     */
    private JSONArray allJsonArray = new JSONArray();

    /**
     * Gates the chat and video buttons. Only the user-state callback in handler case 1 sets it.
     */
    private Boolean isOnline = false;
    private String im_id = "";
    /**
     * Set in handler case 1 when the chat query returns a non-blank id. Both startChattingAction
     * and the contact lookup in handleVideoCall use it.
     */
    private String chat_operator_id;
    private String supNameString;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        initView();

        // getStringExtra returns null when the extra is missing, and String.format then writes
        // "null" into both request URLs.
        orderId = getIntent().getStringExtra("order_id");
        customerId = UserInfoUtil.getCurUserCustomerId(this);
        authMark = UserInfoUtil.getCurUserAuthMark(this);
        volleyHelper = VolleyHelper.getInstance(this);

        // Only startRequest shows the loading dialog. The handler closes it for every message,
        // whichever request finishes first.
        startRequest(orderId);
        qrySupChatForOrder(orderId);
    }

    private void initView() {
        inittopview();
        super.setTitleText("订单详情");
        orderState = (TextView) findViewById(R.id.orderState);
        yuyueTime = (TextView) findViewById(R.id.yuyueTime);

        llChat = (LinearLayout) findViewById(R.id.ll_history);
        ll_im = (LinearLayout) findViewById(R.id.ll_im); //聊天图标
        im_btn_video = (Button) findViewById(R.id.im_btn_video); //视频按钮
        ll_im_refrech = (LinearLayout) findViewById(R.id.ll_im_refrech); //刷新在线状态
        // This row and ll_meet below start out GONE but keep their click listeners, so making them
        // visible is enough to enable them.
        ll_im_refrech.setVisibility(View.GONE);
        ll_im_refrech.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingDlg();
                qrySupChatForOrder(orderId);
            }
        });

        LinearLayout ll_meet =  (LinearLayout) findViewById(R.id.ll_meet);
        ll_meet.setVisibility(View.GONE);
        ll_meet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(OrderDetailActivity.this, VideoconferenceConversation.class));
            }
        });
        im_btn = (Button) findViewById(R.id.im_btn); //聊天按钮
        // ll_im and im_btn get identical listeners. Each opens chat only when isOnline is true,
        // and shows an "offline" toast otherwise.
        ll_im.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isOnline) {
                    Log.i(TAG, "chat_operator_id:" + chat_operator_id);
                    Log.i(TAG, "supNameString:" + supNameString);

                    CCPAppManager.startChattingAction(OrderDetailActivity.this, chat_operator_id, supNameString);
                }else{
                    Toast.makeText(OrderDetailActivity.this,"商户不在线",Toast.LENGTH_LONG).show();
                }
            }
        });
        // The video button uses the same isOnline gate, then hands off to handleVideoCall.
        im_btn_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isOnline) {
                    Log.i(TAG, "chat_operator_id:" + chat_operator_id);
                    Log.i(TAG, "supNameString:" + supNameString);
                    handleVideoCall();
                }else{
                    Toast.makeText(OrderDetailActivity.this,"商户不在线",Toast.LENGTH_LONG).show();
                }
            }
        });
        im_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isOnline) {
                    Log.i(TAG, "chat_operator_id:" + chat_operator_id);
                    Log.i(TAG, "supNameString:" + supNameString);

                    CCPAppManager.startChattingAction(OrderDetailActivity.this, chat_operator_id, supNameString);
                }else{
                    Toast.makeText(OrderDetailActivity.this,"商户不在线",Toast.LENGTH_LONG).show();
                }
            }
        });
        customerName = (TextView) findViewById(R.id.customerName);
        customerPhone = (TextView) findViewById(R.id.customerPhone);
        address = (TextView) findViewById(R.id.address);
        note = (TextView) findViewById(R.id.note); //备注info
        supName = (TextView) findViewById(R.id.supName);
        serviceContent = (TextView) findViewById(R.id.serviceContent);
        serviceType = (TextView) findViewById(R.id.serviceType); //服务类型
        servicePrice = (TextView) findViewById(R.id.servicePrice);
        payWay = (TextView) findViewById(R.id.payWay); //付款方式
        orderPrice = (TextView) findViewById(R.id.orderPrice);
        couponPrice = (TextView) findViewById(R.id.couponPrice);
        actualPay = (TextView) findViewById(R.id.actualPay);//  实付服务费

        orderNumber = (TextView) findViewById(R.id.orderNumber);
        tradeNumber = (TextView) findViewById(R.id.tradeOrderNumber);
        tradeTime = (TextView) findViewById(R.id.tradeTime);
        ivCall = (ImageView) findViewById(R.id.ivCall);
        // ACTION_DIAL opens the dialer with supPhone filled in but does not place the call. The
        // number comes from the detail response once that has been handled.
        ivCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + supPhone));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        ivIm = (ImageView) findViewById(R.id.ivIm);
        // Hidden on every detail response in the handler.
        mGovMoney = (LinearLayout) findViewById(R.id.ll_gov_money);
    }

    /**
     * Caches one timeline row's views in the row's tag, so getView finds them only when it
     * inflates a new row.
     */
    public class ViewHolder {
        public TextView server_name;
        public TextView order_time;
        public ImageView yuan; //实心点（加框）
        public ImageView huiyuan;//空心点（无框）
    }

    /**
     * Looks up chat_operator_id in the local contact store. When no contact is found, the method
     * returns without starting a call or giving feedback.
     */
    public void  handleVideoCall() {
        ECContacts contact = ContactSqlManager.getContact(chat_operator_id);
        if (contact != null) {
            CCPAppManager.callVoIPAction(this, ECVoIPCallManager.CallType.VIDEO,
                    contact.getNickname(),contact.getContactid(), false);
        }
    }
    /**
     * Every method reads the outer allJsonArray field directly, so the row count always reflects
     * the array assigned most recently.
     */
    public class OrderActionAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public OrderActionAdapter (Context context) {
            inflater = LayoutInflater.from(context);
        }


        @Override
        public int getCount() {
            Log.i(TAG, "allJsonArray.length():"+allJsonArray.length());
            return allJsonArray.length();
        }

        /**
         * Rows are drawn straight from allJsonArray in getView, so neither getItem nor getItemId
         * is used to fetch data there.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled convertView keeps the holder set on it at inflation time. Only new rows
            // pay the findViewById cost.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_liucheng_line, null);
                holder = new ViewHolder();
                holder.server_name = (TextView) convertView.findViewById(R.id.action_state);
                holder.yuan = (ImageView) convertView.findViewById(R.id.yuan_imageview);
                holder.huiyuan = (ImageView) convertView.findViewById(R.id.huiyuan_imageview);
                holder.order_time = (TextView)convertView.findViewById(R.id.action_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Row 0 is the newest track step, drawn with the filled dot and the highlight color,
            // and every other row gets the hollow dot and black text. Both branches set all four
            // properties because recycled rows keep whatever state they had last.
            if(position == 0) {
                holder.yuan.setVisibility(View.VISIBLE);
                holder.huiyuan.setVisibility(View.GONE);
                holder.server_name.setTextColor(0xFF0093D9);
                holder.order_time.setTextColor(0xFF0093D9);
            } else {
                holder.huiyuan.setVisibility(View.VISIBLE);
                holder.yuan.setVisibility(View.GONE);
                holder.server_name.setTextColor(0xFF000000);
                holder.order_time.setTextColor(0xFF000000);
            }
            // getString throws JSONException when a key is missing. The exception is caught, so
            // that row keeps the texts it already had.
            try {
                JSONObject json = allJsonArray.getJSONObject(position);
                Log.i(TAG, "name:"+json.getString("name"));
                Log.i(TAG, "time:"+json.getString("time"));
                holder.server_name.setText(json.getString("name"));
                holder.order_time.setText(json.getString("time"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return convertView;
        }
    }
    /**
     * Turns trackInfo of the form "name#time|name#time" into an array of {name, time} objects.
     * Example: "A#t1|B#" gives [{A,t1},{B,""}], and an entry with no "#" gets time "". An empty
     * string gives an empty array, and info must not be null because equals is called on it.
     */
    private JSONArray getLiuChengJson(String info) {
        JSONArray jsonArray = new JSONArray();
        if (!info.equals("")) {
            // The pipe is escaped because split takes a regex. split without a limit drops
            // trailing empty entries, so "A#t1|" yields one item.
            String actionList[] = info.split("\\|");
            Log.i(TAG, "info:"+info);
            Log.i(TAG, "actionList:"+actionList.length);
            for(int i=0; i<actionList.length; i++) {
                Log.i(TAG, "actionList[i]:"+actionList[i]);
                // Limit -1 keeps a trailing empty field, so "B#" splits into two parts rather than
                // one.
                String action[] = actionList[i].split("#", -1);
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("name", action[0]);
                    jsonObject.put("time", action.length > 1 ? action[1] : "");
                    jsonArray.put(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return jsonArray;
    }

    @Override
    public void onDestroy() {
        // Dismisses any loading dialog still showing, so it does not outlive the activity window.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Built with the no-argument Handler constructor while the activity is being constructed, so
     * messages run on that thread's looper, where the views can be touched.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            closeLoadingDlg();

            switch (msg.what) {
                case 0:
                    // Case 0 carries the OrderDetailEntity posted by startRequest's listener.
                    final OrderDetailEntity response = (OrderDetailEntity) msg.obj;

                    orderState.setText("状\t\t态：" + orderStateMap.get(response.data.opType));
                    yuyueTime.setText("预约时间： " + response.data.startTime);
                    // The time text is set first in every case. The whole appointment row is then
                    // hidden when startTime is null or empty.
                    if(response.data.startTime == null || response.data.startTime.length() <= 0) {
                        LinearLayout llYuyue = (LinearLayout) findViewById(R.id.llYuyueTime);
                        llYuyue.setVisibility(View.GONE);
                    }
                    customerName.setText("服务人员：" + response.data.consumerName);
                    customerPhone.setText(response.data.callInNumber);
                    address.setText("服务地址：" + response.data.contactAddress);
                    Log.i(TAG, "response.data.contactAddress:" + response.data.contactAddress);

                    note.setText("备注：" + response.data.extra_info);
                    supName.setText("商家："+ response.data.supName);
                    // Kept for the chat action, and supPhone is kept for the dial action, so both
                    // controls use the merchant data from this response.
                    supNameString = response.data.supName;
                    supPhone = response.data.supPhone;

                    serviceContent.setText("服务描述：" + response.data.serviceContent);

                    serviceType.setText(String.format("(%s)", serviceTypeMap.get(response.data.type)));
                    mGovMoney.setVisibility(View.GONE);
                    // workOrderType 为 6 时按实际服务收费
                    if ("6".equals(response.data.workOrderType)){
                        payWay.setText("￥"+" 按照实际服务收费");
                        servicePrice.setText("￥ 按照实际服务收费");
                        orderPrice.setText("￥ 按照实际服务收费");
                        couponPrice.setText("-￥ 按照实际服务收费");
                        actualPay.setText("实付：        ￥ 实际服务费用");
                    }else {
                        // Amounts arrive in fen as strings. For example, orderPrice "1999" is
                        // shown as "￥19.99".
                        servicePrice.setText("￥" + fenToYuan(response.data.orderPrice));
                        payWay.setText(payWayMap.get(response.data.payWay));
                        orderPrice.setText("￥" + fenToYuan(response.data.orderPrice));
                        couponPrice.setText("-￥" + fenToYuan(response.data.couponPrice));
                        actualPay.setText("实付：        ￥" + fenToYuan(response.data.actualPay));
                    }

                    orderNumber.setText("单号：" + response.data.id);

                    tradeNumber.setText("交易单号："+ response.data.payNumber);
                    tradeTime.setText("交易时间：" + response.data.createDate);

                    // Looked up here rather than in initView. A new adapter is created on each
                    // detail response.
                    listView = (ExpandListView) findViewById(R.id.liucheng);

                    // allJsonArray must be replaced before setAdapter, because the adapter counts
                    // and draws rows from that field.
                    allJsonArray = getLiuChengJson(response.data.trackInfo);
                    adapter = new OrderActionAdapter(OrderDetailActivity.this);
                    listView.setAdapter(adapter);
                    break;
                case 1:

                    final ChatResultEntity chatResultEntity = (ChatResultEntity) msg.obj;
                    // Case 1 carries the ChatResultEntity from qrySupChatForOrder. Only a
                    // non-null, non-blank operator id triggers the asynchronous online-state
                    // query.
                    if(chatResultEntity.data != null && chatResultEntity.data.chat_operator_id != null && !chatResultEntity.data.chat_operator_id.equals("")) {
                        Log.i(TAG, "chatResultEntity.data.chat_operator_id:" + chatResultEntity.data.chat_operator_id);
                        chat_operator_id = chatResultEntity.data.chat_operator_id;
                        ECDevice.getUserState(chatResultEntity.data.chat_operator_id, new ECDevice.OnGetUserStateListener() {
                            @Override
                            public void onGetUserState(ECError error, ECUserState userState) {
                                Log.i(TAG,"userState:"+userState);
                                // The state is trusted only when the error code is 200 and
                                // userState is not null. Online leaves ivIm in full color (an
                                // identity matrix), and offline greys it with saturation 0.
                                if (error.errorCode == 200 && userState != null) {
                                    if(userState.isOnline()){
                                        chat_operator_id = chatResultEntity.data.chat_operator_id;
                                        isOnline = true;
                                        ColorMatrix colorMatrix = new ColorMatrix();
                                        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
                                        ivIm.setColorFilter(filter);
                                    }else{
                                        chat_operator_id = chatResultEntity.data.chat_operator_id;
                                        isOnline=false;
                                        ColorMatrix colorMatrix = new ColorMatrix();
                                        colorMatrix.setSaturation(0);
                                        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
                                        ivIm.setColorFilter(filter);
                                    }
                                } else {
                                    // On a failed lookup the icon is greyed and the failure
                                    // logged, and isOnline is left unchanged.
                                    ColorMatrix colorMatrix = new ColorMatrix();
                                    colorMatrix.setSaturation(0);
                                    ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
                                    ivIm.setColorFilter(filter);
                                    LogUtil.e(TAG, "getUserState fail");
                                }
                            }
                        });
                    } else {
                        // No operator id: chat is disabled and the icon is greyed.
                        isOnline = false;
                        ColorMatrix colorMatrix = new ColorMatrix();
                        colorMatrix.setSaturation(0);
                        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
                        ivIm.setColorFilter(filter);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Converts a fen string to a two-decimal yuan string by dividing by 100.0. For example, "5"
     * gives "0.05" and "1234" gives "12.34". null, non-numeric or out-of-int-range input makes
     * parseInt throw, and the method then returns "".
     */
    private String fenToYuan(String fen) {
        String result = "";
        try {
            int i = Integer.parseInt(fen);
            double dd = (double)i/100.0;
            result = String.format("%.2f", dd);
        }catch (Exception e) {

        }
        return result;
    }
    /**
     * Holds the data part of the chat-query response. The handler reads only chat_operator_id from
     * it.
     */
    public class ChatEntity {
        public String chat_operator_id="";
    }
    /**
     * Response type for qrySupChatForOrder. Handler case 1 checks that data is non-null before
     * reading from it.
     */
    public class ChatResultEntity {
        public String ret;
        public String desc;
        public ChatEntity data;
    }

    /**
     * Formats customerId with %s, while startRequest uses %d. Both produce the same decimal text
     * for an int.
     */
    private void qrySupChatForOrder(String order_id) {
        customerId = UserInfoUtil.getCurUserCustomerId(this);
        authMark = UserInfoUtil.getCurUserAuthMark(this);
        String url = String.format(WorldData.BaseHttp + "/MyService/qrySupChatForOrder?authMark=%s&order_id=%s&customerId=%s", authMark, order_id, customerId);
        Log.i(TAG, "url:" + url);
        GsonRequest<ChatResultEntity> rawDataRequest = new GsonRequest<ChatResultEntity>(Request.Method.GET,
                url, ChatResultEntity.class,"cookie-token", new Response.Listener<ChatResultEntity>() {
            @Override
            public void onResponse(ChatResultEntity response) {
                // Closes the dialog that the refresh click opened. The handler then closes it
                // again when it processes the message.
                closeLoadingDlg();
                Log.i("sheng", response.toString());
                ChatEntity chatEntity = response.data;
                if (null != chatEntity)
                    com.calbetor.sunhome.jdcl.utils.LogUtil.e(TAG, "chat_id = " + chatEntity.chat_operator_id);
                Message msg = new Message();
                msg.obj = response;
                msg.what = 1;
                mHandler.sendMessage(msg);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed chat query closes the whole detail screen, just as a failed detail
                // request does.
                finish();
            }
        });
        // Tagging with TAG lets the queue cancel these requests as a group. Disabling the cache
        // makes each refresh hit the server and get the current operator id.
        rawDataRequest.setTag(TAG);
        rawDataRequest.setShouldCache(false);
        volleyHelper.getAPIRequestQueue().add(rawDataRequest);
    }

    /**
     * Shows the loading dialog that the handler closes when case 0 is processed.
     */
    private void startRequest(String order_id) {
        showLoadingDlg();

        customerId = UserInfoUtil.getCurUserCustomerId(this);
        authMark = UserInfoUtil.getCurUserAuthMark(this);
        // authMark and orderId go into the query string as they are, with no URL encoding.
        String url = String.format(WorldData.BaseHttp + "/MyService/qryBookingOrderDetail?authMark=%s&customerId=%d&orderId=%s", authMark, customerId, order_id);
        Log.i(TAG, "url:" + url);
        GsonRequest<OrderDetailEntity> rawDataRequest = new GsonRequest<OrderDetailEntity>(Request.Method.GET,
                url, OrderDetailEntity.class, "cookie-token",new Response.Listener<OrderDetailEntity>() {
            @Override
            public void onResponse(OrderDetailEntity response) {
                Log.i("sheng", response.toString());
                Message msg = new Message();
                msg.obj = response;
                msg.what = 0;
                mHandler.sendMessage(msg);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any network or parse error ends the activity, because there is no order to show.
                finish();
            }
        });
        rawDataRequest.setTag(TAG);
        rawDataRequest.setShouldCache(false);
        volleyHelper.getAPIRequestQueue().add(rawDataRequest);
    }

}
