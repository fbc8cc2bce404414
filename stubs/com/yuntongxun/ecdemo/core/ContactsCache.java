// Stand-in for the yuntongxun demo contact cache: loading is accepted (contacts stay in ContactSqlManager).
package com.yuntongxun.ecdemo.core;

public class ContactsCache {
    private static final ContactsCache INSTANCE = new ContactsCache();

    public static ContactsCache getInstance() {
        return INSTANCE;
    }

    public synchronized void load() {
    }
}
