// Stand-in for the yuntongxun demo contact setup: the signed-in IM user is the initial contact.
package com.yuntongxun.ecdemo.ui.contact;

import com.yuntongxun.ecdemo.common.CCPAppManager;
import com.yuntongxun.ecdemo.core.ClientUser;

import java.util.ArrayList;

public class ContactLogic {

    public static ArrayList<ECContacts> initContacts() {
        ArrayList<ECContacts> contacts = new ArrayList<ECContacts>();
        ClientUser user = CCPAppManager.getClientUser();
        if (user != null) {
            ECContacts contact = new ECContacts();
            contact.setClientUser(user);
            contacts.add(contact);
        }
        return contacts;
    }

    /** Gives every contact a display name, its id where it has none. */
    public static ArrayList<ECContacts> converContacts(ArrayList<ECContacts> contacts) {
        for (ECContacts contact : contacts) {
            if (contact.getNickname() == null || contact.getNickname().isEmpty()) {
                contact.setNickname(contact.getContactid());
            }
        }
        return contacts;
    }
}
