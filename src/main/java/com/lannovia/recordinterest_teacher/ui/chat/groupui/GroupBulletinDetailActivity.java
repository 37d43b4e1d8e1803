/*
 * Read-only screen that shows one group announcement passed in as a serialized GroupBulletinInfo
 * extra. initView binds the views, fills in the title, the formatted time, the publisher and the
 * body, and picks a role label for the publisher. No presenter or network call is involved, so
 * initPresenter is left empty.
 */
package com.lannovia.recordinterest_teacher.ui.chat.groupui;

import android.view.View;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseActivity;
import com.lannovia.recordinterest_teacher.model.bean.GroupBulletinInfo;
import com.lannovia.recordinterest_teacher.utils.DateUtil;
import com.zhy.autolayout.AutoRelativeLayout;

/*
 * 群公告详情页
 */
public class GroupBulletinDetailActivity extends BaseActivity {

    private AutoRelativeLayout rootLayout;
    private AutoRelativeLayout bulletinLayout;
    private AutoRelativeLayout headLayout;
    private TextView titleView;
    private TextView timeView;
    private AutoRelativeLayout secondLayout;
    private TextView publisherView;
    private TextView identifierView;
    private TextView readCountView;
    private TextView detailView;

    private GroupBulletinInfo bulletinInfo;

    @Override
    public int initLayout() {
        return R.layout.activity_bulletin_detail;
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void initView() {
        showTitleView("公告详情");
        // Written under the key "GroupBulletinInfo" by the list screen's item click. The code
        // below dereferences it without a check, so the extra must be present.
        bulletinInfo = (GroupBulletinInfo) getIntent().getSerializableExtra("GroupBulletinInfo");
        rootLayout = findViewById(R.id.root);
        bulletinLayout = findViewById(R.id.bulletin_layout);
        headLayout = findViewById(R.id.bulletin_head_layout);
        titleView = findViewById(R.id.tv_bulletintitle);
        timeView = findViewById(R.id.tv_bulletintime);
        secondLayout = findViewById(R.id.bulletin_second_layout);
        publisherView = findViewById(R.id.tv_bulletin_publisher);
        identifierView = findViewById(R.id.tv_bulletin_publisher_identifier);
        readCountView = findViewById(R.id.tv_bulletin_readedcount);
        detailView = findViewById(R.id.tv_bulletin_detail);

        titleView.setText(bulletinInfo.getSxb_ntitle());
        // The announcement's time field is converted by DateUtil using the pattern "yyyy-MM-dd
        // HH:mm", for example "2020-03-05 14:30".
        timeView.setText(DateUtil.timestamp2Date(bulletinInfo.getSxb_ntime(), "yyyy-MM-dd HH:mm"));
        publisherView.setText(bulletinInfo.getUnickname());
        detailView.setText(bulletinInfo.getSxb_ncontent());
        String role = bulletinInfo.getRole();
        // Role "1" sets its label but hides the view, while "2" and "3" show theirs. Any other
        // role leaves the identifier view with its text and visibility from the layout.
        if ("1".equals(role)) {
            identifierView.setText("学生");
            identifierView.setVisibility(View.GONE);
        } else if ("2".equals(role)) {
            identifierView.setText("圈主");
            identifierView.setVisibility(View.VISIBLE);
        } else if ("3".equals(role)) {
            identifierView.setText("管理员");
            identifierView.setVisibility(View.VISIBLE);
        }
    }
}
