/*
 * Binds TopicInfo rows for a topic list where each row can be deleted, expanded to show full text
 * and pictures, have its voice clip played, or have its attached document opened. bindItem sets
 * every optional part of a row from the topic and from the expandedTopics set, so a recycled
 * holder does not keep the previous row's state. Tapping the expand label toggles the topic in
 * that set and calls notifyDataSetChanged. Delete and play taps go to the listeners the host
 * registers, while document taps open FileDisplayActivityV2 with the topic's file fields.
 * TopicViewHolder finds its views once per inflated row and gives the picture grid three columns.
 */
package com.lannovia.recordinterest_teacher.ui.workbench.mycircle;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.model.bean.TopicInfo;
import com.lannovia.recordinterest_teacher.ui.workbench.ImageAdapter;
import com.lannovia.recordinterest_teacher.ui.workbench.mycircle.document.FileDisplayActivityV2;
import com.lannovia.recordinterest_teacher.utils.DateUtil;
import com.lannovia.recordinterest_teacher.utils.imageload.ImageManager;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

public class TopIcManageAdapter extends BaseRecyclerAdapter<TopicInfo> {

    private OnDelClickListener deleteListener;
    private OnPlayClickListener playListener;
    // Topics whose rows are currently expanded.
    private final Set<TopicInfo> expandedTopics =
            Collections.newSetFromMap(new IdentityHashMap<TopicInfo, Boolean>());

