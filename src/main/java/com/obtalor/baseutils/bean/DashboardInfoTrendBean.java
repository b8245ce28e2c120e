/*
 * Holds two parallel trends, search and view. Each trend has a total, a growth value and a list of
 * DashboardInfoTrendViewBean points; the totals are strings and the lists are stored as given.
 */
package com.obtalor.baseutils.bean;

import java.util.List;

public class DashboardInfoTrendBean {

    /**
     * Nothing checks that search_count matches the number or sum of points in search, and the same
     * holds for view.
     */
    private String search_count;
    private String search_count_growth;
    private String view_count;
    private String view_count_growth;
    /**
     * Either list is null if never set, so iterate only after a null check.
     */
    private List<DashboardInfoTrendViewBean> search;
    private List<DashboardInfoTrendViewBean> view;

    public List<DashboardInfoTrendViewBean> getSearch() {
        return search;
    }

    public String getSearch_count() {
        return search_count;
    }

    public String getSearch_count_growth() {
        return search_count_growth;
    }

    public List<DashboardInfoTrendViewBean> getView() {
        return view;
    }

    public String getView_count() {
        return view_count;
    }

    public String getView_count_growth() {
        return view_count_growth;
    }

    public void setSearch(List<DashboardInfoTrendViewBean> search) {
        this.search = search;
    }

    public void setSearch_count(String search_count) {
        this.search_count = search_count;
    }

    public void setSearch_count_growth(String search_count_growth) {
        this.search_count_growth = search_count_growth;
    }

    public void setView(List<DashboardInfoTrendViewBean> view) {
        this.view = view;
    }

    public void setView_count(String view_count) {
        this.view_count = view_count;
    }

    public void setView_count_growth(String view_count_growth) {
        this.view_count_growth = view_count_growth;
    }
}
