/*
 * Builds a common screen frame for subclasses: a title bar from R.layout.title sits in a
 * RelativeLayout root, and below it a content container holds the subclass layout returned by
 * initLayout(). During onCreate the frame is set as content view, the title is hidden, and then
 * initView and initPresenter run in that order. The content container can later be swapped between
 * the subclass view and a typed empty-state page. A static loading dialog is shared by all
 * instances. Each instance also registers with ActivityStack and the ILiveLoginManager
 * forced-offline listener.
 */
package com.lannovia.recordinterest_teacher.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.global.ActivityStack;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.ui.chat.groupui.GridSpacingItemDecoration;
import com.lannovia.recordinterest_teacher.ui.login.LoginActivity;
import com.lannovia.recordinterest_teacher.ui.quickchat.UserCache;
import com.lannovia.recordinterest_teacher.utils.SpUtil;
import com.lannovia.recordinterest_teacher.utils.UmengUtils;
import com.lannovia.recordinterest_teacher.utils.ViewUtil;
import com.lannovia.recordinterest_teacher.utils.permission.XPermissionUtils;
import com.lannovia.recordinterest_teacher.utils.permission.XPermissionUtilsV2;
import com.lannovia.recordinterest_teacher.widget.mstatusbar.StatusBarColor;
import com.lannovia.recordinterest_teacher.widget.mstatusbar.StatusBarTint;
import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.zhy.autolayout.AutoLinearLayout;

