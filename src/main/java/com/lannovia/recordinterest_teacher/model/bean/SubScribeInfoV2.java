package com.lannovia.recordinterest_teacher.model.bean;

import java.io.Serializable;

/**
 * 订阅信息
 */
public class SubScribeInfoV2 implements Serializable {

}
