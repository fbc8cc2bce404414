// Stand-in for the yuntongxun demo contact table: contacts kept in memory by contact id.
package com.yuntongxun.ecdemo.storage;

import com.yuntongxun.ecdemo.ui.contact.ECContacts;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ContactSqlManager {
    private static final Map<String, ECContacts> CONTACTS = new LinkedHashMap<String, ECContacts>();

    public static synchronized boolean hasContact(String contactId) {
        return CONTACTS.containsKey(contactId);
    }

    public static synchronized ECContacts getContact(String contactId) {
        return CONTACTS.get(contactId);
    }

    public static synchronized void insertContact(ECContacts contact) {
        if (contact != null && contact.getContactid() != null) {
            CONTACTS.put(contact.getContactid(), contact);
        }
    }

    public static synchronized void insertContacts(List<ECContacts> contacts) {
        for (ECContacts contact : contacts) {
            insertContact(contact);
        }
    }
}
