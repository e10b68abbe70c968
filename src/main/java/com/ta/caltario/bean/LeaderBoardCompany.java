/*
 * Holds a company id and name as two mutable strings, null until set and returned as stored, with
 * no check that they belong together.
 */
package com.ta.caltario.bean;

/** A company of the leaderboard ("GetOrganisationFoApp"). */
public class LeaderBoardCompany {
    private String companyid;
    private String companyname;

    public String getCompanyid() { return companyid; }
    public void setCompanyid(String companyid) { this.companyid = companyid; }

    public String getCompanyname() { return companyname; }
    public void setCompanyname(String companyname) { this.companyname = companyname; }
}
