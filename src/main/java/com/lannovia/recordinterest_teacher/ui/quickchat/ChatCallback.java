/*
 * Abstract callback whose subclasses implement onResult, which takes and returns nothing.
 */
package com.lannovia.recordinterest_teacher.ui.quickchat;

public abstract class ChatCallback {
    public abstract void onResult();
}
