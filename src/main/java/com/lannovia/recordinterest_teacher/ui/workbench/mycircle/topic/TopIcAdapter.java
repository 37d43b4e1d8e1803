/*
 * A RecyclerView adapter that turns each TopicInfo in the list into one post card: a title, body
 * text, avatar, time, view count, images, comments, likes, an optional voice clip and an optional
 * attached document. Most user actions are not handled here. They are passed as positions, or as
 * the TopicInfo itself, to listener interfaces that the host registers through the setter methods.
 * Listeners and the keyword are read inside bindItem, so a change reaches only rows bound after
 * it. The one action handled here is opening the attached document, which either starts the file
 * display activity or shows a toast.
 */
package com.lannovia.recordinterest_teacher.ui.workbench.mycircle.topic;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.model.bean.TopicInfo;
import com.lannovia.recordinterest_teacher.ui.chat.groupui.GridSpacingItemDecoration;
import com.lannovia.recordinterest_teacher.ui.workbench.ImageAdapter;
import com.lannovia.recordinterest_teacher.ui.workbench.comment.CommentChildAdapter;
import com.lannovia.recordinterest_teacher.ui.workbench.mycircle.document.FileDisplayActivityV2;
import com.lannovia.recordinterest_teacher.utils.DateUtil;
import com.lannovia.recordinterest_teacher.utils.ToastUtil;
import com.lannovia.recordinterest_teacher.utils.imageload.ImageManager;
import com.lannovia.recordinterest_teacher.widget.ExpandTextView;
import com.lannovia.recordinterest_teacher.widget.PraiseListView;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * BaseRecyclerAdapter supplies mDataList and mContext and calls bindItem for each position, while
 * onCreateViewHolder below supplies the holder that bindItem casts to TopicViewHolder.
 */
public class TopIcAdapter extends BaseRecyclerAdapter<TopicInfo> {

    private String userId;
    /**
     * Only "0" makes the delete icon visible in bindItem. There is no setter, so it stays fixed
     * for the adapter's lifetime.
     */
    private String mode;
    /**
     * When non-empty, each literal occurrence in the body and title is wrapped in a colored font
     * tag. When null or empty, both are shown as plain text.
     */
    private String keyword;
    private Map<Integer, CommentChildAdapter> commentAdapters = new HashMap<>();
    private OnBtnClickListener onBtnClickListener;
    private OnHeaderClickListener onHeaderClickListener;
    private PlayClickListener playClickListener;
    private OnDelClickListener onDelClickListener;

