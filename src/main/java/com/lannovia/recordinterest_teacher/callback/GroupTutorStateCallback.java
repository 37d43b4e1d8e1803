/*
 * Reports a group tutor state update with the new state string, or a failure.
 */
package com.lannovia.recordinterest_teacher.callback;

public interface GroupTutorStateCallback {

    void onGroupTutorStateUpdateSuccess(String state);

    void onGroupTutorStateUpdateFailed();

}
