/*
 * Stores and reads contact rows in the LitePal table for ContactDB, each scoped to the logged-in
 * user's id, so queries return only that account's rows. Reads find one row by contact user id or
 * chat id, or list the rows marked "0". Writes come from agent beans, which mark rows "0", or from
 * friend beans, which mark new rows "1". Each add first checks for an existing row for the same
 * user and contact and, if one exists, becomes an update; the list methods send every usable bean
 * through that add path. Every public method does nothing, or returns null, when no user is logged
 * in or the user id is empty.
 */
package com.obtalor.baseutils.dao;

import android.text.TextUtils;

import com.obtalor.baseutils.bean.FriendBean;
import com.obtalor.baseutils.bean.MainContactAgentBean;
import com.obtalor.baseutils.db.ContactDB;
import com.obtalor.baseutils.model.UserConfig;

import java.util.List;
import java.util.Objects;

import org.litepal.LitePal;

public class ContactDao {

    /**
     * Returns the first matching row, or null when logged out, when the user or contact id is
     * empty, or when nothing matches.
     */
    public static ContactDB getContact(String contactId) {
        if (!UserConfig.isLogin() || UserConfig.getUserData() == null || TextUtils.isEmpty(UserConfig.getUserData().getUserId()) || TextUtils.isEmpty(contactId)) {
            return null;
        }
        List<ContactDB> contactList = LitePal.where("currentUserId = ? and contactUserId = ? ", UserConfig.getUserData().getUserId(), contactId).find(ContactDB.class);
        if (null != contactList && !contactList.isEmpty()) {
            return contactList.get(0);
        }
        return null;
    }

    /**
     * Same lookup as getContact, but keyed by the chat id that the add methods copy from
     * getNetease_id.
     */
    public static ContactDB getContactFromChatId(String chatId) {
        if (!UserConfig.isLogin() || UserConfig.getUserData() == null || TextUtils.isEmpty(UserConfig.getUserData().getUserId()) || TextUtils.isEmpty(chatId)) {
            return null;
        }
        List<ContactDB> contactList = LitePal.where("currentUserId = ? and contactChatId = ? ", UserConfig.getUserData().getUserId(), chatId).find(ContactDB.class);
        if (null != contactList && !contactList.isEmpty()) {
            return contactList.get(0);
        }
        return null;

    }

    /**
     * Returns null rather than an empty list when logged out, so callers must check for null.
     * Otherwise it returns only the current user's rows whose isFriend is "0".
     */
    public static List<ContactDB> getContactList() {
        if (!UserConfig.isLogin() || UserConfig.getUserData() == null || TextUtils.isEmpty(UserConfig.getUserData().getUserId())) {
            return null;
        }

        return LitePal.where("currentUserId = ? and isFriend = ?", UserConfig.getUserData().getUserId(), "0").find(ContactDB.class);
    }

    /**
     * Only the add methods call this, after they have checked the login and the user data, so it
     * reads getUserData() without its own null check.
     */
    private static boolean isExistContact(String contactId) {
        if (TextUtils.isEmpty(contactId)) {
            return false;
        }
        return LitePal.isExist(ContactDB.class, "currentUserId = ? and contactUserId = ?", UserConfig.getUserData().getUserId(), contactId);
    }

    /**
     * Inserts or updates. An existing row for this contact is updated in place, which keeps at
     * most one row per pair of current user and contact. A new row created here is marked "0",
     * like a row updated from an agent bean, so getContactList lists it.
     */
    public static void addContact(MainContactAgentBean contactAgentBean) {

        if (null == contactAgentBean || !UserConfig.isLogin() || TextUtils.isEmpty(contactAgentBean.getId()) || null == UserConfig.getUserData() || TextUtils.isEmpty(UserConfig.getUserData().getUserId())) {
            return;
        }
        if (isExistContact(contactAgentBean.getId())) {
            updateContact(contactAgentBean);
            return;
        }

        ContactDB contactDB = new ContactDB();
        contactDB.setCurrentUserId(UserConfig.getUserData().getUserId());
        contactDB.setContactUserId(contactAgentBean.getId());
        contactDB.setContactUserIcon(contactAgentBean.getAvatar());
        contactDB.setContactUserName(contactAgentBean.getUserName());
        contactDB.setContactUserRemark(contactAgentBean.getAlias());
        contactDB.setContactChatId(contactAgentBean.getNetease_id());
        contactDB.setIsFriend("0");

        contactDB.save();


    }

