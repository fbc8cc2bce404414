/*
 * Bootstraps the app process: stores itself in the static Instance, then sets up the request
 * queue, order state, the X5 web core, push, the chat SDK with its image loader, analytics and the
 * Baidu map SDK, and registers a receiver that clears the login cookie after a password reset.
 * Screens reach shared state through getInstance(): the last known location, the cached login
 * prompt and the static map of activities that finishSpecActivity() closes. The location fields
 * are filled by getLocation() together with the inner listener, so they hold only their defaults
 * until getLocation() has run and a fix has arrived.
 */
package com.calbetor.sunhome.jdcl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.MyLocationData;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.analytics.MobclickAgent;
import com.yuntongxun.ecdemo.common.CCPAppManager;
import com.yuntongxun.ecdemo.common.utils.ECPreferenceSettings;
import com.yuntongxun.ecdemo.common.utils.ECPreferences;
import com.yuntongxun.ecdemo.common.utils.FileAccessor;
import com.yuntongxun.ecdemo.common.utils.LogUtil;
import com.calbetor.sunhome.jdcl.activity.BaseActivity;
import com.calbetor.sunhome.jdcl.activity.LoginWithPasswordActivity;
import com.calbetor.sunhome.jdcl.activity.TestActivity;
import com.calbetor.sunhome.jdcl.entity.MessageEntity;
import com.calbetor.sunhome.jdcl.entity.OrderInfo;
import com.calbetor.sunhome.jdcl.receiver.ResetPwdSucceedReciver;
import com.calbetor.sunhome.jdcl.utils.PreferenceHelper;
import com.calbetor.sunhome.jdcl.utils.VolleyHelper;

