/*
 * Holds two Strings, dpid and dpname, with plain accessors and no checks; both start null.
 */
package com.zalnotix.gsrecharge.models;

public class DthPayBean {

    private String dpid;
    private String dpname;

    public String getDpid() {
        return dpid;
    }

    public void setDpid(String dpid) {
        this.dpid = dpid;
    }

    public String getDpname() {
        return dpname;
    }

    public void setDpname(String dpname) {
        this.dpname = dpname;
    }

}
