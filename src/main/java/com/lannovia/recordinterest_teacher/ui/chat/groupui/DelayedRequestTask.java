/*
 * TimerTask that, when its timer fires, asks the presenter to refresh one group's tutor state,
 * reading the app token at run time rather than at construction.
 */
package com.lannovia.recordinterest_teacher.ui.chat.groupui;

import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.presenter.GroupTutorStatePresenter;

import java.util.TimerTask;

public class DelayedRequestTask extends TimerTask {
    private String identify;
    private GroupTutorStatePresenter groupPresenter;

    public DelayedRequestTask(GroupTutorStatePresenter groupPresenter,String identify) {
        this.identify = identify;
        this.groupPresenter = groupPresenter;
    }
    @Override
    public void run() {
        // Runs on the Timer's own thread, not the UI thread.
        groupPresenter.updateGroupTutorState(MyApplication.getInstance().getToken(),identify);
    }
}
