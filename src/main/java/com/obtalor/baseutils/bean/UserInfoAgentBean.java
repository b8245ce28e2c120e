/*
 * Holds an agent's profile: contact details, job title, experience, awards, a service description
 * and summary, the office as an OfficeBean, and lists of permissions, skills, languages,
 * testimonials and areas. The class is Serializable, so every object reachable from it, list
 * elements included, must be serializable too, or writing it fails with NotSerializableException.
 * UserInfoBean holds it as its agent field.
 */
package com.obtalor.baseutils.bean;

import java.io.Serializable;
import java.util.List;

public class UserInfoAgentBean implements Serializable {

    /**
     * awards and experience are free-text Strings, so values such as years of experience are not
     * numeric here.
     */
    private String awards;
    private String email;
    private String experience;
    private String id;
    private String job_title;
    private String mobile;
    private String name;
    /**
     * reaa is kept as it stands, a String with no format check.
     */
    private String reaa;
    private String service_description;
    private String summary;
    private OfficeBean office;
    /**
     * Every list is stored and returned by reference, with no copy and no default. Each one is
     * null until set, and edits made through a getter change this bean.
     */
    private List<String> permissions;
    /**
     * Skills are plain Strings here, while SkillsBean carries a label and a selection flag;
     * mapping between the two is left to callers.
     */
    private List<String> skills;
    /**
     * The getParam of each LanguageBean in this list returns its alias when the alias is
     * non-empty.
     */
    private List<LanguageBean> languages;
    private List<UserInfoTestimonialsBean> testimonials;
    private List<UserInfoAreaBean> areas;

    public List<UserInfoAreaBean> getAreas() {
        return areas;
    }

    public String getAwards() {
        return awards;
    }

    public String getEmail() {
        return email;
    }

    public String getExperience() {
        return experience;
    }

    public String getId() {
        return id;
    }

    public String getJob_title() {
        return job_title;
    }

    public List<LanguageBean> getLanguages() {
        return languages;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public OfficeBean getOffice() {
        return office;
    }

    public List<String> getPermissions() {
        return permissions;
    }

    public String getReaa() {
        return reaa;
    }

    public String getService_description() {
        return service_description;
    }

    public List<String> getSkills() {
        return skills;
    }

    public String getSummary() {
        return summary;
    }

    public List<UserInfoTestimonialsBean> getTestimonials() {
        return testimonials;
    }

    public void setAreas(List<UserInfoAreaBean> areas) {
        this.areas = areas;
    }

    public void setAwards(String awards) {
        this.awards = awards;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setJob_title(String job_title) {
        this.job_title = job_title;
    }

    public void setLanguages(List<LanguageBean> languages) {
        this.languages = languages;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOffice(OfficeBean office) {
        this.office = office;
    }

    public void setPermissions(List<String> permissions) {
        this.permissions = permissions;
    }

    public void setReaa(String reaa) {
        this.reaa = reaa;
    }

    public void setService_description(String service_description) {
        this.service_description = service_description;
    }

    public void setSkills(List<String> skills) {
        this.skills = skills;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTestimonials(List<UserInfoTestimonialsBean> testimonials) {
        this.testimonials = testimonials;
    }
}
