/*
 * Hosts the main screen. Seven bottom tabs each map to a fragment that is created once and then
 * hidden or shown rather than replaced, and the current index is saved across recreation. The
 * screen keeps an unread-message badge over the message tab and stores the fetched list in the
 * application's msgList for the reminder tab to read. A broadcast receiver ties it to login and
 * the IM SDK: login sets up the IM client, a successful connect fetches the user's profile, and a
 * kick-off notice forces a new login. The running instance is published in
 * SunHomeApplication.testActivity until it is destroyed.
 */
package com.calbetor.sunhome.jdcl.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.yuntongxun.ecdemo.common.CCPAppManager;
import com.yuntongxun.ecdemo.common.dialog.ECAlertDialog;
import com.yuntongxun.ecdemo.common.utils.ECNotificationManager;
import com.yuntongxun.ecdemo.common.utils.FileAccessor;
import com.yuntongxun.ecdemo.core.ClientUser;
import com.yuntongxun.ecdemo.core.ContactsCache;
import com.yuntongxun.ecdemo.storage.ContactSqlManager;
import com.yuntongxun.ecdemo.ui.SDKCoreHelper;
import com.yuntongxun.ecdemo.ui.chatting.IMChattingHelper;
import com.yuntongxun.ecdemo.ui.contact.ECContacts;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECInitParams;
import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.RESTful.GsonRequest;
import com.calbetor.sunhome.jdcl.SunHomeApplication;
import com.calbetor.sunhome.jdcl.entity.MessageEntity;
import com.calbetor.sunhome.jdcl.entity.MessageWraper;
import com.calbetor.sunhome.jdcl.fragment.HomeFragment;
import com.calbetor.sunhome.jdcl.fragment.MessageFragment;
import com.calbetor.sunhome.jdcl.fragment.MessageFragment2;
import com.calbetor.sunhome.jdcl.fragment.MineFragment;
import com.calbetor.sunhome.jdcl.fragment.OrderFragment;
import com.calbetor.sunhome.jdcl.fragment.OrderFragmentNew;
import com.calbetor.sunhome.jdcl.fragment.WorkFragment;
import com.calbetor.sunhome.jdcl.fragment.mainpage.fragment.NewsListFragment;
import com.calbetor.sunhome.jdcl.receiver.SunHomeBDCheckUpdateCallBack;
import com.calbetor.sunhome.jdcl.utils.UserInfoUtil;
import com.calbetor.sunhome.jdcl.utils.VolleyHelper;
import com.calbetor.sunhome.jdcl.utils.WorldData;
import com.calbetor.sunhome.jdcl.views.BadgeView;

import java.util.List;

/**
 * The main screen: a bottom tab bar over the tab-root fragments (switched with add/show/hide), the
 * unread-message badge, the IM connection and the update check.
 */
public class TestActivity extends BaseActivity implements View.OnClickListener {
    /** Set after login: the next resume reloads the messages and the badge. */
    public static boolean refreshMsg = false;
    /**
     * Each tab index is also the position of its view id in TAB_IDS and the suffix of its fragment
     * tag; for example, TAB_ORDER 2 uses tab_order and the tag "tab2".
     */
    public static final int TAB_NEWS = 0, TAB_HOME = 1, TAB_ORDER = 2, TAB_MSG = 3, TAB_REMIND = 4, TAB_WORK = 5, TAB_MINE = 6;
    private static final int[] TAB_IDS = {R.id.tab_news, R.id.tab_home, R.id.tab_order, R.id.tab_msg,
            R.id.tab_remind, R.id.tab_work, R.id.tab_mine};
    /**
     * -1 means no tab is shown yet, so the first showTab always proceeds; its lookup of "tab-1"
     * finds nothing.
     */
    private int mCurTab = -1;
    /**
     * Created lazily, the first time the unread count is above zero.
     */
    private BadgeView badge;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("z.z.login".equals(action)) {
                // After a login broadcast, the IM client is set up for the newly logged-in
                // customer id.
                initIM();
            } else if (SDKCoreHelper.ACTION_SDK_CONNECT.equals(action)) {
                if (SDKCoreHelper.getConnectState() == ECDevice.ECConnectState.CONNECT_SUCCESS) {
                    // Only a successful connect leads to the profile fetch; other connect states
                    // are ignored.
                    IMChattingHelper.getInstance().getPersonInfo();
                }
            } else if ("com.yuntongxun.Intent_ACTION_KICK_OFF".equals(action)) {
                handlerKickOff(intent.getStringExtra("kickoffText"));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        // Static so other code can reach this screen; onDestroy clears it only if it still points
        // here.
        SunHomeApplication.testActivity = this;
        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        // After recreation the saved tab index is used. The fragment manager has already restored
        // the tab fragments, so showTab finds them by tag instead of adding duplicates.
        showTab(savedInstanceState == null ? TAB_NEWS : savedInstanceState.getInt("tab", TAB_NEWS));

        IntentFilter filter = new IntentFilter("z.z.login");
        filter.addAction(SDKCoreHelper.ACTION_SDK_CONNECT);
        filter.addAction("com.yuntongxun.Intent_ACTION_KICK_OFF");
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        registerReceiver(mReceiver, filter);
        initIM();
        loadMessages();
        BDAutoUpdateSDK.cpUpdateCheck(this, new SunHomeBDCheckUpdateCallBack(this));
        sunHomeApplication.getLocation();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the shown tab so onCreate can return to it.
        outState.putInt("tab", mCurTab);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the main screen clears the in-progress order data kept in orderInfo.
        sunHomeApplication.orderInfo.clearPrefence();
        // Messages reload when a login set refreshMsg, or when a list is still held after logout,
        // which then clears the badge.
        if (refreshMsg || (sunHomeApplication.msgList != null && !checkLogined())) {
            loadMessages();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
        if (SunHomeApplication.testActivity == this) {
            SunHomeApplication.testActivity = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Finds the tab whose view id matches the tapped view.
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == v.getId()) {
                showTab(i);
            }
        }
    }

