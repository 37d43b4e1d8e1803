/*
 * Stand-in for Umeng share's SnsPlatform (share and sign-in service, com.umeng.socialize), which
 * can't be had here: an entry of the share board, named by its keyword.
 */
package com.umeng.socialize.shareboard;

public class SnsPlatform {

    public String mKeyword;
}
