/*
 * Binds each AnswerBean of a supplementary-answer list into one row. The row shows the teacher's
 * header, a signed or certified tag, answer text, a star score, an image grid, a play or price
 * button, the listen count, the duration and a supplement reason. onCreateViewHolder inflates a
 * row, and AnswerViewHolder looks up its views and sets up the image grid once. bindItem then
 * fills each part and shows or hides it for the item at that position. Taps on a row's player area
 * go, with that position, to the PlayClickListener given through setonPlayClickListener, so the
 * listener must be set before any row can be tapped.
 */
package com.lannovia.recordinterest_teacher.ui.find.selected;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xlhratingbar_lib.XLHRatingBar;
import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.model.bean.AnswerBean;
import com.lannovia.recordinterest_teacher.ui.chat.groupui.GridSpacingItemDecoration;
import com.lannovia.recordinterest_teacher.ui.workbench.ImageAdapter;
import com.lannovia.recordinterest_teacher.utils.DateUtil;
import com.lannovia.recordinterest_teacher.utils.TextColorUtils;
import com.lannovia.recordinterest_teacher.utils.imageload.ImageManager;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

/**
 * 回答详情列表适配器
 */
public class AnswerAdapter extends BaseRecyclerAdapter<AnswerBean> {

    /**
     * Receives player taps from every row. It stays null until setonPlayClickListener is called.
     */
    private PlayClickListener playListener;

    public AnswerAdapter(List<AnswerBean> list) {
        super(list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with a null root, so no parent layout params are attached to it
        // here.
        View view = View.inflate(parent.getContext(), R.layout.adapter_answer_detail_buchong, null);
        return new AnswerViewHolder(view);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder viewHolder, final int position) {
        AnswerViewHolder holder = (AnswerViewHolder) viewHolder;
        AnswerBean item = mDataList.get(position);
        ImageManager.loadUrlHead(holder.headerImage, item.getTeacherheader());
        // Each part toggled in this method is set to VISIBLE or GONE in both branches because
        // holders are recycled. Setting only GONE would leave the part hidden for a later item
        // that has it.
        if (TextUtils.isEmpty(item.getInfo())) {
            holder.content.setVisibility(View.GONE);
        } else {
            holder.content.setVisibility(View.VISIBLE);
        }
        // A tcontract of "1" gives the red 签约 label. Any other value, null included, gives the
        // blue 认证 label.
        if ("1".equals(item.getTcontract())) {
            holder.tagText.setText("签约");
            holder.tagText.setBackgroundResource(R.drawable.bg_tag_red);
        } else {
            holder.tagText.setText("认证");
            holder.tagText.setBackgroundResource(R.drawable.bg_tag_blue);
        }
        holder.content.setText(item.getInfo());
        holder.username.setText(item.getTeachername());
        holder.userDesc.setText(item.getTposition());
        // The score shows only for a non-empty star other than "0"; for example, "4" selects four
        // stars. The value has to parse as a decimal integer for Integer.valueOf.
        if ((!TextUtils.isEmpty(item.getStar())) && (!"0".equals(item.getStar()))) {
            holder.scoreLayout.setVisibility(View.VISIBLE);
            Integer star = Integer.valueOf(item.getStar());
            holder.ratingBar.setCountSelected(star);
        } else {
            holder.scoreLayout.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(item.getVoice())) {
            holder.playerLayout.setVisibility(View.GONE);
        } else {
            holder.playerLayout.setVisibility(View.VISIBLE);
        }

        // A new ImageAdapter is built on each bind. Its purchased flag is true only when isbuy is
        // "1", so a recycled grid never keeps another item's flag.
        if (item.getPics() != null && item.getPics().size() > 0) {
            holder.imageList.setVisibility(View.VISIBLE);
            if ("1".equals(item.getIsbuy())) {
                holder.imageList.setAdapter(new ImageAdapter(item.getPics(), true));
            } else {
                holder.imageList.setAdapter(new ImageAdapter(item.getPics(), false));
            }
        } else {
            holder.imageList.setVisibility(View.GONE);
        }

        // Bought answers show the play label. Others show their price string on the button.
        if ("1".equals(item.getIsbuy())) {
            holder.btnText.setText("点击播放");
        } else {
            holder.btnText.setText(item.getPrice());
        }
        holder.listenerCount.setText(item.getShowtimes());
        holder.secondsText.setText(DateUtil.secondToMinite(item.getSecond()));

        // A new listener replaces the old one on each bind, so a recycled holder reports the
        // position of the item it now shows.
        holder.playerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playListener.onPlayClick(position);
            }
        });
        if (!TextUtils.isEmpty(item.getAddreason())) {
            holder.reasonText.setVisibility(View.VISIBLE);
            // The prefix "补充理由:" is passed together with the full text so that
            // TextColorUtils.getNewString can color that part with color_main_e36b61.
            String originText = "补充理由: " + item.getAddreason();
            holder.reasonText.setText(TextColorUtils.getNewString(originText, "补充理由:", MyApplication.getContext().getResources().getColor(R.color.color_main_e36b61)));
        } else {
            holder.reasonText.setVisibility(View.GONE);
        }
    }


    class AnswerViewHolder extends RecyclerView.ViewHolder {

        private ImageView headerImage;
        private TextView username;
        private TextView userDesc;
        private TextView listenerCount;
        private TextView content;
        private XLHRatingBar ratingBar;
        private RecyclerView imageList;
        private AutoRelativeLayout playerLayout;
        private TextView btnText;
        private TextView tagText;
        private AutoLinearLayout scoreLayout;
        private TextView secondsText;
        private TextView reasonText;

        public AnswerViewHolder(View itemView) {
            super(itemView);
            headerImage = itemView.findViewById(R.id.answer_header);
            username = itemView.findViewById(R.id.answer_username);
            userDesc = itemView.findViewById(R.id.answer_userdesc);
            listenerCount = itemView.findViewById(R.id.answer_listener_count);
            content = itemView.findViewById(R.id.answer_content);
            ratingBar = itemView.findViewById(R.id.answer_ratingbar);
            imageList = itemView.findViewById(R.id.recycler_img);
            tagText = itemView.findViewById(R.id.tv_tag);
            // Each holder owns its grid's layout manager, so bindItem only has to swap the
            // adapter.
            imageList.setLayoutManager(new GridLayoutManager(mContext, 3));
            // Added once per holder; the span count of 3 matches the GridLayoutManager.
            imageList.addItemDecoration(new GridSpacingItemDecoration(3, 10, false));
            playerLayout = itemView.findViewById(R.id.layout_player);
            btnText = itemView.findViewById(R.id.answer_btn_text);
            scoreLayout = itemView.findViewById(R.id.score_layout);
            secondsText = itemView.findViewById(R.id.answer_seconds);
            reasonText = itemView.findViewById(R.id.tv_buchongliyou);
        }

    }

    /**
     * 设置播放点击回调
     *
     * @param l
     */
    public void setonPlayClickListener(PlayClickListener l) {
        // Replaces any earlier listener; a single listener serves every row.
        this.playListener = l;
    }

    /**
     * Implemented by the host, which decides from the position whether to play a supplement or to
     * pay for it.
     */
    public interface PlayClickListener {
        void onPlayClick(int position);
    }

}
