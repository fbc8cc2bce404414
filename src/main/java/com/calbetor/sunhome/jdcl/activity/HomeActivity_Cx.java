/*
 * Runs the app's home screen. On creation it starts three Volley requests: a poster list that
 * fills a looping banner, a service-category list that fills the grid, and a message list whose
 * unread count drives a badge on the message button. Grid taps copy the chosen category into the
 * application's shared order object, then pick a screen from the category id, its leaf flag and
 * its numeric category type. When a customer id is stored, initData() builds the messaging client
 * user, registers one receiver for four broadcast actions and starts the messaging SDK; that
 * receiver later triggers the one-time connect work and the forced re-login dialog. Public static
 * fields expose the live instance and flags that onResume and the grid handler read, and back
 * press asks to quit, logging out on the server first when a session exists.
 */
package com.calbetor.sunhome.jdcl.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.androiddevelop.cycleviewpager.lib.CycleViewPager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.stevenhu.android.phone.bean.ADInfo;
import com.stevenhu.android.phone.utils.ViewFactory;
import com.yuntongxun.ecdemo.common.CCPAppManager;
import com.yuntongxun.ecdemo.common.dialog.ECAlertDialog;
import com.yuntongxun.ecdemo.common.utils.ECNotificationManager;
import com.yuntongxun.ecdemo.common.utils.FileAccessor;
import com.yuntongxun.ecdemo.common.utils.LogUtil;
import com.yuntongxun.ecdemo.core.ClientUser;
import com.yuntongxun.ecdemo.core.ContactsCache;
import com.yuntongxun.ecdemo.storage.ContactSqlManager;
import com.yuntongxun.ecdemo.ui.SDKCoreHelper;
import com.yuntongxun.ecdemo.ui.chatting.IMChattingHelper;
import com.yuntongxun.ecdemo.ui.contact.ECContacts;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECInitParams;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;
import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.RESTful.GsonRequest;
import com.calbetor.sunhome.jdcl.RESTful.NewVersionCheckReq;
import com.calbetor.sunhome.jdcl.SunHomeApplication;
import com.calbetor.sunhome.jdcl.entity.HaibaoHttpResult;
import com.calbetor.sunhome.jdcl.entity.MessageEntity;
import com.calbetor.sunhome.jdcl.entity.MessageWraper;
import com.calbetor.sunhome.jdcl.entity.ServiceTypeWrapper;
import com.calbetor.sunhome.jdcl.entity.ServiceType_Cx;
import com.calbetor.sunhome.jdcl.fragment.OrderFragment;
import com.calbetor.sunhome.jdcl.utils.UserInfoUtil;
import com.calbetor.sunhome.jdcl.utils.VolleyHelper;
import com.calbetor.sunhome.jdcl.utils.WorldData;
import com.calbetor.sunhome.jdcl.views.BadgeView;
import com.calbetor.sunhome.jdcl.views.WarningDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity_Cx extends Activity
{
    /**
     * Serves both as the log tag and as the Volley tag on the category and message requests, so
     * those requests can be cancelled together by this tag.
     */
    private final static String TAG = "HomeActivity_Cx";
    /**
     * Names of the loaded categories, in response order. It is cleared before each category or
     * message request and is only logged in this class.
     */
    private List<String> mTopTitles = new ArrayList<String>();
    /**
     * Stays null until the category request succeeds. The same list is handed to the grid adapter,
     * so a grid position indexes the matching category here.
     */
    private List<ServiceType_Cx> mListServiceType = null;
    private ImageAdapter_Cx mImageAdapter;
    GridView gridview;
    /**
     * Holds the exit-confirmation dialog while logout() runs, so that every logout callback can
     * dismiss it before the process ends.
     */
    DialogInterface mDialog = null;
    TextView tvTitle;
    private RequestQueue mQueue;
    SunHomeApplication sunHomeApplication;
    /**
     * A value of 0 means no stored user: initData() then skips all SDK setup, and the exit path
     * skips the server logout.
     */
    int customerId;
    String authMark;
    BadgeView badge;
    ImageView imgMsg;
    LinearLayout ll_msg;
    private StringRequest stringRequest;
    /**
     * Parsed poster list written by getHttpResponse() and read by initialize() to build the
     * banner.
     */
    private HaibaoHttpResult haibaoHttpResult;
    private CycleViewPager cycleViewPager;
    /**
     * Banner pages and their poster records; this class only appends to these lists, in
     * initialize().
     */
    private List<ImageView> views = new ArrayList<ImageView>();
    private List<ADInfo> infos = new ArrayList<ADInfo>();
    /**
     * One receiver instance handles all four registered actions; receiverRegistered makes sure it
     * is registered at most once and unregistered at most once.
     */
    private InternalReceiver receiver = new InternalReceiver();
    private boolean receiverRegistered = false;
    /**
     * Assigned in onCreate and not cleared in this class, so it keeps pointing at the last created
     * home screen.
     */
    public static HomeActivity_Cx mHomeActivity_Cx = null;
    /**
     * isQuery is set on every grid tap, and refreshMsg is checked in onResume and reset once the
     * message list loads. isQueryServicy is not read or written in this class.
     */
    public static boolean isQueryServicy = false;
    public static boolean isQuery = false;
    public static boolean refreshMsg = false;
    // 用于记录业务层是否已经接管完成
    private boolean mInitActionFlag;
    /**
     * App key and token read from FileAccessor each time initData() runs, then copied into the
     * client user.
     */
    String appkey;
    String token;
    /**
     * Created lazily by showLoadingDlg() and reused afterwards; the message request uses its own
     * ProgressDialog instead.
     */
    protected Dialog mLoadingDialog;
    LinearLayout llBack;
    LinearLayout llUser;
    /**
     * The banner request is queued before the stored identity is read, because its URL needs
     * neither value. The category and message URLs do embed customerId and authMark, so those two
     * fields must be read before the URLs are built. Volley delivers responses on the main thread,
     * so no callback runs until onCreate returns, by which time sunHomeApplication is assigned for
     * the message callback to use.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homefragment);
        mHomeActivity_Cx = this;
        // Loads the poster list; the success callback sets up the image loader and then builds the
        // banner.
        getHttpResponse("haibao",WorldData.BaseHttp+"/BaseData/qryAppHaiBaoList");
        // Identity is read once here and again in onResume only when refreshMsg is set, or when
        // the exit dialog is confirmed.
        customerId = UserInfoUtil.getCurUserCustomerId(this);
        authMark = UserInfoUtil.getCurUserAuthMark(this);
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        // Home is the root screen, so the back button is hidden and the user entry shown in its
        // place.
        llBack.setVisibility(View.INVISIBLE);
        llUser = (LinearLayout) findViewById(R.id.ll_user);
        llUser.setVisibility(View.VISIBLE);
        llUser.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Without a stored auth mark the user goes straight to password login with request
                // code 1. Otherwise the server is asked first, and checkLogin() decides between
                // the login and settings screens.
                if ("".equals(customerId) || ("0".equals(customerId)) ||
                    "".equals(authMark) || authMark == null)
                {
                    Intent myContactIntent = new Intent();
                    myContactIntent.setClass(getApplicationContext(), LoginWithPasswordActivity.class);
                    startActivityForResult(myContactIntent, 1);
                }
                else
                {
                    // The query string carries customerId and authMark; the JSON "ret" field of
                    // the reply selects the next screen in checkLogin().
                    String url = WorldData.BaseHttp + "/MyService/qryCustomerInfoDisabledById?customerId="
                                 + customerId + "&authMark=" + authMark;
                    checkLogin(url);
                }
            }
        });
        
        
        tvTitle = (TextView) findViewById(R.id.tv_top_title);
        tvTitle.setText(R.string.jdcl_app_name);
        gridview = (GridView) findViewById(R.id.gvCases);
        // Fixed query values pid=0 and visitChannel=1 are sent together with the current customer
        // id; the result fills the grid via initData(String).
        String url = WorldData.BaseHttp+"/Supplier/qryCDPFCateclass?pid=0&visitChannel=1&customerId="+ customerId;
        // 设置GridView的适配器
        initData(url);
        
        // The same URL shape is rebuilt in onResume when a refresh is requested, so both places
        // must stay in step.
        String msgurl = WorldData.BaseHttp+"/BaseData/querySysNewInfo?authMark="+ authMark +"&customerId=" + customerId;
        initMessageData(msgurl);
        sunHomeApplication = SunHomeApplication.Instance;
        // Every lookup below uses mListServiceType, so taps only make sense after the category
        // response has arrived.
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // srvTypeId arrives as a string; if it is null or not numeric, parseInt throws and
                // the id stays -1, and that -1 would then be sent on the category-type-1 path.
                int iSrvTypeId = -1;
                try
                {
                    iSrvTypeId = Integer.parseInt(mListServiceType.get(position).srvTypeId);
                }
                catch (Exception e)
                {
                }
                // The category id picks fixed screens in the switch below; isLeaf and the category
                // type decide for all other ids.
                int myId = mListServiceType.get(position).id;
                String myCataType = mListServiceType.get(position).cataType;
                int isLeaf = mListServiceType.get(position).isLeaf;
                String myPid = String.valueOf(mListServiceType.get(position).pid);
                // The default of -100 matches no case in the inner switch. For example, a cataType
                // of "abc" leaves -100, so no screen opens for that tile.
                int iCataType = -100;
                try
                {
                    iCataType = Integer.parseInt(myCataType);
                }
                catch (Exception e)
                {
                }
                // The tile is written into the shared order before navigating so the next screen
                // can read it; on the category-type-1 path the service type id is then overwritten
                // with iSrvTypeId.
                sunHomeApplication.orderInfo.setServiceTypeId(myId);
                sunHomeApplication.orderInfo.setServiceTypeName(mListServiceType.get(position).cname);
                sunHomeApplication.orderInfo.setCataType(iCataType);
                
                // isQuery becomes false only for category id 5 and true for every other id.
                if (myId != 5)
                {
                    isQuery = true;
                }
                else
                {
                    isQuery = false;
                }
                
                // WorldData constants pick three fixed screens; any other id falls to the leaf and
                // category-type logic.
                switch (myId)
                {
                case WorldData.Id_MessageBoard:
                    
                    Intent it = new Intent();
                    it.setClass(getApplicationContext(), MoreRequestActivity.class);
                    startActivity(it);
                    break;
                case WorldData.Id_MyAffairs:
                    
                    Intent myAffairsIntent = new Intent();
                    myAffairsIntent.setClass(getApplicationContext(), MyAffairsActivity_Cx.class);
                    startActivity(myAffairsIntent);
                    break;
                case WorldData.Id_PersonalInfo:
                    // 个人资料
                    
                    Intent myProfIntent = new Intent();
                    myProfIntent.setClass(getApplicationContext(), MyProfileActivityCx.class);
                    startActivity(myProfIntent);
                    
                    break;

                default:
                    // 都不是
                    
                    if (isLeaf == 0)
                    {
                        Intent intent = new Intent();
                    	 intent.setClass(getApplicationContext(), PolicyGridActivity_Cx.class);
                        startActivity(intent);
                        
                    }
                    else
                    {
                        Intent intent = new Intent();
                        // Example: cataType "1" opens HealthDirectorSetActivity with the service
                        // type id as the "typeId" extra; "7" opens ItemListActivity_Cx with no
                        // extras; "3" matches no case and opens nothing.
                        switch (iCataType)
                        {
                        case 1:
                            sunHomeApplication.orderInfo.setServiceTypeId(iSrvTypeId);
                            intent.putExtra("typeId", iSrvTypeId);
                            intent.setClass(getApplicationContext(), HealthDirectorSetActivity.class);
                            startActivity(intent);
                            break;
                            
                        case 2:
                        case 4:
                        case 7:
                        case 9:
                        case 10:
                            
                            intent.setClass(getApplicationContext(), ItemListActivity_Cx.class);
                            startActivity(intent);
                            
                            break;
                        
                        default:
                            break;
                        }
                        
                    }
                  
                }
                
            }
            
        });
       
       // Starts the app update check on each creation of the home screen, passing false as the
       // second argument.
       NewVersionCheckReq.CheckApkUpdate(this, false);
       
       imgMsg= (ImageView) findViewById(R.id.img_msg);
       ll_msg = (LinearLayout) findViewById(R.id.ll_msg);
       ll_msg.setVisibility(View.VISIBLE);
       // Uses request code 99 so that onActivityResult can recompute the unread badge from the
       // application's message list when this screen returns.
       ll_msg.setOnClickListener(new View.OnClickListener()  //查看消息
       {
           @Override
           public void onClick(View v)
           {
        	   
        	   Intent myContactIntent = new Intent();
        	   myContactIntent.setClass(HomeActivity_Cx.this, MessageListActivity.class);  
        	   startActivityForResult(myContactIntent,99);
           }
       });
       // The no-argument overload sets up the messaging client and SDK; it is separate from the
       // category loader initData(String).
       initData();
       
    }
    
    /**
     * Builds the dialog only on the first call. Later calls just re-show it if it is hidden, so
     * repeated calls never stack dialogs.
     */
    public void showLoadingDlg()
    {
        if (mLoadingDialog == null)
        {
            mLoadingDialog = new Dialog(this, R.style.loading_dlg_bg);
            mLoadingDialog.setContentView(R.layout.loading_dialog_layout);
            mLoadingDialog.show();
        }
        else if (!mLoadingDialog.isShowing())
        {
            mLoadingDialog.setTitle("");
            mLoadingDialog.show();
        }
    }
    
    /**
     * Does nothing if the dialog was never created or is already hidden, so each response callback
     * can call it without checks.
     */
    public void closeLoadingDlg()
    {
        if (mLoadingDialog != null && mLoadingDialog.isShowing())
        {
            mLoadingDialog.dismiss();
        }
    }
    
    /**
     * Called from the receiver on every connect broadcast. The flag limits the work to the first
     * broadcast that arrives while the SDK reports a successful connection.
     */
    private void doInitAction()
    {
        if (SDKCoreHelper.getConnectState() == ECDevice.ECConnectState.CONNECT_SUCCESS && !mInitActionFlag)
        {
            IMChattingHelper.getInstance().getPersonInfo();
            checkOffineMessage();
            mInitActionFlag = true;
        }
    }
    
    /**
     * 获取离线消息
     */
    private void checkOffineMessage()
    {
        // The connection is re-checked here because the state can change between doInitAction()
        // and this call.
        if (SDKCoreHelper.getConnectState() == ECDevice.ECConnectState.CONNECT_SUCCESS)
        {
            ECHandlerHelper handlerHelper = new ECHandlerHelper();
            // After a 1000 ms delay on the helper's thread, the failed-download check runs only
            // when isSyncOffline() returns false.
            handlerHelper.postDelayedRunnOnThead(new Runnable()
            {
                
                @Override
                public void run()
                {
                    boolean result = IMChattingHelper.isSyncOffline();
                    if (!result)
                    {
                        ECHandlerHelper.postRunnOnUI(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                            }
                        });
                        IMChattingHelper.checkDownFailMsg();
                    }
                    
                }
            }, 1000);
        }
    }
    
    /**
     * 广播接收器 连接状态，同步消息，更新消息状态
     */
    private class InternalReceiver extends BroadcastReceiver
    {
        /**
         * Ignores intents with no action. The sync-message action returns without doing anything,
         * connect runs doInitAction(), kick-off shows the re-login dialog with the "kickoffText"
         * extra, and "z.z.login" reruns initData() so a newly logged-in user gets an SDK session.
         * Registration itself happens only inside initData(), so without a stored customer id none
         * of these broadcasts arrive.
         */
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent == null || TextUtils.isEmpty(intent.getAction()))
            {
                return;
            }
            LogUtil.d(TAG, "[onReceive] action:" + intent.getAction());
            
            if ("com.yuntongxun.ecdemo_sync_message".equals(intent.getAction()))
            {
                return;
            }
            // 监听sdk与服务器的连接状态
            if ("com.yuntongxun.Intent_Action_SDK_CONNECT".equals(intent.getAction()))
            {
                doInitAction();
                return;
            }
            if ("com.yuntongxun.Intent_ACTION_KICK_OFF".equals(intent.getAction()))
            {
                String kickoffText = intent.getStringExtra("kickoffText");
                handlerKickOff(kickoffText);
                return;
            }
            if ("z.z.login".equals(intent.getAction()))
            {
                initData();
            }
        }
    }
    
    /**
     * Returns early if the activity is finishing, because the dialog needs a live window. The
     * dialog cannot be cancelled or dismissed by tapping outside, so the user must confirm.
     * Confirming clears notifications, marks the order list for refresh and opens login with
     * request code 1.
     */
    public void handlerKickOff(String kickoffText)
    {
        if (isFinishing())
        {
            return;
        }
        ECAlertDialog buildAlert = ECAlertDialog.buildAlert(this, kickoffText, getString(R.string.dialog_btn_confim), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                ECNotificationManager.getInstance().forceCancelNotification();
                // 设置刷新
                OrderFragment.setRefresh();
                Intent myContactIntent = new Intent();
                myContactIntent.setClass(getApplicationContext(), LoginWithPasswordActivity.class);
                startActivityForResult(myContactIntent, 1);
            }
        });
        buildAlert.setTitle("异地登陆");
        buildAlert.setCanceledOnTouchOutside(false);
        buildAlert.setCancelable(false);
        buildAlert.show();
    }
    
    /**
     * All client and SDK work is guarded by customerId != 0, so with no stored user this method
     * only reads and logs the app key and token. The receiver is registered on the first call that
     * has a user, and later calls, such as those from the login broadcast, skip registration. The
     * SDK is started only when it is not connected and not marked as kicked off, so a kicked-off
     * session does not reconnect by itself.
     */
    private void initData()
    {
        appkey = FileAccessor.getAppKey();
        token = FileAccessor.getAppToken();
        
        Log.i(TAG, "appkey:" + appkey);
        // Only whether a token exists is logged, never its value.
        Log.i(TAG, "token:" + (TextUtils.isEmpty(token) ? "" : "***"));
        
        if (customerId != 0)
        {
            // The numeric id becomes the client user id as a string; for example, 1234 becomes
            // "1234".
            ClientUser clientUser = new ClientUser("" + customerId);
            Log.i(TAG, "clientUser:" + clientUser.getUserId());
            
            clientUser.setAppKey(appkey);
            clientUser.setAppToken(token);
            clientUser.setLoginAuthType(ECInitParams.LoginAuthType.NORMAL_AUTH);
            clientUser.setPassword("");
            
            // Installs the client user globally before the receiver and SDK start, so later SDK
            // code sees this user.
            CCPAppManager.setClientUser(clientUser);
            // 注册监听Sdk与服务器的连接状态变化以及接收同步消息完成广播，只注册一次，销毁时注销
            if (!receiverRegistered)
            {
                receiverRegistered = true;
                registerReceiver(receiver, new IntentFilter("com.yuntongxun.Intent_Action_SDK_CONNECT"));// 注册广播
                registerReceiver(receiver, new IntentFilter("com.yuntongxun.ecdemo_sync_message"));
                registerReceiver(receiver, new IntentFilter("z.z.login"));
                registerReceiver(receiver, new IntentFilter("com.yuntongxun.Intent_ACTION_KICK_OFF"));
            }
            // 初始化联系人表
            if (!ContactSqlManager.hasContact(clientUser.getUserId()))
            {
                ECContacts contacts = new ECContacts();
                contacts.setClientUser(clientUser);
                ContactSqlManager.insertContact(contacts);
            }
            // 判断用户是否登陆认证状态
            if (SDKCoreHelper.getConnectState() != ECDevice.ECConnectState.CONNECT_SUCCESS && !SDKCoreHelper.isKickOff())
            {
                // The contact cache is loaded before the SDK starts.
                ContactsCache.getInstance().load();
                SDKCoreHelper.init(this);// 初始化sdk
            }
        }
    }
    
    /**
     * Only request code 99, from the message list, is handled; results for request code 1 from
     * login or settings change nothing here. With a null message list the badge is hidden.
     * Otherwise unread entries are counted, and the badge is created on first need, anchored to
     * the message button. Example: read flags "0","1","0" give 2, so the badge shows "2"; all "1"
     * hides it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    	super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 99)
         {
			 if (sunHomeApplication.msgList == null){
				 
		        if (badge != null)
		        {badge.hide();}
			 }else{
			 
	                int unreadCount = getUnreadMsgCount(sunHomeApplication.msgList);	  
	 	   		    if (unreadCount > 0 )
	 	   		    {
	 	   		    	if (badge == null)
	 	   		    	{
	 	   		    	  badge = new BadgeView(this, ll_msg);
	 	   		    	}
	 	   		       
	 		               badge.setText(Integer.toString(unreadCount));
	 		               badge.show();
	 	   		       
	 	   	           }
	 	   		    else
	 	   		    {
	 	   		    	if (badge != null)
	 	   		    	{
	 	   			       badge.hide();
	 	   		    	}
	 	   		    }
			 }
         }
    }
    
    /**
     * The title argument does not affect the request. A JSON syntax error returns silently,
     * leaving the banner empty. The image loader is configured before initialize() builds the
     * banner's image views.
     */
    private void getHttpResponse(String title, final String httpRequest)
    {
        mQueue = VolleyHelper.getInstance(getApplicationContext()).getAPIRequestQueue();
        stringRequest = new StringRequest(httpRequest,
                                          new Response.Listener<String>()
                                          {
                                              @Override
                                              public void onResponse(String response)
                                              {
                                                  Log.i(TAG, "response:" + response);
                                                  Gson gson = new Gson();
                                                  
                                                  try
                                                  {
                                                      haibaoHttpResult = gson.fromJson(response, HaibaoHttpResult.class);
                                                  }
                                                  catch (JsonSyntaxException e)
                                                  {
                                                      return;
                                                  }
                                                  
                                                  configImageLoader();
                                                  initialize();
                                                  
                                              }
                                          }
        , new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                // Network failure shows both the warning dialog and a long toast asking the user
                // to retry later.
                Log.e("hb", error.getMessage(), error);
                showWaringDialog(HomeActivity_Cx.this);
                Toast.makeText(HomeActivity_Cx.this, "网络不给力，请稍后再试", Toast.LENGTH_LONG).show();
            }
        }
        );
        mQueue.add(stringRequest);
    }
    
    /**
     * Stub, empty-URI and error drawables cover each image state, and images are cached in memory
     * and on disk. The thread priority is Thread.NORM_PRIORITY - 2, which is 5 - 2 = 3. Only one
     * size per image is kept in memory, disk file names are MD5 hashes of the image URI, and LIFO
     * order loads the most recently requested images first.
     */
    private void configImageLoader()
    {
        // 初始化ImageLoader
        @SuppressWarnings("deprecation")
        DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.icon_stub) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.icon_empty) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.icon_error) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                .build(); // 创建配置过得DisplayImageOption对象
        
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).defaultDisplayImageOptions(options).threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).build();
        ImageLoader.getInstance().init(config);
    }
    
    /**
     * Each poster becomes an ADInfo labelled with its index. With more than one poster, the page
     * list is padded with a copy of the last poster in front and a copy of the first at the end,
     * so 3 posters a, b, c give pages [c, a, b, c, a]. Cycling must be switched on before setData.
     * With one poster, or none, each poster gets one page and there is no cycling or
     * auto-rotation.
     */
    @SuppressLint("NewApi")
    private void initialize()
    {
        cycleViewPager =  (CycleViewPager) getFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content);
        
        for (int i = 0; i < haibaoHttpResult.data.length; i++)
        {
            ADInfo info = new ADInfo();
            info.setUrl(haibaoHttpResult.data[i].getImgURL());
            info.setContent("图片-->" + i);
            infos.add(info);
        }
        
        // 将最后一个ImageView添加进来
        if (infos.size() > 1)
        {
            views.add(ViewFactory.getImageView(this, infos.get(infos.size() - 1).getUrl()));
            for (int i = 0; i < infos.size(); i++)
            {
                views.add(ViewFactory.getImageView(this, infos.get(i).getUrl()));
            }
            // 将第一个ImageView添加进来
            views.add(ViewFactory.getImageView(this, infos.get(0).getUrl()));
            // 设置循环，在调用setData方法前调用
            cycleViewPager.setCycle(true);
        }
        else
        {
            for (int i = 0; i < infos.size(); i++)
            {
                views.add(ViewFactory.getImageView(this, infos.get(i).getUrl()));
            }
        }
        
        // The padded page list and the unpadded poster list are passed together, so views is two
        // longer than infos whenever cycling is on.
        cycleViewPager.setData(views, infos, mAdCycleViewListener);
        // 设置轮播
        
        Log.i(TAG, "infos.size()" + infos.size());
        
        // Auto-rotation is enabled only with more than one poster; the interval set next is 2000
        // ms.
        if (infos.size() > 1)
        {
            cycleViewPager.setWheel(true);
        }
        
        // 设置轮播时间
        cycleViewPager.setTime(2000);
        // 设置圆点指示图标组居中显示
        
        cycleViewPager.setIndicatorCenter();
        
    }
    
    // 轮播Banner的点击事件
    private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener()
    {
        @Override
        public void onImageClick(ADInfo info, int position, View imageView)
        {
            if (cycleViewPager.isCycle())
            {
            }
        }
        
    };
    
    /**
     * The flag is reset before unregistering, so a second onDestroy call, as made on the exit
     * paths, does not try to unregister the receiver again.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (receiverRegistered)
        {
            receiverRegistered = false;
            unregisterReceiver(receiver);
        }
    }
    
    /**
     * Shared order preferences are cleared on every start and again on every resume, so each
     * return to home begins with an empty order.
     */
    @Override
    public void onStart()
    {
        super.onStart();
        Log.i("sunhome", "onstart");
        sunHomeApplication.orderInfo.clearPrefence();
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        Log.i("sunhome", "onresume");
        sunHomeApplication.orderInfo.clearPrefence();
        
        // Identity is re-read because it may have changed elsewhere. refreshMsg is reset only by a
        // successful message response, so after an error it stays set and the next resume retries.
        if (refreshMsg)
        {
            customerId = UserInfoUtil.getCurUserCustomerId(this);
            authMark = UserInfoUtil.getCurUserAuthMark(this);
            String msgurl = WorldData.BaseHttp + "/BaseData/querySysNewInfo?authMark="+ authMark +"&customerId=" + customerId;
            initMessageData(msgurl);
        }
        
        
    }
    
    /**
     * Asks before quitting. On confirm the stored identity is re-read; with no session the dialog
     * is dismissed and the process ends at once. Otherwise the dialog is kept in mDialog and
     * logout() runs, and every one of its callbacks ends the process.
     */
    @Override
    public void onBackPressed()
    {
        AlertDialog.Builder ab = new AlertDialog.Builder(this);
        ab.setMessage("您确定要退出吗？");
        
        ab.setPositiveButton("确定", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                // 注销
                customerId = UserInfoUtil.getCurUserCustomerId(HomeActivity_Cx.this);
                authMark = UserInfoUtil.getCurUserAuthMark(HomeActivity_Cx.this);
                
                String url = WorldData.BaseHttp + "/MyRegistion/userLoginOut?";
                url = url + "authMark=" + authMark + "&customerId=" + customerId;
                
                if (customerId == 0 || authMark.equalsIgnoreCase(""))
                {
                    dialog.dismiss();
                    onDestroy();
                    System.exit(0);
                }
                else
                {
                    mDialog = dialog;
                    logout(url);
                }
                
            }
        });
        
        ab.setNegativeButton("取消", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int whichButton)
            {
                dialog.dismiss();
            }
        });
        
        Dialog dlg = ab.create();
        dlg.show();
        
    }
    
    // 获取服务类型
    private void initData(String url)
    {
        
        // Shows the shared loading dialog and issues a GET that Gson maps to ServiceTypeWrapper,
        // with an empty string as the fourth argument. On success the dialog closes, the list is
        // stored, names are collected and a new adapter replaces the old one. On error the grid
        // keeps its previous contents, and mListServiceType stays null if nothing has loaded yet.
        mTopTitles.clear();
        Log.i("sunhome", "homefragment the list size is " + mTopTitles.size());
        
        showLoadingDlg();
        
        GsonRequest<ServiceTypeWrapper> serviceTypeWrapperQuest = new GsonRequest<ServiceTypeWrapper>(
                                                                                                      Request.Method.GET,
                                                                                                      url,
                                                                                                      ServiceTypeWrapper.class, "",
                                                                                                      new Response.Listener<ServiceTypeWrapper>()
                                                                                                      {
                                                                                                          @Override
                                                                                                          public void onResponse(
                                                                                                                                 ServiceTypeWrapper serviceTypeWraper)
                                                                                                          {
                                                                                                              closeLoadingDlg();
                                                                                                              mListServiceType = serviceTypeWraper
                                                                                                                      .getData();
                                                                                                              for (int i = 0; i < mListServiceType
                                                                                                                      .size(); i++)
                                                                                                              {
                                                                                                                  
                                                                                                                  mTopTitles
                                                                                                                          .add(mListServiceType
                                                                                                                                  .get(i).cname);
                                                                                                                  Log.i("sunhome",
                                                                                                                        "name:"
                                                                                                                                + mTopTitles
                                                                                                                                        .get(i));
                                                                                                              }
                                                                                                              mImageAdapter = new ImageAdapter_Cx(
                                                                                                                                                  HomeActivity_Cx.this,
                                                                                                                                                  mListServiceType);
                                                                                                              gridview.setAdapter(mImageAdapter);
                                                                                                          }
                                                                                                      },
                                                                                                      new Response.ErrorListener()
                                                                                                      {
                                                                                                          @Override
                                                                                                          public void onErrorResponse(
                                                                                                                                      VolleyError error)
                                                                                                          {
                                                                                                              
                                                                                                              Log.i("sunhome", "onResponse"
                                                                                                                      + error);
                                                                                                              closeLoadingDlg();
                                                                                                              showWaringDialog(HomeActivity_Cx.this);
                                                                                                              Toast.makeText(
                                                                                                                             HomeActivity_Cx.this,
                                                                                                                             "网络不给力，请稍后再试",
                                                                                                                             Toast.LENGTH_LONG)
                                                                                                                      .show();
                                                                                                          }
                                                                                                      });
        // Tagged with TAG so it can be cancelled together with the message request.
        serviceTypeWrapperQuest.setTag(TAG);
        VolleyHelper.getInstance(this).getAPIRequestQueue().add(serviceTypeWrapperQuest);
    }
    
    // 获取消息列表
    private void initMessageData(String url)
    {
        
        // Each call shows its own ProgressDialog, which is dismissed in both callbacks. Success
        // resets refreshMsg, updates the badge and stores the list in the application, where
        // onActivityResult reads it later. Error sets that list to null, so the badge is hidden
        // when the message screen returns.
        mTopTitles.clear();
        Log.i("sunhome", "homefragment the list size is " + mTopTitles.size());
        // The raw Class value is passed to GsonRequest as the type to deserialize.
        Class c = MessageWraper.class;
        final ProgressDialog progressDialog = ProgressDialog.show(this, "", "正在努力加载中");
        GsonRequest<MessageWraper> serviceTypeWrapperQuest = new GsonRequest<MessageWraper>(
                                                                                            Request.Method.GET,
                                                                                            url,
                                                                                            c, "",
                                                                                            new Response.Listener<MessageWraper>()
                                                                                            {
                                                                                                @Override
                                                                                                public void onResponse(
                                                                                                                       MessageWraper serviceTypeWraper)
                                                                                                {
                                                                                                    progressDialog.dismiss();
                                                                                                    Log.i(TAG, "serviceTypeWraper:"
                                                                                                            + serviceTypeWraper.ret);
                                                                                                    Log.i(TAG, "serviceTypeWraper:"
                                                                                                            + serviceTypeWraper.desc);
                                                                                                    Log.i(TAG,
                                                                                                          "serviceTypeWrape1r:"
                                                                                                                  + serviceTypeWraper.data
                                                                                                                          .size());
                                                                                                    refreshMsg = false;
                                                                                                    // The count uses the freshly loaded data, not the
                                                                                                    // application copy, which is replaced only after the
                                                                                                    // badge update.
                                                                                                    int unreadCount = getUnreadMsgCount(serviceTypeWraper.data);
                                                                                                    Log.i(TAG, "unreadCount:"
                                                                                                            + unreadCount);
                                                                                                    if (unreadCount > 0 )
                                                                                                    {
                                                                                                    	if (badge == null)
                                                                                                    	{
                                                                                                    	  badge = new BadgeView(HomeActivity_Cx.this, ll_msg);
                                                                                                    	}
                                                                                                       
                                                                                                           
                                                                                                           badge.setText(Integer.toString(unreadCount));
                                                                                                           badge.show();
                                                                                                       
                                                                                                   }
                                                                                                  else
                                                                                                   {
                                                                                                     if (badge != null)
                                                                                                     {
                                                                                                        badge.hide();
                                                                                                     }
                                                                                                   }
                                                                                                    
                                                                                                    sunHomeApplication.msgList = serviceTypeWraper.data;
                                                                                                    
                                                                                                    
                                                                                                }
                                                                                            },
                                                                                            new Response.ErrorListener()
                                                                                            {
                                                                                                @Override
                                                                                                public void onErrorResponse(
                                                                                                                            VolleyError error)
                                                                                                {
                                                                                                    
                                                                                                    
                                                                                                    progressDialog.dismiss();
                                                                                                    // Clearing the shared list makes onActivityResult
                                                                                                    // hide the badge rather than show an outdated count.
                                                                                                    sunHomeApplication.msgList = null;
                                                                                                    
                                                                                                    showWaringDialog(HomeActivity_Cx.this);
                                                                                                    Toast.makeText(
                                                                                                                   HomeActivity_Cx.this,
                                                                                                                   "网络不给力，请稍后再试",
                                                                                                                   Toast.LENGTH_LONG).show();
                                                                                                }
                                                                                            });
        serviceTypeWrapperQuest.setTag(TAG);
        
        VolleyHelper.getInstance(this).getAPIRequestQueue().add(serviceTypeWrapperQuest);
        
    }
    
    /**
     * Counts entries whose read_flag equals "0"; any other flag counts as read, and an empty list
     * gives 0. Example: flags "0","0","1" return 2.
     */
    private int  getUnreadMsgCount(List<MessageEntity> data)
    {
    	int count =0;
    	for(int i=0; i<data.size();i++)
    	{
    		Log.i(TAG,"data.get(i).read_flag:"+data.get(i).read_flag);
    		if (data.get(i).read_flag.equals("0"))
    		{
    			count +=1;
    		}
    	}
    	
    	return count;
    }
    
    /**
     * Confirm, cancel and the third action all only dismiss the dialog. The listener is attached
     * right after show(), before any tap can reach it.
     */
    protected void showWaringDialog(Context context)
    {
        final WarningDialog warningDialog = new WarningDialog(context, "警告", "获取数据错误", "确定", "取消");
        warningDialog.show();
        warningDialog.setClicklistener(new WarningDialog.ClickListenerInterface()
        {
            @Override
            public void doConfirm()
            {
                warningDialog.dismiss();
            }
            
            @Override
            public void doCancel()
            {
                warningDialog.dismiss();
            }
            
            @Override
            public void doOperate()
            {
                warningDialog.dismiss();
            }
        });
    }
    
    /**
     * Passing a null body makes the JsonObjectRequest a GET. A "ret" of 0 clears the stored user
     * info before ending the process; any other "ret", a JSON parse error and a network error all
     * end the process without clearing it. Every path first dismisses mDialog, so it must be set
     * before this method is called.
     */
    protected void logout(String url)
    {
        // 注销
        mQueue = VolleyHelper.getInstance(getApplicationContext()).getAPIRequestQueue();
        
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null,
                                                                    new Response.Listener<JSONObject>()
                                                                    {
                                                                        @Override
                                                                        public void onResponse(JSONObject response)
                                                                        {
                                                                            try
                                                                            {
                                                                                Log.i("sunhome", "message " + response);
                                                                                int ret = response.getInt("ret");
                                                                                if (ret != 0)
                                                                                {
                                                                                    mDialog.dismiss();
                                                                                    onDestroy();
                                                                                    System.exit(0);
                                                                                    
                                                                                    String desc = response.getString("desc");
                                                                                    Toast.makeText(getApplicationContext(), "" + desc,
                                                                                                   Toast.LENGTH_SHORT).show();
                                                                                }
                                                                                else
                                                                                {
                                                                                    // Stored user info is cleared only on this path, so
                                                                                    // the next launch starts logged out.
                                                                                    UserInfoUtil.clearAll(HomeActivity_Cx.this);
                                                                                    mDialog.dismiss();
                                                                                    onDestroy();
                                                                                    System.exit(0);
                                                                                }
                                                                                
                                                                            }
                                                                            catch (JSONException e)
                                                                            {
                                                                                Log.i("sunhome", "error" + e.toString());
                                                                                e.printStackTrace();
                                                                                mDialog.dismiss();
                                                                                onDestroy();
                                                                                System.exit(0);
                                                                            }
                                                                        }
                                                                    },
                                                                    new Response.ErrorListener()
                                                                    {
                                                                        public void onErrorResponse(VolleyError error)
                                                                        {
                                                                            Log.e("sunhome", "certifyAccount" + error.getMessage(), error);
                                                                            mDialog.dismiss();
                                                                            onDestroy();
                                                                            System.exit(0);
                                                                        }
                                                                    });
        mQueue.add(jsonObjectRequest);
    }
    
    /**
     * Only a successful response opens a screen. A JSON parse error or a network failure just
     * logs, and the user stays on home.
     */
    private void checkLogin(String url)
    {
        
        mQueue = VolleyHelper.getInstance(getApplicationContext()).getAPIRequestQueue();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null,
                                                                    new Response.Listener<JSONObject>()
                                                                    {
                                                                        @Override
                                                                        public void onResponse(JSONObject response)
                                                                        {
                                                                            try
                                                                            {
                                                                                int ret = response.getInt("ret");
                                                                                Log.i("sunhome", "the response is " + response);
                                                                                
                                                                                {
                                                                                    Intent it = new Intent();
                                                                                    // Example: {"ret":-2} opens password login, while
                                                                                    // {"ret":0} or any other value opens settings, both
                                                                                    // with request code 1.
                                                                                    if (-2 == ret)
                                                                                    {
                                                                                        it.setClass(getApplicationContext(),
                                                                                                    LoginWithPasswordActivity.class);
                                                                                    }
                                                                                    else
                                                                                    {
                                                                                        it.setClass(getApplicationContext(),
                                                                                                    MoreSettingActivity.class);
                                                                                        
                                                                                    }
                                                                                    startActivityForResult(it, 1);
                                                                                    
                                                                                }
                                                                                
                                                                            }
                                                                            catch (JSONException e)
                                                                            {
                                                                                e.printStackTrace();
                                                                            }
                                                                        }
                                                                    },
                                                                    new Response.ErrorListener()
                                                                    {
                                                                        public void onErrorResponse(VolleyError error)
                                                                        {
                                                                            Log.e("sunhome", "login" + error.getMessage(), error);
                                                                            
                                                                        }
                                                                    });
        mQueue.add(jsonObjectRequest);
        
    }
    
}
