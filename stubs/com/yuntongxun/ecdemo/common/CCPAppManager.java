// Stand-in for the yuntongxun demo app manager: keeps the context and IM user, opens the plain chat and call screens.
package com.yuntongxun.ecdemo.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.yuntongxun.ecdemo.core.ClientUser;
import com.yuntongxun.ecdemo.storage.ContactSqlManager;
import com.yuntongxun.ecdemo.ui.chatting.ChattingActivity;
import com.yuntongxun.ecdemo.ui.contact.ECContacts;
import com.yuntongxun.ecdemo.ui.voip.VoIPCallActivity;
import com.yuntongxun.ecsdk.ECVoIPCallManager;

public class CCPAppManager {
    public static final Md5FileNameGenerator md5FileNameGenerator = new Md5FileNameGenerator();

    private static Context sContext;
    private static ClientUser sClientUser;

    public static void setContext(Context context) {
        sContext = context;
    }

    public static Context getContext() {
        return sContext;
    }

    public static void setClientUser(ClientUser user) {
        sClientUser = user;
    }

    public static ClientUser getClientUser() {
        return sClientUser;
    }

    /** Opens the chat with a peer, keeping the peer as a contact. */
    public static void startChattingAction(Context context, String contactId, String name) {
        if (!ContactSqlManager.hasContact(contactId)) {
            ECContacts contact = new ECContacts(contactId);
            contact.setNickname(name);
            ContactSqlManager.insertContact(contact);
        }
        Intent intent = new Intent(context, ChattingActivity.class);
        intent.putExtra(ChattingActivity.RECIPIENTS, contactId);
        intent.putExtra(ChattingActivity.CONTACT_USER, name);
        start(context, intent);
    }

    public static void callVoIPAction(Context context, ECVoIPCallManager.CallType callType, String nickname,
                                      String contactId, boolean callBack) {
        Intent intent = new Intent(context, VoIPCallActivity.class);
        intent.putExtra(VoIPCallActivity.EXTRA_CALL_TYPE, callType);
        intent.putExtra(VoIPCallActivity.EXTRA_NAME, nickname);
        intent.putExtra(VoIPCallActivity.EXTRA_CONTACT_ID, contactId);
        intent.putExtra(VoIPCallActivity.EXTRA_CALL_BACK, callBack);
        start(context, intent);
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
