/*
 * Holds a user's data flat in one object: unread enquiry, mail and message counts, profile and
 * office strings, token and icon strings, and a percentage. Unlike UserInfoBean, which nests its
 * counts in UserInfoUnreadBean as Strings, the counts and percentage here are primitive ints. They
 * read 0 until set rather than null.
 */
package com.obtalor.baseutils.bean;

public class UserDataBean {

    /**
     * Primitive ints default to 0, so an unset count cannot be told apart from a real zero.
     */
    private int unreadEnquiry;
    private int unreadMail;
    private int unreadMessage;
    private String userEmail;
    private String userId;
    private String userName;
    private String userSummary;
    private String userMobile;
    private String userJobTitle;
    /**
     * officeName, officeId and officeIcon are separate Strings with no link between them, so
     * setting one leaves the others as they were.
     */
    private String officeName;
    private String officeId;
    private String officeIcon;

    /**
     * Nothing in this class copies it from UserInfoBean's ws_token, so it holds only what
     * setUserWsToken was given.
     */
    private String userWsToken;
    private String userIcon;
    private String neteaseId;
    private String neteaseToken;

    /**
     * No range is enforced: setUserPercentage stores any int, including negative values or values
     * over 100.
     */
    private int userPercentage;

    public String getNeteaseId() {
        return neteaseId;
    }

    public String getNeteaseToken() {
        return neteaseToken;
    }

    public String getOfficeIcon() {
        return officeIcon;
    }

    public String getOfficeId() {
        return officeId;
    }

    public String getOfficeName() {
        return officeName;
    }

    public int getUnreadEnquiry() {
        return unreadEnquiry;
    }

    public int getUnreadMail() {
        return unreadMail;
    }

    public int getUnreadMessage() {
        return unreadMessage;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserJobTitle() {
        return userJobTitle;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public String getUserName() {
        return userName;
    }

    public int getUserPercentage() {
        return userPercentage;
    }

    public String getUserSummary() {
        return userSummary;
    }

    public String getUserWsToken() {
        return userWsToken;
    }

    public void setNeteaseId(String neteaseId) {
        this.neteaseId = neteaseId;
    }

    public void setNeteaseToken(String neteaseToken) {
        this.neteaseToken = neteaseToken;
    }

    public void setOfficeIcon(String officeIcon) {
        this.officeIcon = officeIcon;
    }

    public void setOfficeId(String officeId) {
        this.officeId = officeId;
    }

    public void setOfficeName(String officeName) {
        this.officeName = officeName;
    }

    public void setUnreadEnquiry(int unreadEnquiry) {
        this.unreadEnquiry = unreadEnquiry;
    }

    public void setUnreadMail(int unreadMail) {
        this.unreadMail = unreadMail;
    }

    public void setUnreadMessage(int unreadMessage) {
        this.unreadMessage = unreadMessage;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserJobTitle(String userJobTitle) {
        this.userJobTitle = userJobTitle;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserPercentage(int userPercentage) {
        this.userPercentage = userPercentage;
    }

    public void setUserSummary(String userSummary) {
        this.userSummary = userSummary;
    }

    public void setUserWsToken(String userWsToken) {
        this.userWsToken = userWsToken;
    }
}
