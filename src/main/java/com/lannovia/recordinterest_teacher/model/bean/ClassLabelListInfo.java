/*
 * One small-class label as a qid and qname pair; ResourceApi's getClassLabelList returns a list of
 * these.
 */
package com.lannovia.recordinterest_teacher.model.bean;

import java.io.Serializable;

/**
 * 小班课标签
 */
public class ClassLabelListInfo implements Serializable {

    private String qid;
    private String qname;

    public String getQid() {
        return qid;
    }

    public String getQname() {
        return qname;
    }
}
