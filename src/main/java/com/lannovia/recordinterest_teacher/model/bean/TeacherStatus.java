/*
 * Holds a single tstate string, read and replaced by one getter and one setter without checks.
 */
package com.lannovia.recordinterest_teacher.model.bean;

public class TeacherStatus {

    private String tstate;

    public String getTstate() {
        return tstate;
    }

    public void setTstate(String tstate) {
        this.tstate = tstate;
    }
}
