/*
 * Gives each screen fragment a shared frame. onCreateView takes the subclass's view from
 * createView, wraps it in a RelativeLayout holder and then runs the init hooks. The holder lets
 * showContentView and showEmptyView swap pages, so both work only after onCreateView. Visibility
 * reaches subclasses through lazyLoad from both setUserVisibleHint and onResume, and viewCreated
 * keeps it quiet while no view exists. Loading dialogs go to the hosting BaseActivity, so the
 * fragment must sit in one.
 */
package com.lannovia.recordinterest_teacher.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.utils.ViewUtil;
import com.lannovia.recordinterest_teacher.widget.mstatusbar.StatusBarColor;

/**
 * 描述：BaseFragment, the fragment side of BaseActivity. onCreateView calls createView, initView,
 * initPresenter and initData in that order (as BaseActivity calls initView before initPresenter),
 * and lazyLoad tells each change of visibility once the view exists.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Stored before createView runs, so createView, which takes no arguments, can inflate its
     * layout with them.
     */
    protected LayoutInflater inflater;
    protected ViewGroup container;

    /**
     * The view from createView and the empty page, which is inflated on first use; only one of
     * them is the holder's child at a time.
     */
    private View contentView, emptyView;
    private RelativeLayout contentLayout;
    /**
     * True from the end of onCreateView until onDestroyView, so a visibility hint set before the
     * view exists never reaches lazyLoad.
     */
    private boolean viewCreated;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        contentView = createView();
        // The view sits in a holder so that showEmptyView can swap it for the empty page.
        contentLayout = new RelativeLayout(getActivity());
        // Layout params already set on the view are kept; a view without any is made to fill the
        // holder.
        if (contentView.getLayoutParams() == null) {
            contentLayout.addView(contentView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        } else {
            contentLayout.addView(contentView);
        }
        initView();
        initPresenter();
        initData();
        // Set only after the init hooks, so the first lazyLoad finds views that are already
        // initialized.
        viewCreated = true;
        return contentLayout;
    }

    public abstract View createView();

    public abstract void initView();

    public void initPresenter() {
    }

    public void initData() {
    }

    /**
     * Called with true each time the fragment becomes visible (its page is selected, or it
     * resumes while visible) and with false when its page is left, once the view exists.
     */
    protected void lazyLoad(boolean isVisible) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isResumed keeps hints for a paused fragment out of lazyLoad; onResume reports visibility
        // itself once the fragment resumes.
        if (viewCreated && isResumed()) {
            lazyLoad(isVisibleToUser);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume follows onCreateView in the fragment lifecycle, so the view already exists here
        // without checking viewCreated.
        if (getUserVisibleHint()) {
            lazyLoad(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
    }

    /**
     * The loading dialog of the hosting BaseActivity, shared with it.
     */
    public void showLoadingDialog(Context context) {
        ((BaseActivity) context).showLoadingDialog();
    }

    /**
     * context must be the hosting BaseActivity, or the cast fails.
     */
    public void showLoadingDialog(Context context, String content) {
        ((BaseActivity) context).showLoadingDialog(content);
    }

    public void dismissDialog() {
        BaseActivity.dismissDialog();
    }

    protected void initStatusBar(Activity activity) {
        StatusBarColor.setColor(activity, activity.getResources().getColor(R.color.color_main_e36b61));
    }

    /**
     * 显示内容
     */
    public void showContentView() {
        // Returns early when the content is already the holder's child, so repeated calls rebuild
        // nothing.
        if (contentLayout.getChildCount() > 0 && contentView == contentLayout.getChildAt(0)) {
            return;
        }
        contentLayout.removeAllViews();
        ViewUtil.removeSelfFromParent(contentView);
        contentLayout.addView(contentView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * 显示空白页. The fragments use BaseActivity.EmptyType_YIGOU; as in BaseActivity, an unknown
     * type leaves the picture and text as they were.
     */
    public void showEmptyView(int type) {
        if (contentLayout.getChildCount() > 0 && emptyView == contentLayout.getChildAt(0)) {
            return;
        }
        contentLayout.removeAllViews();
        if (emptyView == null) {
            // Inflated with no parent, so the layout root's own params are dropped and the
            // MATCH_PARENT params added below set its size; later calls reuse this view.
            emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_empty, null);
        }
        ImageView img = emptyView.findViewById(R.id.empty_img);
        TextView text = emptyView.findViewById(R.id.empty_text);
        switch (type) {
            case BaseActivity.EmptyType_YIGOU://一片荒土啥都没有
                img.setImageResource(R.drawable.empty_yigou);
                text.setText("这里一片荒土啥都没有");
                break;
        }
        ViewUtil.removeSelfFromParent(emptyView);
        contentLayout.addView(emptyView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }
}
