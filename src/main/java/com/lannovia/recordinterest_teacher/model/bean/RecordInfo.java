package com.lannovia.recordinterest_teacher.model.bean;

import java.io.Serializable;

/**
 * 提现记录
 */
public class RecordInfo implements Serializable {

}
