/*
 * Binds course-management list rows into one of two layouts chosen by the courseType string given
 * at construction: "2" gives a playback row with an action button, and "3" gives a disabled row
 * without one. Every row in one adapter shares that layout, since getItemViewType,
 * onCreateViewHolder and bindItem all follow the same string. A click on the playback button
 * stores the item in selectedInfo and then either opens CoursePlayActivity at once or first logs
 * in to IM with cached credentials through ImLoginPresenter. The adapter is that presenter's
 * LoginCallback, so loginSucc opens the stored course and loginFail sends the user to
 * LoginActivity.
 */
package com.lannovia.recordinterest_teacher.ui.workbench.classmanage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest_teacher.callback.LoginCallback;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.model.bean.CourseManageListInfo;
import com.lannovia.recordinterest_teacher.ui.login.LoginActivity;
import com.lannovia.recordinterest_teacher.ui.quickchat.ImLoginPresenter;
import com.lannovia.recordinterest_teacher.ui.quickchat.InitBusinessHelper;
import com.lannovia.recordinterest_teacher.ui.quickchat.UserCache;
import com.lannovia.recordinterest_teacher.ui.workbench.mycircle.course.CoursePlayActivity;
import com.lannovia.recordinterest_teacher.utils.DateUtil;
import com.lannovia.recordinterest_teacher.utils.Logger;
import com.lannovia.recordinterest_teacher.utils.ToastUtil;
import com.lannovia.recordinterest_teacher.utils.imageload.ImageManager;
import com.tencent.TIMManager;
import com.tencent.ilivesdk.ILiveSDK;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.List;

public class CourseManageListAdapter extends BaseRecyclerAdapter<CourseManageListInfo> implements LoginCallback {
    /**
     * Written on every button click before any login starts, so loginSucc can open the course that
     * was tapped; it holds only the most recent click.
     */
    private CourseManageListInfo selectedInfo;

    /**
     * Fixed for the adapter's lifetime; it decides the view type, the holder class and the bind
     * branch for every row.
     */
    private String courseType;
    /**
     * Created lazily on the first click that needs an IM login, then reused for later clicks.
     */
    private ImLoginPresenter imLoginHelper;

    public CourseManageListAdapter(Context context, List<CourseManageListInfo> list, String courseType) {
        super(list);
        this.courseType = courseType;
        // mContext is the base adapter's field; the click handler and loginSucc use it to start
        // CoursePlayActivity and to build the login presenter.
        this.mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type, the numeric value of courseType, so "2" gives 2 for
        // all rows. A non-numeric courseType throws NumberFormatException here.
        return Integer.valueOf(courseType);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, int position) {
        final CourseManageListInfo info = mDataList.get(position);

        if ("2".equals(courseType)) {
            // The cast holds because onCreateViewHolder builds a PlaybackViewHolder for this same
            // courseType.
            final PlaybackViewHolder playbackViewHolder = (PlaybackViewHolder) holder;
            playbackViewHolder.timeText.setText(DateUtil.timestamp2Date(info.getRelease_time(), "yyyy-MM-dd HH:mm"));
            playbackViewHolder.titleText.setText(info.getCourse_name());
            ImageManager
                    .loadHoriPlaceHolderUrlImage(playbackViewHolder.courseImage, info.getCover_pic());
            playbackViewHolder.incomeText.setText("\u00A5" + info.getEarnings());
            playbackViewHolder.participantsText.setText(info.getCount());

            // The listener is set again on each bind, so a recycled holder always acts on the item
            // bound last, captured as the final info.
            playbackViewHolder.commentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedInfo = info;

                    // 未登录IM时先登录，登录成功后再进入课程
                    if (ILiveSDK.getInstance().getAVContext() == null || TextUtils.isEmpty(TIMManager.getInstance().getLoginUser())) {
                        // Initialisation runs before the presenter is created or used, on every
                        // click that needs a login.
                        InitBusinessHelper.init2(MyApplication.getInstance());
                        if (imLoginHelper == null) {
                            imLoginHelper = new ImLoginPresenter(mContext, CourseManageListAdapter.this);
                        }

                        // Both the cached user id and the signature must be non-empty to log in.
                        // Otherwise the user is sent to LoginActivity, and FLAG_ACTIVITY_NEW_TASK
                        // is needed because the start comes from the application context rather
                        // than an Activity.
                        if (!TextUtils.isEmpty(UserCache.getInstance().getUserId()) && !TextUtils.isEmpty(UserCache.getInstance().getUserSig())) {
                            imLoginHelper.login(UserCache.getInstance().getUserId(), UserCache.getInstance().getUserSig());
                        } else {
                            ToastUtil.showAtCenter("登录状态失效，请您重新登录");
                            MyApplication.getContext().startActivity(new Intent(MyApplication.getContext(), LoginActivity.class)
                                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        }

                    } else {
                        // This direct path passes an empty string as the last argument, whereas
                        // loginSucc passes courseType.
                        CoursePlayActivity.navToCoursePlay(mContext, selectedInfo.getGroupid(), selectedInfo.getLq_course_id(), "");
                    }
                }
            });

