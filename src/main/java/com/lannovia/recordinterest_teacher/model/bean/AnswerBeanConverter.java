/*
 * greenDAO property converter that stores a ChatAnswerBean in one database column as Gson JSON
 * text and rebuilds it on load.
 */
package com.lannovia.recordinterest_teacher.model.bean;

import com.google.gson.Gson;

import org.greenrobot.greendao.converter.PropertyConverter;

public class AnswerBeanConverter implements PropertyConverter<ChatAnswerBean, String> {

    @Override
    public ChatAnswerBean convertToEntityProperty(String s) {
        // null passes through both ways, so an entity without an answer keeps a null column and
        // reads back null.
        if (s == null) {
            return null;
        }
        return new Gson().fromJson(s, ChatAnswerBean.class);
    }

    @Override
    public String convertToDatabaseValue(ChatAnswerBean chatAnswerBean) {
        if (chatAnswerBean == null) {
            return null;
        }
        return new Gson().toJson(chatAnswerBean);
    }
}