    /**
     * A new row from a friend bean is marked "1", so getContactList, which asks for "0", leaves it
     * out.
     */
    public static void addContact(FriendBean friendBean) {
        if (null == friendBean || !UserConfig.isLogin() || TextUtils.isEmpty(friendBean.getId()) || null == UserConfig.getUserData() || TextUtils.isEmpty(UserConfig.getUserData().getUserId())) {
            return;
        }
        if (isExistContact(friendBean.getId())) {
            updateContact(friendBean);
            return;
        }

        ContactDB contactDB = new ContactDB();
        contactDB.setIsFriend("1");//好友
        contactDB.setCurrentUserId(UserConfig.getUserData().getUserId());
        contactDB.setContactUserId(friendBean.getId());
        contactDB.setContactUserIcon(friendBean.getAvatar());
        // First and last name are joined by a tab: "Ann" and "Lee" give "Ann\tLee". A null part
        // is left empty.
        contactDB.setContactUserName(Objects.toString(friendBean.getFirst_name(), "") + "\t" + Objects.toString(friendBean.getLast_name(), ""));
        // The remark is written only when the alias is non-empty; otherwise the field stays unset
        // on the new row.
        if (null != friendBean.getRemark() && !TextUtils.isEmpty(friendBean.getRemark().getAlias())) {
            contactDB.setContactUserRemark(friendBean.getRemark().getAlias());
        }
        contactDB.setContactChatId(friendBean.getNetease_id());
        contactDB.save();
    }

    /**
     * Sets only the fields whose incoming value is non-empty, because LitePal's updateAll writes
     * just the fields set through setters, so a blank avatar or name keeps the stored value.
     * isFriend is always set to "0", so a row first added from a friend bean becomes "0" once an
     * agent bean for the same contact arrives.
     */
    public static void updateContact(MainContactAgentBean contactAgentBean) {
        if (null == contactAgentBean || !UserConfig.isLogin() || TextUtils.isEmpty(contactAgentBean.getId()) || null == UserConfig.getUserData() || TextUtils.isEmpty(UserConfig.getUserData().getUserId())) {
            return;
        }

        ContactDB contactDB = new ContactDB();
        if (!TextUtils.isEmpty(contactAgentBean.getAvatar())) {
            contactDB.setContactUserIcon(contactAgentBean.getAvatar());
        }
        if (!TextUtils.isEmpty(contactAgentBean.getUserName())) {
            contactDB.setContactUserName(contactAgentBean.getUserName());
        }
        if (!TextUtils.isEmpty(contactAgentBean.getAlias())) {
            contactDB.setContactUserRemark(contactAgentBean.getAlias());
        }
        if (!TextUtils.isEmpty(contactAgentBean.getNetease_id())) {
            contactDB.setContactChatId(contactAgentBean.getNetease_id());
        }
        contactDB.setIsFriend("0");//不是好友

        // Updates every row that matches the current user and contact id; if none matches, nothing
        // is written and no row is created.
        contactDB.updateAll("currentUserId = ? and contactUserId = ? ", UserConfig.getUserData().getUserId(), contactAgentBean.getId());

    }

    /**
     * Null entries and entries without an id are skipped, and each other agent is inserted or
     * updated through addContact. A null array does nothing.
     */
    public static void updateContactList(MainContactAgentBean[] contactAgentList) {
        if (null == contactAgentList) {
            return;
        }

        for (MainContactAgentBean agent : contactAgentList) {
            if (null == agent || TextUtils.isEmpty(agent.getId())) {
                continue;
            }
            addContact(agent);
        }
    }

    public static void updateContactList(FriendBean[] friendList) {
        if (null == friendList) {
            return;
        }
        for (FriendBean friendBean : friendList) {
            if (null == friendBean || TextUtils.isEmpty(friendBean.getId())) {
                continue;
            }
            addContact(friendBean);
        }
    }

    /**
     * Works like the agent update but leaves isFriend as stored. The joined name always contains
     * the tab, so it is never empty and is written every time.
     */
    public static void updateContact(FriendBean friendBean) {
        if (null == friendBean || !UserConfig.isLogin() || TextUtils.isEmpty(friendBean.getId()) || null == UserConfig.getUserData() || TextUtils.isEmpty(UserConfig.getUserData().getUserId())) {
            return;
        }

        ContactDB contactDB = new ContactDB();
        if (!TextUtils.isEmpty(friendBean.getAvatar())) {
            contactDB.setContactUserIcon(friendBean.getAvatar());
        }
        String name = Objects.toString(friendBean.getFirst_name(), "") + "\t" + Objects.toString(friendBean.getLast_name(), "");
        if (!TextUtils.isEmpty(name)) {
            contactDB.setContactUserName(name);
        }
        // Unlike addContact, this sets the remark whenever a remark object exists, whatever its
        // alias.
        if (null != friendBean.getRemark()) {
            contactDB.setContactUserRemark(friendBean.getRemark().getAlias());
        }
        if (!TextUtils.isEmpty(friendBean.getNetease_id())) {
            contactDB.setContactChatId(friendBean.getNetease_id());
        }

        contactDB.updateAll("currentUserId = ? and contactUserId = ? ", UserConfig.getUserData().getUserId(), friendBean.getId());

    }

}
