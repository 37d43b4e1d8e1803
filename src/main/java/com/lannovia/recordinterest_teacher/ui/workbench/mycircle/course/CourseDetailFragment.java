/*
 * Shows one course's details (name, start time, lecturer, contract tag and rich-text description)
 * and passes playback data up to the hosting activity. initView reads the course id and registers
 * with MessageNotifier. When the page becomes visible, lazyLoad asks DetailPresenter for the
 * detail, and the success callback fills the views and sets loaded. Group system messages of event
 * type "1" or "2" trigger a fresh load whatever loaded is. The observer is removed again in
 * onDestroyView.
 */
package com.lannovia.recordinterest_teacher.ui.workbench.mycircle.course;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseFragment;
import com.lannovia.recordinterest_teacher.callback.DetailCallback;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.model.bean.CourseDetail;
import com.lannovia.recordinterest_teacher.model.bean.GroupSystemMsgInfo;
import com.lannovia.recordinterest_teacher.event.MessageNotifier;
import com.lannovia.recordinterest_teacher.presenter.DetailPresenter;
import com.lannovia.recordinterest_teacher.utils.DateUtil;
import com.lannovia.recordinterest_teacher.utils.Logger;
import com.lannovia.recordinterest_teacher.utils.imageload.ImageManager;
import com.tencent.liteav.demo.play.SuperPlayerModel;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.Observable;
import java.util.Observer;

import jp.wasabeef.richeditor.RichEditor;

/**
 * 课程详情页面
 */
public class CourseDetailFragment extends BaseFragment implements DetailCallback, Observer {
    private View rootView;
    private DetailPresenter presenter;
    /**
     * The hosting activity, which receives the player model once the detail is shown.
     */
    private CourseProcessCallback listener;
    /**
     * Set only on success, so after a failed load the next visible call retries.
     */
    private boolean loaded = false;
    private String courseId;
    private TextView tagIsContract, courseNameText, timeText, courseUserNameText, courseUserPositionText, typeText;
    private AutoRelativeLayout userDescLayout;
    private ImageView userHeaderImage;
    private RichEditor editor;
    private CourseDetail courseDetail;

    /**
     * The course id travels in the arguments, which are kept when the fragment is re-created, and
     * initView reads it back from there.
     */
    public static Fragment newInstance(String cid, String keys) {
        CourseDetailFragment fragment = new CourseDetailFragment();
        Bundle args = new Bundle();
        args.putString("cid", cid);
        args.putString("keys", keys);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View createView() {
        rootView = View.inflate(getActivity(), R.layout.fragment_course_detail, null);
        return rootView;
    }

    @Override
    public void initPresenter() {
        presenter = new DetailPresenter(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must implement CourseProcessCallback; any other activity fails at attach time
        // with IllegalArgumentException.
        if (activity instanceof CourseProcessCallback) {
            listener = (CourseProcessCallback) activity;
        } else {
            throw new IllegalArgumentException("activity must implements FragmentInteraction");
        }
    }

    @Override
    public void initView() {
        // Registered here and removed in onDestroyView, so update only fires while the views found
        // below exist.
        MessageNotifier.getInstance().addObserver(this);
        courseId = getArguments().getString("cid");
        courseNameText = rootView.findViewById(R.id.tv_course_name);
        timeText = rootView.findViewById(R.id.course_time);
        typeText = rootView.findViewById(R.id.course_type);
        userHeaderImage = rootView.findViewById(R.id.course_userheader);
        userDescLayout = rootView.findViewById(R.id.layout_userdesc);
        courseUserNameText = rootView.findViewById(R.id.course_username);
        tagIsContract = rootView.findViewById(R.id.tag_iscontract);
        courseUserPositionText = rootView.findViewById(R.id.course_userposition);
        editor = rootView.findViewById(R.id.editor);
        // The description is read-only: padding is in pixels and input is disabled.
        editor.setPadding(10, 10, 10, 10);
        editor.setInputEnabled(false);
    }

    @Override
    public void onDestroyView() {
        // Deregistering before super keeps MessageNotifier from holding this fragment after its
        // views are gone.
        MessageNotifier.getInstance().deleteObserver(this);
        super.onDestroyView();
    }

    @Override
    protected void lazyLoad(boolean isVisible) {
        super.lazyLoad(isVisible);
        // Loads on each visible call until one load has succeeded.
        if (isVisible && !loaded)
            loadDetail();
    }

    public void loadDetail() {
        presenter.loadDetail(MyApplication.getInstance().getToken(), courseId);
    }

    @Override
    public void getDetailSuccess(Object data) {
        showDetail((CourseDetail) data);
    }

    @Override
    public void getDetailError() {
    }

    public void showDetail(CourseDetail data) {
        loaded = true;
        courseDetail = data;
        courseNameText.setText(data.getCourse_name());
        timeText.setText("开课时间：" + DateUtil.timestamp2Date(data.getRelease_time(), "yyyy-MM-dd HH:mm"));
        courseUserNameText.setText(data.getUnickname());
        courseUserPositionText.setText(data.getTposition());
        editor.setHtml(data.getInfo());
        // An empty category name hides the type label; setText below still runs with the empty
        // value.
        if (TextUtils.isEmpty(data.getName())) {
            typeText.setVisibility(View.GONE);
        }
        typeText.setText(data.getName());
        ImageManager.loadUrlHead(userHeaderImage, data.getUheader());
        // A tcontract of "1" gets the red 签约 tag. Any other value, null included, gets the blue 认证
        // tag.
        if ("1".equals(data.getTcontract())) {
            tagIsContract.setText("签约");
            tagIsContract.setBackgroundResource(R.drawable.bg_tag_red);
        } else {
            tagIsContract.setText("认证");
            tagIsContract.setBackgroundResource(R.drawable.bg_tag_blue);
        }
        //播放视频
        SuperPlayerModel model = new SuperPlayerModel();
        // The player model carries title, cover, video URL, style and release status, and is
        // handed to the activity together with the full detail object.
        model.title = data.getCourse_name();
        model.placeholderImage = data.getCover_pic();
        model.videoURL = data.getCourse_url();
        model.course_style = data.getCourse_style();
        model.release_status = data.getRelease_status();
        if (!Logger.isEmpty(listener))
            listener.process(model, data);
    }

    @Override
    public void update(Observable o, Object arg) {
        if (arg instanceof GroupSystemMsgInfo) {
            GroupSystemMsgInfo msgInfo = (GroupSystemMsgInfo) arg;
            // Only event types "1" and "2" reload. The presenter check skips messages that arrive
            // before initPresenter has run.
            if ("1".equals(msgInfo.getEvent_type()) || "2".equals(msgInfo.getEvent_type())) {
                if (presenter != null) {
                    loadDetail();
                }
            }
        }
    }
}
