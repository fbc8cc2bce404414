// Stand-in for the yuntongxun demo contact.
package com.yuntongxun.ecdemo.ui.contact;

import com.yuntongxun.ecdemo.core.ClientUser;

public class ECContacts {
    private String contactid;
    private String nickname;

    public ECContacts() {
    }

    public ECContacts(String contactid) {
        this.contactid = contactid;
    }

    public String getContactid() {
        return contactid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setClientUser(ClientUser user) {
        contactid = user.getUserId();
        if (nickname == null || nickname.isEmpty()) {
            nickname = contactid;
        }
    }
}