    private Fragment newTab(int index) {
        // Builds a fresh fragment; showTab calls this only when no fragment with the tab's tag
        // exists yet.
        switch (index) {
            case TAB_NEWS: return NewsListFragment.newInstance("首页");
            case TAB_HOME: return HomeFragment.newInstance("服务");
            case TAB_ORDER: return new OrderFragmentNew();
            case TAB_MSG: return new MessageFragment2();
            case TAB_REMIND: return new MessageFragment();
            case TAB_WORK: return new WorkFragment();
            default: return new MineFragment();
        }
    }

    /** Hides the current tab and shows (adding on first use) the chosen one. */
    public void showTab(int index) {
        // Re-selecting the current tab does nothing.
        if (index == mCurTab) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The current tab's fragment is hidden, not removed, so its views and state survive until
        // the next visit.
        Fragment cur = fm.findFragmentByTag("tab" + mCurTab);
        if (cur != null) {
            ft.hide(cur);
            // The hint tells the outgoing fragment it is off screen; the chosen fragment gets true
            // below.
            cur.setUserVisibleHint(false);
        }
        Fragment f = fm.findFragmentByTag("tab" + index);
        if (f == null) {
            f = newTab(index);
            ft.add(R.id.fl_content, f, "tab" + index);
        } else {
            ft.show(f);
        }
        f.setUserVisibleHint(true);
        // Allowing state loss lets a tab switch go through even after the state was saved, though
        // that switch is then missing from the saved state.
        ft.commitAllowingStateLoss();
        for (int i = 0; i < TAB_IDS.length; i++) {
            // Marks only the chosen tab's view as selected.
            findViewById(TAB_IDS[i]).setSelected(i == index);
        }
        // The message tabs mark messages read on the server: leaving one recounts the badge.
        boolean leftMessages = mCurTab == TAB_MSG || mCurTab == TAB_REMIND;
        // mCurTab changes only after leftMessages has checked the old tab.
        mCurTab = index;
        if (leftMessages) {
            loadMessages();
        }
    }

    /** Loads the user's messages into the application's msgList and shows the unread count on the 消息 tab. */
    private void loadMessages() {
        // When logged out, the list and badge are cleared without a request, and refreshMsg is
        // reset.
        if (!checkLogined()) {
            refreshMsg = false;
            setMessages(null);
            return;
        }
        String url = WorldData.BaseHttp + "/BaseData/querySysNewInfo?authMark=" + UserInfoUtil.getCurUserAuthMark(this)
                + "&customerId=" + UserInfoUtil.getCurUserCustomerId(this);
        GsonRequest<MessageWraper> request = new GsonRequest<MessageWraper>(Request.Method.GET, url, MessageWraper.class, "",
                new Response.Listener<MessageWraper>() {
                    @Override
                    public void onResponse(MessageWraper response) {
                        refreshMsg = false;
                        // ret "0" means success; any other ret clears the list and badge as if
                        // there were no messages.
                        setMessages("0".equals(response.ret) ? response.data : null);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network error the old list and badge remain and refreshMsg keeps
                        // its value, so a set flag makes the next onResume try again.
                        showErrorToast(VolleyHelper.getMessage(error, TestActivity.this));
                    }
                });
        request.setTag(TAG);
        VolleyHelper.getInstance(this).getAPIRequestQueue().add(request);
    }

