/*
 * Pairs a section title with its friends; the constructor takes both, and the setters can replace
 * either later.
 */
package com.ta.caltario.bean;

import java.util.ArrayList;

/** A titled group of referred friends (accepted or pending). */
public class SectionEarnCredit {
    private String section;
    private ArrayList<SectionEarnCreditChild> list;

    public SectionEarnCredit(String section, ArrayList<SectionEarnCreditChild> list) {
        this.section = section;
        // The list is stored by reference, so the caller's later edits show here, and null is
        // accepted.
        this.list = list;
    }

    public String getSection() { return section; }
    public void setSection(String section) { this.section = section; }

    public ArrayList<SectionEarnCreditChild> getList() { return list; }
    public void setList(ArrayList<SectionEarnCreditChild> list) { this.list = list; }
}
