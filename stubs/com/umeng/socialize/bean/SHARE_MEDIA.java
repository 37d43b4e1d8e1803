/*
 * Stand-in for Umeng share's SHARE_MEDIA (share and sign-in service, com.umeng.socialize), which
 * can't be had here: the platforms the app names.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, SINA, QQ, QZONE
}
