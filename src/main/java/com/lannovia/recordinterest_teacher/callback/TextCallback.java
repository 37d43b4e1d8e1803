/*
 * Receives text content through onText and a completion signal through onDone.
 */
package com.lannovia.recordinterest_teacher.callback;

public interface TextCallback {

    void onText(String content);

    void onDone();
}