            // The original price shows, struck through, only when it is non-empty and not
            // numerically zero. For example "0.00" parses to 0.0 and is hidden, while "99" shows
            // as "¥99". A non-numeric value throws NumberFormatException.
            if (!TextUtils.isEmpty(info.getOprice())) {
                if (Double.valueOf(info.getOprice()) == 0) {
                    playbackViewHolder.originalPriceText.setVisibility(View.GONE);
                } else {
                    playbackViewHolder.originalPriceText.setVisibility(View.VISIBLE);
                    playbackViewHolder.originalPriceText.setText("\u00A5" + info.getOprice());
                    // setFlags replaces every paint flag, so anti-aliasing is set again alongside
                    // the strike-through.
                    playbackViewHolder.originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG
                            | Paint.ANTI_ALIAS_FLAG);
                }
            } else {
                playbackViewHolder.originalPriceText.setVisibility(View.GONE);
            }

            // An empty price or one that parses to zero shows "免费". Any other value is shown as
            // the raw string after a yen sign, so "19.9" becomes "¥19.9".
            if (TextUtils.isEmpty(info.getPrice())) {
                playbackViewHolder.priceText.setText("免费");
            } else if (Double.valueOf(info.getPrice()) == 0) {
                playbackViewHolder.priceText.setText("免费");
            } else {
                playbackViewHolder.priceText.setText("\u00A5" + info.getPrice());
            }

            if (!TextUtils.isEmpty(info.getRelease_status())) {
                // Status "4" and status "5"/"6" keep the button text "进入小课" with different badges.
                // Status "7" and any other value set "回放", and the default case also clears the
                // badge.
                switch (info.getRelease_status()) {
                    case "4":
                        playbackViewHolder.statusImage.setBackgroundResource(R.drawable.yugao);
                        playbackViewHolder.commentButton.setText("进入小课");
                        break;
                    case "5":
                    case "6":
                        playbackViewHolder.statusImage.setBackgroundResource(R.drawable.zhibo);
                        playbackViewHolder.commentButton.setText("进入小课");
                        break;
                    case "7":
                        playbackViewHolder.statusImage.setBackgroundResource(R.drawable.huifang);
                        playbackViewHolder.commentButton.setText("回放");
                        break;
                    default:
                        playbackViewHolder.statusImage.setBackground(null);
                        playbackViewHolder.commentButton.setText("回放");
                        break;
                }
            } else {
                playbackViewHolder.statusImage.setBackground(null);
            }
        }

        // Fills the disabled layout with the same date, title, cover, price and badge logic as the
        // playback branch, but it has no button, income or participant count.
        if ("3".equals(courseType)) {
            // The cast matches the DisabledViewHolder that onCreateViewHolder builds when
            // courseType is "3".
            final DisabledViewHolder disabledViewHolder = (DisabledViewHolder) holder;
            disabledViewHolder.timeText.setText(DateUtil.timestamp2Date(info.getRelease_time(), "yyyy-MM-dd HH:mm"));
            disabledViewHolder.titleText.setText(info.getCourse_name());
            ImageManager
                    .loadHoriPlaceHolderUrlImage(disabledViewHolder.courseImage, info.getCover_pic());

            if (!TextUtils.isEmpty(info.getOprice())) {
                if (Double.valueOf(info.getOprice()) == 0) {
                    disabledViewHolder.originalPriceText.setVisibility(View.GONE);
                } else {
                    disabledViewHolder.originalPriceText.setVisibility(View.VISIBLE);
                    disabledViewHolder.originalPriceText.setText("\u00A5" + info.getOprice());
                    disabledViewHolder.originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG
                            | Paint.ANTI_ALIAS_FLAG);
                }
            } else {
                disabledViewHolder.originalPriceText.setVisibility(View.GONE);
            }

            if (TextUtils.isEmpty(info.getPrice())) {
                disabledViewHolder.priceText.setText("免费");
            } else if (Double.valueOf(info.getPrice()) == 0) {
                disabledViewHolder.priceText.setText("免费");
            } else {
                disabledViewHolder.priceText.setText("\u00A5" + info.getPrice());
            }

            if (!TextUtils.isEmpty(info.getRelease_status())) {
                // Uses the same status-to-badge mapping as the playback branch, without the button
                // text.
                switch (info.getRelease_status()) {
                    case "4":
                        disabledViewHolder.statusImage.setBackgroundResource(R.drawable.yugao);
                        break;
                    case "5":
                    case "6":
                        disabledViewHolder.statusImage.setBackgroundResource(R.drawable.zhibo);
                        break;
                    case "7":
                        disabledViewHolder.statusImage.setBackgroundResource(R.drawable.huifang);
                        break;
                    default:
                        disabledViewHolder.statusImage.setBackground(null);
                        break;
                }
            } else {
                disabledViewHolder.statusImage.setBackground(null);
            }
        }
    }

    @Override
    public void loginSucc() {
        // Relies on selectedInfo having been set by the click that started the login.
        CoursePlayActivity.navToCoursePlay(mContext, selectedInfo.getGroupid(), selectedInfo.getLq_course_id(), courseType);
    }

    @Override
    public void loginFail(String module, int code, String errMsg) {
        // Logs the error code and message, tells the user, and sends them to the app's login
        // screen from the application context.
        Logger.e("IM群聊登录失败" + code + "  errMsg==" + errMsg);
        ToastUtil.showAtCenter("登录失败 请您重新登录");
        MyApplication.getContext().startActivity(new Intent(MyApplication.getContext(), LoginActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // The holder is chosen from courseType rather than the viewType argument; the two agree
        // because getItemViewType derives from courseType.
        if ("2".equals(courseType)) {
            // Inflated with no parent, so the row takes no layout parameters from the
            // RecyclerView.
            View playbackView = View.inflate(parent.getContext(), R.layout.adapter_course_manage_playback, null);
            holder = new PlaybackViewHolder(playbackView);
        } else {
            holder = null;
        }

        if ("3".equals(courseType)) {
            View disabledView = View.inflate(parent.getContext(), R.layout.adapter_course_manage_disabled, null);
            holder = new DisabledViewHolder(disabledView);
        }

        return holder;
    }

    /**
     * Holds the views of the playback row layout, looked up once per holder so that each bind only
     * sets their values.
     */
    class PlaybackViewHolder extends RecyclerView.ViewHolder {
        private ImageView statusImage;
        private ImageView courseImage;
        private TextView titleText;
        private TextView priceText;
        private TextView originalPriceText;
        private TextView timeText;
        private AutoLinearLayout participantsLayout;
        private TextView participantsText;
        private View verticalLine;
        private AutoLinearLayout incomeLayout;
        private TextView incomeText;

        private TextView commentButton;

        public PlaybackViewHolder(View itemView) {
            super(itemView);

            statusImage = itemView.findViewById(R.id.iv_course_status);
            courseImage = itemView.findViewById(R.id.course_img);
            titleText = itemView.findViewById(R.id.course_title);
            priceText = itemView.findViewById(R.id.course_price);
            originalPriceText = itemView.findViewById(R.id.course_price_tag);
            timeText = itemView.findViewById(R.id.course_time);
            participantsLayout = itemView.findViewById(R.id.layout_participants_num);
            participantsText = itemView.findViewById(R.id.tv_participants_num);
            verticalLine = itemView.findViewById(R.id.view_vertical_line);
            incomeLayout = itemView.findViewById(R.id.layout_course_income);
            incomeText = itemView.findViewById(R.id.tv_course_income);

            commentButton = itemView.findViewById(R.id.btn_pinglun);
        }
    }

    /**
     * Holds the disabled row's views, a subset of the playback row: status badge, cover, title,
     * prices and time.
     */
    class DisabledViewHolder extends RecyclerView.ViewHolder {
        private ImageView statusImage;
        private ImageView courseImage;
        private TextView titleText;
        private TextView priceText;
        private TextView originalPriceText;
        private TextView timeText;


        public DisabledViewHolder(View itemView) {
            super(itemView);
            statusImage = itemView.findViewById(R.id.iv_course_status);
            courseImage = itemView.findViewById(R.id.course_img);
            titleText = itemView.findViewById(R.id.course_title);
            priceText = itemView.findViewById(R.id.course_price);
            originalPriceText = itemView.findViewById(R.id.course_price_tag);
            timeText = itemView.findViewById(R.id.course_time);
        }
    }
}
