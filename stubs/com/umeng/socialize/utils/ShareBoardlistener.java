/*
 * Stand-in for Umeng share's ShareBoardlistener (share and sign-in service, com.umeng.socialize),
 * which can't be had here: told which share-board entry was tapped (platform null for the app's own
 * entries).
 */
package com.umeng.socialize.utils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;

public interface ShareBoardlistener {

    void onclick(SnsPlatform snsPlatform, SHARE_MEDIA platform);
}
