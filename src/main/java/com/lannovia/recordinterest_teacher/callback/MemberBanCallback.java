/*
 * Reports that a member's ban was lifted, with the account, or a failure.
 */
package com.lannovia.recordinterest_teacher.callback;

public interface MemberBanCallback {

    void onMemBannedCancleSuccess(String userAccount);

    void onMemBannedCancleError();

}