/**
 * 描述：BaseActivity
 */

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Static, so at most one loading dialog is tracked across all instances; showLoadingDialog
     * replaces any open one, and the static dismissDialog can close it without an activity
     * reference.
     */
    private static AlertDialog loadingDialog;
    /**
     * Reassigned in every onCreate, so it holds the most recently created instance; logout,
     * onResume and onPause pass this value rather than the activity they run in.
     */
    public static Context mContext;
    /**
     * Type codes accepted by showEmptyView, each choosing an image and message there; a code not
     * listed leaves the empty layout's image and text as they were.
     */
    public static final int EmptyType_NETWORK = 2003;
    public static final int EmptyType_YIGOU = 2004;
    public static final int EmptyType_SEARCH = 2005;
    public static final int EmptyType_MSG = 2007;
    public static final int EmptyType_ZHUANJIA = 2008;
    public static final int EmptyType_RECORD = 2009;
    public static final int EmptyType_CHONGZHI = 2010;
    public static final int EmptyType_GROUPBULLETINLIST = 2011;
    public static final int EmptyType_GROUPMEMNONE = 2012;

    /**
     * Created once in onCreate with arguments (3, 10, false) and public so subclasses can reuse
     * this instance.
     */
    public GridSpacingItemDecoration mSpacesItemDecoration;
    private LayoutInflater layoutInflater;

    private AutoLinearLayout titleLayout;
    private View titleView;
    /**
     * Fixed id given to the title view so the content container can be placed under it with
     * RelativeLayout.BELOW; the id must be set before that rule is built.
     */
    private int titleViewId = 1;

    private ImageView backView;
    private TextView titleText;
    private ImageView titleRightImage;
    private ImageView titleRightImage2;
    private TextView titleRightText;
    private View titleLine;

    private View contentView, emptyView;
    private RelativeLayout rootLayout, contentLayout;
    /**
     * Assigned only inside showEmptyView, so it is null until that method has run once.
     */
    private TextView empty2Text;//空白页面的第二个文字按钮

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to come before setContentView, because requestWindowFeature throws once content has
        // been set.
        initWindow();
        mSpacesItemDecoration = new GridSpacingItemDecoration(3, 10, false);
        layoutInflater = LayoutInflater.from(this);
        // Inflated with a null parent, so the root's own layout attributes are dropped and the
        // LayoutParams passed to addView take their place.
        titleView = layoutInflater.inflate(R.layout.title, null);
        titleLayout = titleView.findViewById(R.id.rl_title);
        titleText = titleView.findViewById(R.id.tv_title_text);
        titleView.setId(titleViewId);

        backView = titleView.findViewById(R.id.iv_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        titleRightImage = titleView.findViewById(R.id.title_right_img);
        titleRightImage2 = titleView.findViewById(R.id.title_right_img2);

        titleRightText = titleView.findViewById(R.id.title_right_text);
        titleLine = titleView.findViewById(R.id.title_line);

        rootLayout = new RelativeLayout(this);
        contentLayout = new RelativeLayout(this);
        contentLayout.setPadding(0, 0, 0, 0);

        LinearLayout.LayoutParams titleParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        rootLayout.addView(titleView, titleParam);
        titleView.setVisibility(View.VISIBLE);

        // initLayout is called here, before initView, so the layout id it returns cannot depend on
        // anything initView sets up.
        contentView = layoutInflater.inflate(initLayout(), null);
        LinearLayout.LayoutParams contentParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        contentLayout.addView(contentView, contentParam);

        RelativeLayout.LayoutParams contentParam1 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Without this rule both children of the RelativeLayout would start at the top and the
        // content would overlap the title.
        contentParam1.addRule(RelativeLayout.BELOW, titleView.getId());
        rootLayout.addView(contentLayout, contentParam1);
        setContentView(rootLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // The title is hidden by default even though it was just made visible; subclasses reveal
        // it with showTitleView.
        hideTitleView();
        mContext = this;
        // Both hooks run after setContentView, so views of the subclass layout can already be
        // looked up in initView.
        initView();
        initPresenter();

        // Registered on the ILiveLoginManager singleton, so each new instance replaces the
        // listener set by the one before; only codes 8050 and 8051 lead to logout, and any other
        // code is ignored.
        ILiveLoginManager.getInstance().setUserStatusListener(new ILiveLoginManager.TILVBStatusListener() {
            @Override
            public void onForceOffline(int i, String s) {
                switch (i) {
                    case 8050:
                        logout();
                        break;
                    case 8051:
                        logout();
                        break;
                }
            }
        });
    }

    /**
     * Clears the stored teacher data, the application's user info and the UserCache, then starts
     * LoginActivity with the extra "offline" set to true; this activity is not finished here.
     */
    private void logout() {
        SpUtil.clearData("user_teacher");
        MyApplication.getInstance().setUserInfo(null);
        UserCache.getInstance().clearPreferences(mContext);//清空缓存
        Intent in = new Intent(BaseActivity.this, LoginActivity.class);
        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        in.putExtra("offline", true);
        startActivity(in);
    }


    /**
     * The push onto ActivityStack is matched by finishActivity in onDestroy; the activity is also
     * locked to portrait and given the horizontal open animation.
     */
    private void initWindow() {
        ActivityStack.getInstance().push(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        overridePendingTransition(R.anim.open_enter_horizontal, R.anim.open_exit_horizontal);
    }

    /**
     * 获取内容区域的布局
     */
    public RelativeLayout getRootView() {
        // Returns the content container, not the whole root, so views added to it sit under the
        // title and are removed by the next showContentView or showEmptyView swap.
        return contentLayout;
    }

    public abstract int initLayout();

    public abstract void initView();

    public abstract void initPresenter();

    /**
     * The title helpers act on views looked up in onCreate, so they are only usable after
     * super.onCreate has returned.
     */
    public void hideTitleView() {
        titleView.setVisibility(View.GONE);
    }

    public void showTitleView(String title) {
        titleView.setVisibility(View.VISIBLE);
        titleText.setText(title);
    }

    public void showTitleView() {
        titleView.setVisibility(View.VISIBLE);
    }

    public void hideBackView() {
        backView.setVisibility(View.GONE);
    }

    public void setTitleViewBgColor(int color) {
        titleLayout.setBackgroundColor(color);
    }

    public void hideTitleLine() {
        titleLine.setVisibility(View.GONE);
    }

    public void setTitleTextColor(int color) {
        titleText.setTextColor(color);
    }

    public void setTitleLayoutColor(int color) {
        titleLayout.setBackgroundColor(color);
    }

    public void setTitleRightResource(int resId) {
        titleRightImage.setImageResource(resId);
    }

    public void setTitleRightClick(View.OnClickListener listener) {
        titleRightImage.setOnClickListener(listener);
    }

    public void setTitleRightResource2(int resId) {
        titleRightImage2.setImageResource(resId);
    }

    public void setTitleRightClick2(View.OnClickListener listener) {
        titleRightImage2.setOnClickListener(listener);
    }

    public TextView getTitleRightTextView(){
        return titleRightText;
    }

    /**
     * Unlike the image setters, this also makes the text view visible.
     */
    public void setTitleRightText(String text) {
        titleRightText.setVisibility(View.VISIBLE);
        titleRightText.setText(text);
    }

    public void setTitleRightTextColor(int color) {
        titleRightText.setTextColor(color);
    }
    public void setTitleRightColor(int color) {
        titleRightText.setTextColor(color);
    }

    public void setTitleRightTextClick(View.OnClickListener listener) {
        titleRightText.setOnClickListener(listener);
    }

    public void setEmpty2TextClick(View.OnClickListener listener) {
        // Needs showEmptyView to have run at least once, since empty2Text is only assigned there.
        empty2Text.setVisibility(View.VISIBLE);
        empty2Text.setOnClickListener(listener);
    }


    /**
     * 显示加载的dialog
     */
    public void showLoadingDialog() {
        showLoadingDialog("加载中...");
    }

    public void showLoadingDialog(String content) {
        // Closing any earlier dialog first keeps the static field from losing track of a dialog
        // that is still showing.
        dismissDialog();
        loadingDialog = new AlertDialog.Builder(this, R.style.MyDialog2).create();//开启对话框
        // show is called before setContentView because an AlertDialog installs its own layout when
        // first shown, which would otherwise replace the custom one; the second show at the end
        // leaves the already showing dialog on screen.
        loadingDialog.show();
        View layout = LayoutInflater.from(this).inflate(R.layout.view_loading_dialog, null);//获取视图
        TextView tIPTView = layout.findViewById(R.id.tipTextView);//加载提示的文字
        tIPTView.setSingleLine(true);
        // Null or empty content hides the tip text, so only the loading layout is shown.
        if (TextUtils.isEmpty(content)) {
            tIPTView.setVisibility(View.GONE);
        } else {
            tIPTView.setVisibility(View.VISIBLE);
            tIPTView.setText(content);
        }
        loadingDialog.setContentView(layout);//设置布局
        loadingDialog.setCanceledOnTouchOutside(false);//设置是否可以消失
        Window window = loadingDialog.getWindow();//获取Window
        window.setGravity(Gravity.CENTER);//设置展示的位置
        WindowManager.LayoutParams params = window.getAttributes();//获取LayoutParams
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;//设置宽高
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);//设置LayoutParams
        loadingDialog.show();
    }

    /**
     * 隐藏加载的dialog
     */
    public static void dismissDialog() {
        // The field is cleared only when dismiss returns normally; if it throws, the exception is
        // swallowed and the reference is kept for a later call.
        if (loadingDialog != null) {
            try {
                loadingDialog.dismiss();
                loadingDialog = null;
            } catch (Exception e) {

            }
        }
    }

    /**
     * 沉浸式状态栏   默认主题色
     */
    protected void setDefaultStatusBar() {
        StatusBarColor.setColor(this, getResources().getColor(R.color.color_main_e36b61));
    }

    protected void setStatusBarColor(int color) {
        StatusBarTint.setTint(this, color);
    }
    /**
     * 沉浸式状态栏   颜色透明
     */
    protected void setStatusBarTransparent() {
        StatusBarTint.setTint(this);
    }

    /**
     * 友盟统计所需
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Passes the static mContext, so statistics are reported for the most recently created
        // activity.
        UmengUtils.onResumeToActivity(mContext);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengUtils.onPauseToActivity(mContext);
    }

    public void initEmptyView() {
        // Each call inflates a fresh layout and replaces the previous empty view.
        emptyView = layoutInflater.inflate(R.layout.layout_empty, null);
    }

    /**
     * 显示内容
     */
    public void showContentView() {
        //如果已经是内容页了就不再执行操作
        if (contentLayout.getChildCount() > 0 && contentView == contentLayout.getChildAt(0)) {
            // Leaves the tree untouched when the subclass view is already the first child, which
            // avoids removing and re-adding it.
            return;
        }
        contentLayout.removeAllViews();
        // A view can have only one parent, and addView throws IllegalStateException otherwise, so
        // contentView is detached from wherever it was first.
        ViewUtil.removeSelfFromParent(contentView);
        contentLayout.addView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * 显示空白页
     */
    public void showEmptyView(int type) {
        // Returns at once when the empty view is already showing, so the type only takes effect
        // when switching from another view.
        if (contentLayout.getChildCount() > 0 && emptyView == contentLayout.getChildAt(0)) {
            return;
        }
        contentLayout.removeAllViews();
        if (emptyView == null) {
            // The empty layout is inflated lazily on first use and then reused.
            initEmptyView();
        }
        ImageView img = emptyView.findViewById(R.id.empty_img);
        TextView text = emptyView.findViewById(R.id.empty_text);
        empty2Text = emptyView.findViewById(R.id.empty_text2);
        // Example: EmptyType_GROUPMEMNONE shows the empty_yigou image and makes the second text
        // button visible; every other listed type hides that button.
        switch (type) {
            case EmptyType_NETWORK://无网络页面
                img.setImageResource(R.drawable.empty_wifi);
                text.setText("网络异常，请重新尝试");
                empty2Text.setVisibility(View.GONE);
                break;
            case EmptyType_YIGOU://一片荒土啥都没有
                img.setImageResource(R.drawable.empty_yigou);
                text.setText("这里一片荒土啥都没有");
                empty2Text.setVisibility(View.GONE);
                break;
            case EmptyType_SEARCH://搜索不到页面
                img.setImageResource(R.drawable.empty_sousuo);
                text.setText("什么都没有搜索到哦...");
                empty2Text.setVisibility(View.GONE);
                break;
            case EmptyType_MSG://没有消息
                img.setImageResource(R.drawable.empty_wuxiaoxi);
                text.setText("你还没有收到任何消息");
                empty2Text.setVisibility(View.GONE);
                break;
            case EmptyType_ZHUANJIA://去专家页面
                img.setImageResource(R.drawable.empty_zhuanjia);
                text.setText("快去把喜欢的专家添加进来");
                empty2Text.setVisibility(View.GONE);
                break;
            case EmptyType_RECORD://没有交易记录
                img.setImageResource(R.drawable.qianbaobeijing);
                text.setText("你还没有交易记录哦～");
                empty2Text.setVisibility(View.GONE);
                break;
            case EmptyType_CHONGZHI://没有充值记录
                img.setImageResource(R.drawable.qianbaobeijing);
                text.setText("你还没有充值过哦～");
                empty2Text.setVisibility(View.GONE);
                break;
            case EmptyType_GROUPBULLETINLIST://公告页面
                img.setImageResource(R.drawable.announcement);
                text.setText("群内还未发布任何群公告～");
                empty2Text.setVisibility(View.GONE);
                break;
            case EmptyType_GROUPMEMNONE://圈子没有成员
                img.setImageResource(R.drawable.empty_yigou);
                text.setText("还没有任何人加入你的圈子");
                empty2Text.setVisibility(View.VISIBLE);
                break;
        }
        // The reused empty view may still hang under a previous parent, so it is detached before
        // being added again.
        ViewUtil.removeSelfFromParent(emptyView);
        contentLayout.addView(emptyView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Both permission helpers receive every result before the superclass does, so either can
        // react to its own request code.
        XPermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        XPermissionUtilsV2.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this instance from ActivityStack, undoing the push made in initWindow.
        ActivityStack.getInstance().finishActivity(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed so the close animation replaces the default one for the
        // finishing transition.
        overridePendingTransition(R.anim.close_enter_horizontal, R.anim.close_exit_horizontal);
    }
}
