package com.obtalor.baseutils.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Another user as seen by the current one: profile, whether they are a contact, their tags and
 * the remark the current user keeps on them. Serializable because it travels as an intent extra.
 */
public class FriendBean implements Serializable {

    private String id;
    private String avatar;
    private String first_name;
    private String last_name;
    private String netease_id;
    private String region;
    private boolean is_contact;
    private List<TagListBean> tags;
    private RemarkBean remark;

    public String getId() {
        return id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getNetease_id() {
        return netease_id;
    }

    public String getRegion() {
        return region;
    }

    public boolean isContact() {
        return is_contact;
    }

    public List<TagListBean> getTags() {
        return tags;
    }

    public void setTags(List<TagListBean> tags) {
        this.tags = tags;
    }

    public RemarkBean getRemark() {
        return remark;
    }

    /**
     * What the current user noted about this user. phone may hold several numbers separated by
     * commas.
     */
    public static class RemarkBean implements Serializable {

        private String alias;
        private String description;
        private String phone;
        private String email;

        public String getAlias() {
            return alias;
        }

        public String getDescription() {
            return description;
        }

        public String getPhone() {
            return phone;
        }

        public String getEmail() {
            return email;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }

        public void setDescription(String description) {
            this.description = description;
        }
    }
}