import java.io.File;
import java.io.InvalidClassException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SunHomeApplication extends MultiDexApplication {

    /**
     * Set only in onCreate, so it is null until the framework has created the application;
     * getInstance() returns it as is.
     */
    public static SunHomeApplication Instance;
    private VolleyHelper volleyHelper;

    private static final String TAG = "SunHomeApplication";
    // baidu location
    public double mLatitude = 0.0;
    public double mLongitude = 0.0;
    public String mStreet = "";
    LocationClient mLocClient;
    public MyLocationListenner myListener = new MyLocationListenner();

    public List<MessageEntity> msgList;

    private AlertDialog loginDialog;
    private String dialogContextString;

    public OrderInfo orderInfo;
    public static TestActivity testActivity = null;

    /**
     * Activities put here under a key by callers; finishSpecActivity() finishes them together.
     */
    public static Map<String, Activity> specAcMap = new HashMap<String, Activity>();

    public List<Map<String, Object>> selectCells = new ArrayList<Map<String, Object>>();

    /**
     * Calls finish() on every non-null activity in the map; the entries themselves stay in the map
     * afterwards.
     */
    public static void finishSpecActivity() {
        Collection<Activity> values = specAcMap.values();
        Iterator<Activity> iterator = values.iterator();
        while (iterator.hasNext()) {
            Activity ac = iterator.next();
            if (ac != null) {
                ac.finish();
            }
        }
    }

    /**
     * MultiDex.install runs here, before onCreate, so classes in secondary dex files can be loaded
     * by everything onCreate initialises.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(base);
    }

    /**
     * Only warns when called before onCreate; the caller still receives null and must handle it.
     */
    public static SunHomeApplication getInstance() {
        if(Instance == null) {
            LogUtil.w("[ECApplication] instance is null.");
        }
        return Instance;
    }


    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned before any init call because initRonglian() passes Instance to CCPAppManager
        // and the reset-password receiver reads it; moving this line down would hand them null.
        Instance = this;
        volleyHelper = VolleyHelper.getInstance(this);
        volleyHelper.getAPIRequestQueue();

        orderInfo = OrderInfo.getInstance(this);

        initQbSdk();
        initJPush();
        initRonglian();
        initUMengAnalytics();

        SDKInitializer.initialize(this);
        // A changed password ends the session the server held for it.
        registerReceiver(new ResetPwdSucceedReciver(new ResetPwdSucceedReciver.OnResetPwdSucceedListener() {
            @Override
            public void onResetPwdSucceed() {
                com.calbetor.sunhome.jdcl.utils.UserInfoUtil.clearCookie(Instance);
            }
        }), new android.content.IntentFilter(ResetPwdSucceedReciver.INTENT_ACTION));

    }

    private  void initQbSdk(){
        // The callback only logs whether the X5 view layer initialised; core completion is
        // ignored, so nothing here waits on it.
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

            @Override
            public void onCoreInitFinished() {

            }

            @Override
            public void onViewInitFinished(boolean arg0) {

                Log.d("app"," onViewInitFinished is " + arg0);
            }
        };
        QbSdk.initX5Environment(getApplicationContext(), cb);
    }

    private void initUMengAnalytics() {

        MobclickAgent.setDebugMode(true);
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
    }

    /**
     * 初始化融联云通讯
     */
    private void  initRonglian(){
        // CCPAppManager receives the application context first; then file access is prepared, the
        // stored chatting contact id is cleared and the image loader is configured.
        CCPAppManager.setContext(Instance);

        FileAccessor.initFileAccess();
        // 清空联系人聊天界面缓存数据
        setChattingContactId();
        initImageLoader();
    }

    private void initJPush() {
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
    }

    /**
     * 实例化全局图片加载参数对象
     */
    @SuppressWarnings("deprecation")
    private void initImageLoader() {

        // 获取缓存路径
        File cacheDir = StorageUtils.getOwnCacheDirectory(getApplicationContext(), "SunHome_Demo/image");
        // 实例化缓存参数设置类
        DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
            // 设置图片正在下载的时候显示的图片
        	.showStubImage(R.drawable.icon_stub)
        	// 设置图片 URI 为空的时候显示的图片
        	.showImageForEmptyUri(R.drawable.icon_empty)
        	// 设置图片加载或者解码出现错误显示的图片
        	.showImageOnFail(R.drawable.icon_error)
        	// 设置下载的图片是否缓存到内存中
        	.cacheInMemory(true)
        	 // 设置下载的图片是否缓存在 sd 卡中
        	.cacheOnDisk(true)
            .build();
        // One worker thread at reduced priority with LIFO order, so the most recently requested
        // images load first. Bitmaps sit in a weak memory cache the garbage collector may empty,
        // and on disk without a size limit under the app's own cache directory; the same md5 name
        // generator is given to both disk-cache settings so the file names agree.
        ImageLoaderConfiguration imageLoaderConfiguration = new ImageLoaderConfiguration.Builder(this)
        	.threadPoolSize(1)
			.threadPriority(Thread.NORM_PRIORITY - 2)
           // 将保存的时候的URI名称用MD5 加密
            .diskCacheFileNameGenerator(CCPAppManager.md5FileNameGenerator)
            // 设置图片下载和显示的工作队列排序
			.tasksProcessingOrder(QueueProcessingType.LIFO)
            // 设置内存缓存
            .memoryCache(new WeakMemoryCache())
            //设置SD卡保存的路径
            .diskCache(new UnlimitedDiscCache(cacheDir, null, CCPAppManager.md5FileNameGenerator))
            // 上面设置后的DisplayImageOptions
            .defaultDisplayImageOptions(displayImageOptions).build();
        // 设置配置参数
        ImageLoader.getInstance().init(imageLoaderConfiguration);
   }
    
    /**
     * 清空联系人聊天界面缓存数据
     */
    private void setChattingContactId() {
        // Overwrites the saved chatting contact id with an empty string; a serialization failure
        // is only printed, so startup continues.
        try {
            ECPreferences.savePreference(ECPreferenceSettings.SETTING_CHATTING_CONTACTID, "", true);
        } catch (InvalidClassException e) {
            e.printStackTrace();
        }
    }

    public PreferenceHelper getAppPreferenceHelper() {
        return PreferenceHelper.getInstance(this);
    }

    /**
     * Implementation of Listener
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            Log.i(TAG , "onReceiveLocation");
            // A null result triggers another request instead of updating the fields, so the
            // previous coordinates stay in place.
            if (location == null) {
                mLocClient.requestLocation();
                return;
            }

            new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();

            String street = location.getAddrStr();
            mStreet = street;

            // Street, latitude and longitude are overwritten together from the same fix.
            mLatitude = location.getLatitude();
            mLongitude = location.getLongitude();
            Log.i("sunhome","mLatitude:"+mLatitude);
            Log.i("sunhome","mLongitude"+mLongitude);
            if (mLatitude != 0.0 && mLongitude != 0.0) {
                Log.i("sunhome","getNearAddress");
            }

            // Stopping after the first non-null fix turns the 1000 ms periodic scan into a single
            // reading per getLocation() call.
            mLocClient.stop();
            return;
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    /**
     * Builds a fresh client each call and registers the shared myListener on it; the options ask
     * for GPS, bd09ll coordinates, addresses and device direction.
     */
    public void initMyLocation() {
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        // 打开gps
        option.setOpenGps(true);
        // 设置坐标类型
        option.setCoorType("bd09ll");
        // 设置扫描间隔时间
        // 设置扫描间隔，单位是毫秒 当<1000(1s)时，定时定位无效
        option.setScanSpan(1000);
        // Address lookup must stay on, since the listener stores getAddrStr() in mStreet.
        option.setIsNeedAddress(true);
        option.setNeedDeviceDirect(true);
        mLocClient.setLocOption(option);
    }

    // 得到定位信息
    public void getLocation() {
        // Any previous client is stopped before being replaced, so an earlier request does not
        // keep running alongside the new one.
        if (mLocClient != null) {
            mLocClient.stop();
        }
        initMyLocation();
        // The client was just created, so this normally starts it; the check only skips start() if
        // the SDK already reports it started.
        if (!mLocClient.isStarted()) {
            mLocClient.start();
        }
    }
    public void showLoginDailog(final Context context) {
        Log.i("sunhome","the  ret is -2  showLoginDailog ");
        // One dialog is cached per context class: a new one is built when none exists or the
        // caller's class name differs from the one that built the cached dialog; otherwise the
        // cached one is shown again if hidden.
        if (loginDialog == null
                || !dialogContextString.equals(context.getClass().toString())) {
            dialogContextString = context.getClass().toString();
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("未登陆，请登陆后再继续");
            builder.setPositiveButton("登陆",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int whichButton) {
                            // The context must be an Activity; the login screen is started for
                            // result with REQ_LOGIN so the calling activity receives the outcome.
                            Intent it = new Intent(context, LoginWithPasswordActivity.class);
                            ((Activity)context).startActivityForResult(it,BaseActivity.REQ_LOGIN);                            
                            dialog.dismiss();
                        }
                    });
            builder.setNegativeButton("取消",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int whichButton) {
                            dialog.dismiss();
                        }
                    });
            loginDialog = builder.create();
            loginDialog.show();
        } else {
            if (!loginDialog.isShowing()) {
                loginDialog.show();
            }
        }
    }
    /**
     * Drops the cached dialog without dismissing it, so the next showLoginDailog() builds a new
     * one for the current context.
     */
    public void cancelDialog(){
        loginDialog = null;
    }

}