    private void setMessages(List<MessageEntity> data) {
        // msgList is shared through the application; null means no messages or no logged-in user.
        sunHomeApplication.msgList = data;
        int unread = getUnreadMsgCount(data);
        // An unread count of 0 before any unread message creates no badge. A later count of 3
        // creates the badge and shows 3; a later 0 hides it but keeps the view.
        if (badge == null && unread > 0) {
            badge = new BadgeView(this, findViewById(R.id.tab_msg));
        }
        if (badge != null) {
            badge.setText(Integer.toString(unread));
            if (unread > 0) {
                badge.show();
            } else {
                badge.hide();
            }
        }
        // MessageFragment lists msgList: a new list needs a new view.
        Fragment remind = getSupportFragmentManager().findFragmentByTag("tab" + TAB_REMIND);
        if (remind != null && remind.getView() != null) {
            // Detaching and reattaching rebuilds the reminder fragment's view so it reads the new
            // msgList; this is skipped while that fragment has no view.
            getSupportFragmentManager().beginTransaction().detach(remind).attach(remind).commitAllowingStateLoss();
        }
    }

    public static int getUnreadMsgCount(List<MessageEntity> data) {
        int count = 0;
        if (data != null) {
            for (MessageEntity m : data) {
                // Only a read_flag of exactly "0" counts as unread; null or any other value counts
                // as read.
                if ("0".equals(m.read_flag)) {
                    count++;
                }
            }
        }
        return count;
    }

    private void initIM() {
        int customerId = UserInfoUtil.getCurUserCustomerId(this);
        // A customer id of 0 means nobody is logged in, so no IM user is set up.
        if (customerId == 0) {
            return;
        }
        ClientUser clientUser = new ClientUser("" + customerId);
        clientUser.setAppKey(FileAccessor.getAppKey());
        clientUser.setAppToken(FileAccessor.getAppToken());
        clientUser.setLoginAuthType(ECInitParams.LoginAuthType.NORMAL_AUTH);
        clientUser.setPassword("");
        CCPAppManager.setClientUser(clientUser);
        // The current user's contact row is inserted once; later calls find it and skip the
        // insert.
        if (!ContactSqlManager.hasContact(clientUser.getUserId())) {
            ECContacts contacts = new ECContacts();
            contacts.setClientUser(clientUser);
            ContactSqlManager.insertContact(contacts);
        }
        // The SDK is initialised only when it is not connected and not kicked off, so repeated
        // calls while connected do nothing more.
        if (SDKCoreHelper.getConnectState() != ECDevice.ECConnectState.CONNECT_SUCCESS && !SDKCoreHelper.isKickOff()) {
            ContactsCache.getInstance().load();
            SDKCoreHelper.init(this);
        }
    }

    private void handlerKickOff(String kickoffText) {
        // No dialog is built on an activity that is finishing.
        if (isFinishing()) {
            return;
        }
        ECAlertDialog alert = ECAlertDialog.buildAlert(this, kickoffText, getString(R.string.dialog_btn_confim),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Before the login screen opens, IM notifications are cancelled and the
                        // order tab is flagged to refresh.
                        ECNotificationManager.getInstance().forceCancelNotification();
                        OrderFragment.setRefresh();
                        startActivityForResult(new Intent(TestActivity.this, LoginWithPasswordActivity.class), REQ_LOGIN);
                    }
                });
        alert.setTitle("异地登陆");
        // The dialog cannot be dismissed except by going to login.
        alert.setCancelable(false);
        alert.show();
    }

    @Override
    public void onBackPressed() {
        Fragment cur = getSupportFragmentManager().findFragmentByTag("tab" + mCurTab);
        // The shown tab's fragment gets the first chance at Back; if it handles it, no exit prompt
        // appears.
        if (cur instanceof BaseFragment && ((BaseFragment) cur).onBackPressed()) {
            return;
        }
        new AlertDialog.Builder(this).setMessage("您确定要退出吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setNegativeButton("取消", null)
                .create().show();
    }
}
