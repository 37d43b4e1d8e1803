/*
 * init has an empty body, so calling it does nothing.
 */
package com.lannovia.recordinterest_teacher.helper;

/**
 * Called last by InitBusinessHelper.init2, after the live SDK is set up. Nothing in the project says what
 * else it sets up, so it sets up nothing.
 */
public class SdkHelper {

    public static void init() {
    }
}
