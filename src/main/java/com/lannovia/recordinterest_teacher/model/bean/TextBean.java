package com.lannovia.recordinterest_teacher.model.bean;

import java.io.Serializable;

/**
 * 文本标签
 */
public class TextBean implements Serializable {
}