    /**
     * The list becomes mDataList in the base class. The context is kept in mContext so the
     * document click can start an activity from it.
     */
    public TopIcAdapter(Context context, List<TopicInfo> list, String userId, String mode) {
        super(list);
        this.userId = userId;
        this.mode = mode;
        this.mContext = context;
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, final int position) {
        TopicViewHolder tholder = (TopicViewHolder) holder;
        final TopicInfo info = mDataList.get(position);

        String content = info.getInfo();
        String name = info.getName();
        // Pattern.quote makes regex characters in the keyword literal, and quoteReplacement
        // escapes "$" and "\" in the replacement. For example, keyword "a+b" and body "x a+b y"
        // become "x <font color='#e36b61'>a+b</font> y", which Html.fromHtml renders with "a+b"
        // colored. Matching is case-sensitive.
        if (!TextUtils.isEmpty(keyword)) {
            //高亮关键字
            String contentHtml = content.replaceAll(Pattern.quote(keyword), "<font color='#e36b61'>" + Matcher.quoteReplacement(keyword) + "</font>");
            tholder.contentText.setText(Html.fromHtml(contentHtml));
            String nameHtml = name.replaceAll(Pattern.quote(keyword), "<font color='#e36b61'>" + Matcher.quoteReplacement(keyword) + "</font>");
            tholder.titleText.setText(Html.fromHtml(nameHtml));
        } else {
            tholder.contentText.setText(content);
            tholder.titleText.setText(name);
        }

        //头像
        ImageManager.loadUrlHead(tholder.headerImage, info.getUheader());
        tholder.timeText.setText(info.getCreated());
        // The raw seecount value is shown followed by a fixed suffix. For example, 12 is shown as
        // "12人浏览".
        tholder.seeCountText.setText(info.getSeecount() + "人浏览");

        // The click reports the bound position to the delete listener.
        if ("0".equals(mode)) {
            tholder.deleteIcon.setVisibility(View.VISIBLE);
            tholder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDelClickListener.onDelClick(position);
                }
            });
        }
        // An ishost of "1" selects one badge. Any other value, including null, selects the other.
        // The badge is drawn to the right of the title with 4 px of padding.
        if ("1".equals(info.getIshost())) {
            Drawable drawable = MyApplication.getContext().getResources().getDrawable(R.drawable.quanzhu);
            tholder.titleText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            tholder.titleText.setCompoundDrawablePadding(4);
        } else {
            Drawable drawable = MyApplication.getContext().getResources().getDrawable(R.drawable.jiabin);
            tholder.titleText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            tholder.titleText.setCompoundDrawablePadding(4);
        }

        if ("1".equals(info.getIszan())) {
            tholder.zanIcon.setImageResource(R.drawable.zan_xz);
        } else {
            tholder.zanIcon.setImageResource(R.drawable.zan);
        }
        // Unlike the comment and header listeners, this listener is checked for null at click
        // time. So a listener registered after binding still receives like clicks.
        tholder.zanIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBtnClickListener != null) onBtnClickListener.onZanClick(position);
            }
        });
        // A new ImageAdapter is created on every bind. The three-column grid layout was set once
        // in the holder.
        ImageAdapter imageAdapter = new ImageAdapter(info.getPics(), true);
        tholder.recyclerImg.setAdapter(imageAdapter);

        // A new CommentChildAdapter is created for each bind that has comments. When there are
        // none, the comment block is hidden and the like divider is made invisible.
        if (info.getCommlist().size() > 0) {
            tholder.commentLayout.setVisibility(View.VISIBLE);
            CommentChildAdapter commentAdapter = new CommentChildAdapter(info.getCommlist(), false);
            tholder.recyclerComments.setAdapter(commentAdapter);
        } else {
            tholder.commentLayout.setVisibility(View.GONE);
            tholder.zanLine.setVisibility(View.INVISIBLE);
        }
        // More than three comments shows the "look more" button. For example, three comments leave
        // it hidden and four make it visible. No click listener is set on it in this adapter.
        if (info.getCommlist().size() > 3) {
            tholder.lookMoreButton.setVisibility(View.VISIBLE);
        } else {
            tholder.lookMoreButton.setVisibility(View.GONE);
        }

        List<String> zanlist = info.getZanlist();
        // zancount is parsed only when the like list is non-empty. A non-numeric string there
        // throws NumberFormatException from inside the bind.
        if (zanlist.size() > 0) {
            int zanCount = Integer.parseInt(info.getZancount());
            tholder.zanLayout.setVisibility(View.VISIBLE);
            tholder.praiseListView.setData(zanlist, zanCount);
        } else {
            tholder.zanLayout.setVisibility(View.GONE);
        }
        // With no voice URL the player is hidden. Otherwise the duration is formatted by
        // DateUtil.secondToMinite, and the click passes the whole TopicInfo rather than a
        // position.
        if (TextUtils.isEmpty(info.getVoice())) {
            tholder.playLayout.setVisibility(View.GONE);
        } else {
            tholder.playLayout.setVisibility(View.VISIBLE);
            tholder.secondsText.setText(DateUtil.secondToMinite(info.getSecond()));
            // The label is set on every bind, so text changed on this view elsewhere is
            // overwritten when the holder is rebound.
            tholder.playBtnText.setText("点击播放");
            tholder.playBgLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playClickListener.onPlayClick(info);
                }
            });
        }
        // The comment and header listeners are attached only if they are already set when the row
        // binds. Rows bound before registration get no handler for these views.
        if (onBtnClickListener != null) {
            tholder.commentIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBtnClickListener.onCommentClick(position);
                }
            });
        }

        if (onHeaderClickListener != null) {
            tholder.headerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onHeaderClickListener.onHeaderClick(position);
                }
            });
        }

        // The document block appears only when all four fields (file, size, name and type) are
        // non-empty. A type outside the switch leaves whatever image the view already held.
        if (!TextUtils.isEmpty(info.getFile()) && !TextUtils.isEmpty(info.getFilesize())
                && !TextUtils.isEmpty(info.getFilename()) && !TextUtils.isEmpty(info.getFiletype())) {

            switch (info.getFiletype()) {
                case "docx":
                case "doc":
                    tholder.documentMarkImage.setImageResource(R.drawable.word);
                    break;
                case "xls":
                case "xlsx":
                    tholder.documentMarkImage.setImageResource(R.drawable.excle);
                    break;
                case "ppt":
                case "pptx":
                    tholder.documentMarkImage.setImageResource(R.drawable.ppt);
                    break;
                case "pdf":
                    tholder.documentMarkImage.setImageResource(R.drawable.pdf);
                    break;
                case "txt":
                    tholder.documentMarkImage.setImageResource(R.drawable.txt);
                    break;
            }
            tholder.documentName.setText(info.getFilename());

            // All three document views share the same click behavior. An isbuy of "1" opens
            // FileDisplayActivityV2 with the file URL, name, size and type. Anything else shows a
            // toast asking the user to subscribe first.
            tholder.documentName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("1".equals(info.getIsbuy())) {
                        FileDisplayActivityV2.actionStart(mContext, info.getFile(), info.getFilename(), info.getFilesize(), info.getFiletype());
                    } else {
                        ToastUtil.show("请先订阅相关专家圈");
                    }
                }
            });
            tholder.documentMarkImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("1".equals(info.getIsbuy())) {
                        FileDisplayActivityV2.actionStart(mContext, info.getFile(), info.getFilename(), info.getFilesize(), info.getFiletype());
                    } else {
                        ToastUtil.show("请先订阅相关专家圈");
                    }
                }
            });
            tholder.documentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("1".equals(info.getIsbuy())) {
                        FileDisplayActivityV2.actionStart(mContext, info.getFile(), info.getFilename(), info.getFilesize(), info.getFiletype());
                    } else {
                        ToastUtil.show("请先订阅相关专家圈");
                    }
                }
            });
            tholder.documentLayout.setVisibility(View.VISIBLE);
        } else {
            tholder.documentLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflate is given no parent, so layout parameters on the root of the XML layout are
        // not applied to the row.
        View view = View.inflate(parent.getContext(), R.layout.adapter_topic_v2, null);
        return new TopicViewHolder(view);
    }

    public void setOnBtnClickListener(OnBtnClickListener clickListener) {
        this.onBtnClickListener = clickListener;
    }

    public void setOnHeaderClickListener(OnHeaderClickListener clickListener) {
        this.onHeaderClickListener = clickListener;
    }

    public void setonPlayClickListener(PlayClickListener playListener) {
        this.playClickListener = playListener;
    }

    /**
     * Despite the name, this method registers the delete listener. The delete click calls that
     * listener, so it receives positions only after this is called.
     */
    public void onDelClickListener(OnDelClickListener delClickListener) {
        this.onDelClickListener = delClickListener;
    }

    /**
     * The keyword is read only in bindItem. Rows already on screen keep their old highlighting
     * until they are rebound.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Both callbacks receive the adapter position the row had when it was bound, not the
     * TopicInfo.
     */
    public interface OnBtnClickListener {
        void onZanClick(int position);

        void onCommentClick(int position);
    }

    public interface OnHeaderClickListener {
        void onHeaderClick(int position);
    }

    public interface PlayClickListener {
        void onPlayClick(TopicInfo info);
    }

    public interface OnDelClickListener {
        void onDelClick(int position);
    }

    /**
     * Looks up every child view once per inflated row. The nested lists get their layout managers
     * and spacing decoration here, so repeated binds do not add them again.
     */
    class TopicViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView recyclerImg;
        private RecyclerView recyclerComments;
        private ImageView commentIcon;
        private AutoRelativeLayout zanLayout;
        private AutoLinearLayout commentLayout;
        private TextView lookMoreButton;
        private ImageView headerImage;
        private ExpandTextView contentText;
        private TextView titleText;
        private TextView timeText;
        private TextView seeCountText;
        private ImageView zanIcon;
        private AutoRelativeLayout playLayout;
        private TextView secondsText;
        private TextView playBtnText;
        private AutoRelativeLayout playBgLayout;
        private View zanLine;
        private ImageView deleteIcon;
        private PraiseListView praiseListView;
        private AutoRelativeLayout documentLayout;
        private ImageView documentMarkImage;
        private TextView documentName;

        public TopicViewHolder(View view) {
            super(view);
            recyclerImg = view.findViewById(R.id.recycler_img);
            // The nested list is not focusable, so it does not take focus away from the outer
            // list.
            recyclerImg.setFocusable(false);
            //设置布局管理器
            recyclerImg.setLayoutManager(new GridLayoutManager(MyApplication.getContext(), 3));
            recyclerImg.addItemDecoration(new GridSpacingItemDecoration(3, 10, false));

            recyclerComments = view.findViewById(R.id.recycler_comments);
            recyclerComments.setFocusable(false);
            // Comments are stacked vertically. Their adapter is replaced on each bind, but this
            // layout manager is kept.
            recyclerComments.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));

            commentIcon = view.findViewById(R.id.pinglun_img);
            zanLayout = view.findViewById(R.id.layout_zan);
            commentLayout = view.findViewById(R.id.layout_comment);
            lookMoreButton = view.findViewById(R.id.btn_lookmore);

            headerImage = view.findViewById(R.id.img_header);
            titleText = view.findViewById(R.id.tv_title);
            timeText = view.findViewById(R.id.tv_time);
            seeCountText = view.findViewById(R.id.tv_seecount);
            zanIcon = view.findViewById(R.id.img_zan);
            playLayout = view.findViewById(R.id.relative_play);
            secondsText = view.findViewById(R.id.answer_seconds);
            playBtnText = view.findViewById(R.id.answer_btn_text);
            playBgLayout = view.findViewById(R.id.layout_bg_player);
            zanLine = view.findViewById(R.id.line_zan);
            deleteIcon = view.findViewById(R.id.iv_del);
            praiseListView = view.findViewById(R.id.praiseListView);
            contentText = view.findViewById(R.id.tv_expand);

            documentLayout = view.findViewById(R.id.layout_document);
            documentMarkImage = view.findViewById(R.id.iv_document_markimage);
            documentName = view.findViewById(R.id.tv_document_name);
        }
    }

}
