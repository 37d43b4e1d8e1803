/*
 * Shows each QuestionInfoNew as a list row with the asker, the question text, the answering
 * teacher, prices, a contract tag and an optional grid of pictures. When a keyword is set, matches
 * in the question text and username are drawn in red. The play and share buttons pass the row
 * position to listeners that the host registers. Each QuestionViewHolder looks up its views once
 * and sets up the picture grid; bindItem only fills them in.
 */
package com.lannovia.recordinterest_teacher.ui.workbench.mycircle.answer;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.model.bean.QuestionInfoNew;
import com.lannovia.recordinterest_teacher.ui.chat.groupui.GridSpacingItemDecoration;
import com.lannovia.recordinterest_teacher.ui.workbench.ImageAdapter;
import com.lannovia.recordinterest_teacher.utils.ClickUtil;
import com.lannovia.recordinterest_teacher.utils.DateUtil;
import com.lannovia.recordinterest_teacher.utils.TextColorUtils;
import com.lannovia.recordinterest_teacher.utils.imageload.ImageManager;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

public class QuestionAdapter extends BaseRecyclerAdapter<QuestionInfoNew> {

    private PlayClickListener playClickListener;
    private ShareClickListener shareClickListener;
    private String keyword;

    public QuestionAdapter(List<QuestionInfoNew> data) {
        super(data);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder here always returns a QuestionViewHolder.
        QuestionViewHolder viewHolder = (QuestionViewHolder) holder;
        // mDataList comes from BaseRecyclerAdapter, and position indexes it directly.
        QuestionInfoNew questionInfoNew = mDataList.get(position);

        String infoStr = questionInfoNew.getInfo();
        String usernameStr = questionInfoNew.getUnickname();
        // Both texts and the keyword are HTML-encoded before the replace, so the escaped keyword
        // matches the encoded text. For example, keyword "a<b" becomes "a&lt;b" and is found in
        // encoded "x a&lt;b". Only the inserted font tag reaches Html.fromHtml as markup. Matching
        // is literal and case-sensitive.
        if (!TextUtils.isEmpty(keyword)) {
            // 文本先转义，再按字面高亮关键字
            String escapedKeyword = TextUtils.htmlEncode(keyword);
            String highlight = "<font color='#e36b61'>" + escapedKeyword + "</font>";
            infoStr = TextUtils.htmlEncode(infoStr).replace(escapedKeyword, highlight);
            usernameStr = TextUtils.htmlEncode(usernameStr).replace(escapedKeyword, highlight);

            // Html.fromHtml turns the entities back into plain characters and the inserted font
            // tag into a colored span, so user text shows literally while the match is
            // highlighted.
            viewHolder.questionContent.setText(Html.fromHtml(infoStr));
            viewHolder.questionUsername.setText(Html.fromHtml(usernameStr));
        } else {
            // With no keyword the text goes in as is, with no HTML parsing.
            viewHolder.questionContent.setText(infoStr);
            viewHolder.questionUsername.setText(usernameStr);
        }

        ImageManager.loadUrlHead(viewHolder.questionHeader, questionInfoNew.getUheader());
        viewHolder.questionTime.setText(questionInfoNew.getCreated());

        ImageManager.loadUrlHead(viewHolder.answerHeader, questionInfoNew.getTeacherheader());
        // The " | " suffix separates the teacher name from the position text shown in the next
        // view.
        viewHolder.answerUsername.setText(questionInfoNew.getTeachername() + " | ");
        viewHolder.answerUserDesc.setText(questionInfoNew.getTposition());
        viewHolder.answerSeconds.setText(DateUtil.secondToMinite(questionInfoNew.getSecond()));
        viewHolder.answerListenerCount.setText(questionInfoNew.getShowtimes());
        // A null or empty qprice hides the first price line, but the text below is still set.
        if (questionInfoNew.getQprice() == null || TextUtils.isEmpty(questionInfoNew.getQprice())) {
            viewHolder.priceText1.setVisibility(View.GONE);
        } else {
            viewHolder.priceText1.setVisibility(View.VISIBLE);
        }
        //1 已购买
        if ("1".equals(questionInfoNew.getIsbuy())) {
            //已购买，只显示价格
            SpannableStringBuilder ssb = TextColorUtils.getNewString("价值¥" + questionInfoNew.getQprice(), "¥" + questionInfoNew.getQprice(), MyApplication.getContext().getResources().getColor(R.color.color_main_e36b61));
            viewHolder.priceText1.setText(ssb);
            viewHolder.priceText2.setVisibility(View.GONE);
        } else {
            //未购买，显示价格和现价
            SpannableStringBuilder ssb = TextColorUtils.getNewString("价值¥" + questionInfoNew.getQprice() + ",", "¥" + questionInfoNew.getQprice(), MyApplication.getContext().getResources().getColor(R.color.color_main_e36b61));
            viewHolder.priceText1.setText(ssb);
            viewHolder.priceText2.setVisibility(View.VISIBLE);
            SpannableStringBuilder ssb2 = TextColorUtils.getNewString("当前¥" + questionInfoNew.getNowprice() + "听", "¥" + questionInfoNew.getNowprice(), MyApplication.getContext().getResources().getColor(R.color.color_main_e36b61));
            viewHolder.priceText2.setText(ssb2);
        }
        // The button text comes from getPrice, a field separate from qprice and nowprice.
        viewHolder.answerBtnText.setText(questionInfoNew.getPrice());
        //播放
        viewHolder.videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtil.isFastDoubleClick()) {
                    return;
                }
                // The listener field is read at click time, so a listener set after binding still
                // takes effect.
                if (playClickListener != null) {
                    playClickListener.onPlayClick(position);
                }
            }
        });
        //分享
        viewHolder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isFastDoubleClick()) {
                    return;
                }
                if (shareClickListener != null) {
                    shareClickListener.onShareClick(position);
                }
            }
        });
        //1 签约标签，其余认证标签
        if ("1".equals(questionInfoNew.getTcontract())) {
            viewHolder.tagText.setText("签约");
            viewHolder.tagText.setBackgroundResource(R.drawable.bg_tag_red);
        } else {
            viewHolder.tagText.setText("认证");
            viewHolder.tagText.setBackgroundResource(R.drawable.bg_tag_blue);
        }

        // The grid shows only when pics is non-null and non-empty. Each bind gives the grid a new
        // ImageAdapter, so a recycled row never keeps another item's pictures.
        if (questionInfoNew.getPics() != null && questionInfoNew.getPics().size() > 0) {
            viewHolder.imageRecycler.setVisibility(View.VISIBLE);
            viewHolder.imageRecycler.setAdapter(new ImageAdapter(questionInfoNew.getPics(), true));
        } else {
            viewHolder.imageRecycler.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout root's layout_ attributes are not resolved
        // against the RecyclerView.
        View view = View.inflate(parent.getContext(), R.layout.adapter_question, null);
        return new QuestionViewHolder(view);
    }

    /**
     * 设置播放监听
     */
    public void setonPlayClickListener(PlayClickListener playClickListener) {
        this.playClickListener = playClickListener;
    }

    /**
     * 分享按钮
     */
    public void setOnShareClickListener(ShareClickListener shareClickListener) {
        this.shareClickListener = shareClickListener;
    }

    /**
     * Setting the keyword does not refresh rows; it applies from the next bind, and
     * QuestionFragment sets it before reloading data.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * The position is the one captured when the row was last bound.
     */
    public interface PlayClickListener {
        void onPlayClick(int position);
    }

    public interface ShareClickListener {
        void onShareClick(int position);
    }

    /**
     * A non-static inner class, so the constructor can use the adapter's mContext for the grid
     * layout manager.
     */
    class QuestionViewHolder extends RecyclerView.ViewHolder {
        private ImageView questionHeader, shareButton;
        private TextView questionUsername, questionTime, questionContent;
        private ImageView answerHeader;
        private TextView answerUsername, answerUserDesc, answerSeconds, answerBtnText, answerListenerCount;
        private AutoRelativeLayout videoButton;
        private TextView tagText, priceText1, priceText2;
        private RecyclerView imageRecycler;

        public QuestionViewHolder(View itemView) {
            super(itemView);
            // Views are looked up once here and reused on every rebind of this holder.
            questionHeader = itemView.findViewById(R.id.question_header);
            shareButton = itemView.findViewById(R.id.question_share);
            questionUsername = itemView.findViewById(R.id.question_username);
            questionTime = itemView.findViewById(R.id.question_time);
            questionContent = itemView.findViewById(R.id.question_content);

            answerHeader = itemView.findViewById(R.id.answer_header);
            answerListenerCount = itemView.findViewById(R.id.answer_listener_count);
            answerUsername = itemView.findViewById(R.id.answer_username);
            answerUserDesc = itemView.findViewById(R.id.answer_userdesc);
            answerSeconds = itemView.findViewById(R.id.answer_seconds);
            answerBtnText = itemView.findViewById(R.id.answer_btn_text);
            videoButton = itemView.findViewById(R.id.btn_video);
            tagText = itemView.findViewById(R.id.tv_tag);
            priceText1 = itemView.findViewById(R.id.tv_price_1);
            priceText2 = itemView.findViewById(R.id.tv_price_2);
            imageRecycler = itemView.findViewById(R.id.recycler_img);
            // Span of 3 must match the span count given to GridSpacingItemDecoration below.
            imageRecycler.setLayoutManager(new GridLayoutManager(mContext, 3));
            // Spacing is added once per holder so rebinding does not stack decorations.
            GridSpacingItemDecoration gridSpacingItemDecoration = new GridSpacingItemDecoration(3, 10, false);
            imageRecycler.addItemDecoration(gridSpacingItemDecoration);
        }
    }
}
