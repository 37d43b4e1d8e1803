package com.lannovia.recordinterest_teacher.global;

/**
 * State of the consultation chat shared across its screens while the app runs.
 */
public class AppState {

    /**
     * Set once the chat's message list has loaded.
     */
    public static boolean msgListLoaded;

    /**
     * Set when the shown messages must be cleared before the next load.
     */
    public static boolean needClearMessage;
}
