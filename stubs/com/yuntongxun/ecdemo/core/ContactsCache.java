// Stand-in for the yuntongxun demo contact cache: a snapshot of the contact store.
package com.yuntongxun.ecdemo.core;

import com.yuntongxun.ecdemo.storage.ContactSqlManager;
import com.yuntongxun.ecdemo.ui.contact.ECContacts;

import java.util.ArrayList;
import java.util.List;

public class ContactsCache {
    private static final ContactsCache INSTANCE = new ContactsCache();
    private List<ECContacts> mContacts = new ArrayList<ECContacts>();

    public static ContactsCache getInstance() {
        return INSTANCE;
    }

    public synchronized void load() {
        mContacts = ContactSqlManager.getContacts();
    }

    public synchronized List<ECContacts> getContacts() {
        return mContacts;
    }
}
