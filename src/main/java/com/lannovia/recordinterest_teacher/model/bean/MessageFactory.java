/*
 * Turns raw Tencent IM messages into app objects by looking only at the type of element 0.
 * getMessage picks a Message subclass, while the Custom and GroupSystem readers decode that
 * element's bytes as JSON through JsonUtil. Each TIMMessage method returns null when the type does
 * not match and expects the message to hold at least one element.
 */
package com.lannovia.recordinterest_teacher.model.bean;

import com.lannovia.recordinterest_teacher.utils.JsonUtil;
import com.lannovia.recordinterest_teacher.utils.Logger;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElemType;
import com.tencent.TIMGroupSystemElem;
import com.tencent.TIMGroupSystemElemType;
import com.tencent.TIMMessage;

/**
 * 消息工厂类，用于将原生消息转换对应的消息类
 */

public class MessageFactory {

    /**
     * Only static methods are offered, so no instance is ever created.
     */
    private MessageFactory(){}

    /**
     * 获取消息
     * @param message 消息
     * @return 不同消息类型对应的类
     */
    public static Message getMessage(TIMMessage message) {
        // Text and Face both fall through to TextMessage.
        switch (message.getElement(0).getType()) {
            case Text:
            case Face:
                return new TextMessage(message);
            case Image:
                return new ImageMessage(message);
            case Sound:
               return new VoiceMessage(message);
            case Video:
                return new VideoMessage(message);
            case GroupTips:
                return new GroupTipMessage(message);
            case File:
                return new FileMessage(message);
            default:
                return null; // 未知类型返回空
        }
    }
    public static GroupMsgBean getGroupMsgBean(TIMMessage message) {
        if(TIMElemType.Custom.equals(message.getElement(0).getType())){
            TIMCustomElem elem = (TIMCustomElem)message.getElement(0);
            // The bytes are decoded with the platform default charset before JSON parsing.
            String data = new String(elem.getData());
            GroupMsgBean bean = JsonUtil.parseJsonToBean(data, GroupMsgBean.class);
            return bean;
        }
        return  null;
    }
    public static WechatMsgItemInfo getWechatMsgItemInfoBean(TIMMessage message) {
        // The same custom payload as getGroupMsgBean, read as a consultation message.
        if(TIMElemType.Custom.equals(message.getElement(0).getType())){
            TIMCustomElem elem = (TIMCustomElem)message.getElement(0);
            String data = new String(elem.getData());
            return JsonUtil.parseJsonToBean(data, WechatMsgItemInfo.class);
        }
        return  null;
    }
    // 解析指定群组的自定义群系统消息
    public static GroupSystemMsgInfo getGroupSystemMsg(TIMMessage message, String groupId) {
        // A bean is returned only for a custom-info system element whose group id equals groupId;
        // a null groupId never matches.
        if(TIMElemType.GroupSystem.equals(message.getElement(0).getType())){
            TIMGroupSystemElem elem = (TIMGroupSystemElem)message.getElement(0);
            if( elem.getSubtype() == TIMGroupSystemElemType.TIM_GROUP_SYSTEM_CUSTOM_INFO
                    &&  elem.getGroupId().equals(groupId )){
                String data = new String(elem.getUserData());
                // Parsing is skipped, and null returned, when Logger.isEmpty reports the payload
                // text as empty.
                if(!Logger.isEmpty(data)){
                    GroupSystemMsgInfo bean = JsonUtil.parseJsonToBean(data, GroupSystemMsgInfo.class);
                    return bean;
                }
            }
        }
        return  null;
    }

    /**
     * Returns null for every bean passed in.
     */
    public static  Message getMessage(GroupMsgBean msgBean){
        return null;
    }
}