    public TopIcManageAdapter(Context context, List<TopicInfo> list) {
        super(list);
        // mContext is later used to launch the document viewer from a row.
        this.mContext = context;
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder h, final int position) {
        final TopicViewHolder viewHolder = (TopicViewHolder) h;
        final TopicInfo topic = mDataList.get(position);

        // The like and comment widgets are hidden on every bind, so they never appear in this
        // list.
        viewHolder.zanLayout.setVisibility(View.GONE);
        viewHolder.commentLayout.setVisibility(View.GONE);
        viewHolder.zanImage.setVisibility(View.GONE);
        viewHolder.commentImage.setVisibility(View.GONE);

        ImageManager.loadUrlHead(viewHolder.headerImage, topic.getUheader());

        viewHolder.titleText.setText(topic.getUnickname());
        viewHolder.timeText.setText(topic.getCreated());
        viewHolder.seeCountText.setText(topic.getSeecount() + "人浏览");
        // A collapsed topic gets a hidden picture grid, text capped at 3 lines and the label "全文".
        // An expanded one gets a visible grid, unlimited lines and "收起".
        boolean expanded = expandedTopics.contains(topic);
        viewHolder.imageRecycler.setVisibility(expanded ? View.VISIBLE : View.GONE);
        viewHolder.contentText.setMaxLines(expanded ? Integer.MAX_VALUE : 3);
        viewHolder.expandText.setText(expanded ? "收起" : "全文");
        if (expanded) {
            // The grid adapter is only rebuilt while expanded; a collapsed row keeps its old
            // adapter but the grid is hidden.
            viewHolder.imageRecycler.setAdapter(new ImageAdapter(topic.getPics(), true));
        }
        viewHolder.contentText.setText(topic.getInfo());
        // The line count is only known after layout, so it is read in a posted Runnable that runs
        // after the picture check below. For example, text of 5 lines with no pictures first gets
        // the label set to GONE, and then this sets it back to VISIBLE.
        viewHolder.contentText.post(new Runnable() {
            @Override
            public void run() {
                if (viewHolder.contentText.getLineCount() > 3) {
                    viewHolder.expandText.setVisibility(View.VISIBLE);
                }
            }
        });
        // Pictures only show when expanded, so any picture at all makes the expand label visible;
        // otherwise it stays hidden unless the posted line check later shows it.
        if (topic.getPics().size() > 0) {
            viewHolder.expandText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.expandText.setVisibility(View.GONE);
        }

        viewHolder.deleteImage.setVisibility(View.VISIBLE);


        viewHolder.deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured when this row was bound and is handed to the
                // host unchanged.
                deleteListener.onDelete(position);
            }
        });

        viewHolder.expandText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TextView expandText = viewHolder.expandText;
                // The expanded state is kept per topic. bindItem sets the label, the max lines
                // and the grid visibility from it.
                if ("全文".equals(expandText.getText().toString().trim())) {
                    expandedTopics.add(topic);
                    viewHolder.imageRecycler.setVisibility(View.VISIBLE);
                    viewHolder.contentText.setMaxLines(Integer.MAX_VALUE);
                    viewHolder.expandText.setText("收起");
                    ImageAdapter adapter = new ImageAdapter(topic.getPics(), true);
                    viewHolder.imageRecycler.setAdapter(adapter);
                } else {
                    expandedTopics.remove(topic);
                    viewHolder.imageRecycler.setVisibility(View.GONE);
                    viewHolder.contentText.setMaxLines(3);
                    viewHolder.expandText.setText("全文");
                }
                viewHolder.contentText.setText(topic.getInfo());
                // This rebinds all rows, which applies the same state again from expandedTopics.
                // The direct view updates above therefore agree with what bindItem will set.
                notifyDataSetChanged();
            }
        });

        // The play row is shown only when the topic has a non-empty voice value. The click
        // listener is attached only in that branch, and a hidden row's old listener cannot be
        // reached.
        if (TextUtils.isEmpty(topic.getVoice())) {
            viewHolder.playLayout.setVisibility(View.GONE);
        } else {
            viewHolder.playLayout.setVisibility(View.VISIBLE);
            viewHolder.voiceSecondsText.setText(DateUtil.secondToMinite(topic.getSecond()));
            viewHolder.playText.setText("点击播放");
            viewHolder.playBgLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (playListener != null) {
                        playListener.onPlay(topic);
                    }
                }
            });
        }

        // The document block needs all four file fields to be non-empty; if any one is empty the
        // whole block is hidden.
        if (TextUtils.isEmpty(topic.getFile()) || TextUtils.isEmpty(topic.getFilesize())
                || TextUtils.isEmpty(topic.getFilename()) || TextUtils.isEmpty(topic.getFiletype())) {
            viewHolder.documentLayout.setVisibility(View.GONE);
        } else {
            // A file type other than the ones listed sets no icon, so the view keeps whatever
            // image it already had from the layout or from an earlier row.
            switch (topic.getFiletype()) {
                case "doc":
                case "docx":
                    viewHolder.documentIcon.setImageResource(R.drawable.word);
                    break;
                case "ppt":
                case "pptx":
                    viewHolder.documentIcon.setImageResource(R.drawable.ppt);
                    break;
                case "xls":
                case "xlsx":
                    viewHolder.documentIcon.setImageResource(R.drawable.excle);
                    break;
                case "txt":
                    viewHolder.documentIcon.setImageResource(R.drawable.txt);
                    break;
                case "pdf":
                    viewHolder.documentIcon.setImageResource(R.drawable.pdf);
                    break;
            }
            viewHolder.documentNameText.setText(topic.getFilename());
            // The name, the icon and the whole block all open the same viewer with the same four
            // fields, so a tap anywhere in the block works.
            viewHolder.documentNameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FileDisplayActivityV2.actionStart(mContext,
                            topic.getFile(), topic.getFilename(),
                            topic.getFilesize(), topic.getFiletype());
                }
            });
            viewHolder.documentIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FileDisplayActivityV2.actionStart(mContext,
                            topic.getFile(), topic.getFilename(),
                            topic.getFilesize(), topic.getFiletype());
                }
            });
            viewHolder.documentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FileDisplayActivityV2.actionStart(mContext,
                            topic.getFile(), topic.getFilename(),
                            topic.getFilesize(), topic.getFiletype());
                }
            });
            viewHolder.documentLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // Inflated without a parent, so the row's root layout attributes from the XML are not
        // applied and the RecyclerView's layout manager supplies its layout params.
        View itemView = View.inflate(parent.getContext(), R.layout.adapter_topic, null);
        return new TopicViewHolder(itemView);
    }


    class TopicViewHolder extends RecyclerView.ViewHolder {

        private ImageView headerImage;
        private TextView titleText;
        private TextView timeText;
        private AutoRelativeLayout playLayout;
        private RecyclerView imageRecycler;
        private TextView seeCountText;
        private ImageView deleteImage;
        private AutoRelativeLayout zanLayout;
        private AutoLinearLayout commentLayout;
        private ImageView zanImage;
        private ImageView commentImage;
        private TextView contentText;
        private TextView expandText;
        private AutoRelativeLayout documentLayout;
        private ImageView documentIcon;
        private TextView documentNameText;

        private TextView voiceSecondsText;
        private TextView playText;
        private AutoRelativeLayout playBgLayout;

        public TopicViewHolder(View itemView) {
            super(itemView);
            headerImage = itemView.findViewById(R.id.img_header);
            titleText = itemView.findViewById(R.id.tv_title);
            timeText = itemView.findViewById(R.id.tv_time);

            playLayout = itemView.findViewById(R.id.relative_play);

            imageRecycler = itemView.findViewById(R.id.recycler_img);
            // Keeps the nested picture grid from taking focus inside the outer list.
            imageRecycler.setFocusable(false);
            imageRecycler.setLayoutManager(new GridLayoutManager(MyApplication.getContext(), 3));

            seeCountText = itemView.findViewById(R.id.tv_see);
            deleteImage = itemView.findViewById(R.id.iv_del);
            zanLayout = itemView.findViewById(R.id.layout_zan);
            commentLayout = itemView.findViewById(R.id.layout_comment);
            zanImage = itemView.findViewById(R.id.img_zan);
            commentImage = itemView.findViewById(R.id.pinglun_img);

            contentText = itemView.findViewById(R.id.tv_content);
            expandText = itemView.findViewById(R.id.tv_all);
            voiceSecondsText = itemView.findViewById(R.id.answer_seconds);
            playText = itemView.findViewById(R.id.answer_btn_text);
            playBgLayout = itemView.findViewById(R.id.layout_bg_player);

            documentLayout = itemView.findViewById(R.id.layout_document);
            documentIcon = itemView.findViewById(R.id.iv_document_markimage);
            documentNameText = itemView.findViewById(R.id.tv_document_name);
        }
    }

    public interface OnDelClickListener {
        void onDelete(int position);
    }

    /**
     * Only one delete listener is held; a later call replaces the earlier one.
     */
    public void onDelClickListener(OnDelClickListener listener) {
        this.deleteListener = listener;
    }

    public interface OnPlayClickListener {
        void onPlay(TopicInfo topic);
    }

    /**
     * Only one play listener is held; a later call replaces it, and null turns play taps into
     * no-ops because bindItem checks for it.
     */
    public void setonPlayClickListener(OnPlayClickListener listener) {
        this.playListener = listener;
    }
}
