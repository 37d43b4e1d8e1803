/*
 * Shows each comment record as a swipeable row and passes clicks on its content area and on its
 * delete button to a listener that the owning screen sets. The position passed on is adjusted for
 * the list's refresh header. Each row created here registers this adapter as its sliding listener.
 * That lets the adapter track the one row whose menu is open: onMenuIsOpen records it, and
 * onDownOrMove closes it when a touch starts on a different row. The row's headline depends on
 * whether the comment was left on a dynamic post or is a reply, and the verb is passed for
 * recoloring.
 */
package com.lannovia.recordinterest_teacher.ui.workbench.allcomments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.model.bean.AllCommentInfo;
import com.lannovia.recordinterest_teacher.utils.TextColorUtils;
import com.lannovia.recordinterest_teacher.utils.imageload.ImageManager;
import com.jcodecraeer.xrecyclerview.slidingbutton.IonSlidingViewClickListener;
import com.jcodecraeer.xrecyclerview.slidingbutton.SlidingButtonView;
import com.jcodecraeer.xrecyclerview.slidingbutton.Utils;

import java.util.List;

public class AllCommentAdapter extends BaseRecyclerAdapter<AllCommentInfo> implements SlidingButtonView.IonSlidingButtonListener {
    public AllCommentAdapter(List<AllCommentInfo> data) {
        super(data);
    }

    /**
     * Null until setOnSlidingViewClickListener is called; both click handlers check for null, so
     * clicks before then are ignored.
     */
    private IonSlidingViewClickListener listener;
    /**
     * The row whose menu is currently open, or null. It is set in onMenuIsOpen and cleared only by
     * closeCurrentMenu.
     */
    private SlidingButtonView menuView = null;

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, int position) {
        AllCommentViewHolder viewHolder = (AllCommentViewHolder) holder;
        final AllCommentInfo info = mDataList.get(position);

        // Sizes the content area to the full screen width, so before any swipe it fills the
        // visible row by itself.
        viewHolder.contentLayout.getLayoutParams().width = Utils.getScreenWidth(MyApplication.getContext());
        // Position is read when the click happens rather than taken from the bind argument,
        // because holders are reused and rows can move after binding.
        viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // XRecyclerView 的刷新头占一个位置，所以减一
                int position = viewHolder.getLayoutPosition() - 1;
                if (listener != null) {
                    listener.onItemClick(view, position);
                }
            }
        });

        viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same header offset as the content click: the third data row sits at layout
                // position 3 and reports 2, which indexes the screen's list directly.
                int position = viewHolder.getLayoutPosition() - 1;
                if (listener != null) {
                    listener.onDeleteBtnCilck(view, position);
                }
            }
        });
        ImageManager.loadUrlHead(viewHolder.headerImage, info.getMyheader());
        // Only "1" selects the dynamic-post wording; any other value, including null, falls to the
        // reply wording, and writing the literal first avoids a null dereference.
        if ("1".equals(info.getDynamic())) {
            String nicker = info.getUnickname() + "评论了我的动态";
            // Passes the full line, the verb inside it and the main color resource to
            // TextColorUtils, and the result becomes the nickname text.
            viewHolder.nicknameText.setText(TextColorUtils.getNewString(nicker, "评论了", MyApplication.getContext().getResources().getColor(R.color.color_main_e36b61)));
        } else {
            String nicker = info.getUnickname() + "回复了我";
            viewHolder.nicknameText.setText(TextColorUtils.getNewString(nicker, "回复了", MyApplication.getContext().getResources().getColor(R.color.color_main_e36b61)));

        }
        viewHolder.infoText.setText(info.getInfo());
        viewHolder.createdText.setText(info.getCreated());
        // The two images come from different fields: headerImage is loaded from getMyheader as a
        // head image, while avatarImage is loaded from getUheader with rounded corners.
        ImageManager.loadCornersUrlImage(viewHolder.avatarImage, info.getUheader());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated without a parent, so the layout root's XML layout parameters are not applied;
        // the holder casts the root to SlidingButtonView, so the layout's root must be that type.
        View view = View.inflate(parent.getContext(), R.layout.adapter_allcomments, null);
        return new AllCommentViewHolder(view);
    }

    public void setOnSlidingViewClickListener(IonSlidingViewClickListener mlistener) {
        this.listener = mlistener;
    }

    @Override
    public void onMenuIsOpen(View view) {
        menuView = (SlidingButtonView) view;
    }

    @Override
    public void onDownOrMove(SlidingButtonView slidingButtonView) {
        // Runs when a touch goes down or moves on any row: if a different row's menu is open, that
        // menu is closed, so a second row cannot be swiped while another stays open.
        if (hasOpenMenu()) {
            //如果已打开的是其他菜单项，就先把它关闭
            if (menuView != slidingButtonView) {
                closeCurrentMenu();
            }
        }
    }

    /**
     * 关闭菜单
     */
    public void closeCurrentMenu() {
        // Precondition: a menu must be open; with menuView null this call throws a
        // NullPointerException, so callers check hasOpenMenu first, as onDownOrMove does.
        menuView.closeMenu();
        menuView = null;
    }

    /**
     * 判断是否有菜单打开
     *
     * @return 是否有菜单打开
     */
    public Boolean hasOpenMenu() {
        if (menuView != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * An inner class rather than a static one, because its constructor registers the enclosing
     * adapter as the row's sliding listener.
     */
    class AllCommentViewHolder extends RecyclerView.ViewHolder {
        ViewGroup contentLayout;
        ImageView deleteButton;
        private ImageView headerImage;
        private TextView nicknameText;
        private TextView infoText;
        private TextView createdText;
        private ImageView avatarImage;

        public AllCommentViewHolder(View itemView) {
            super(itemView);
            deleteButton = itemView.findViewById(R.id.tv_delete);
            contentLayout = itemView.findViewById(R.id.layout_content);
            headerImage = itemView.findViewById(R.id.image_header);
            nicknameText = itemView.findViewById(R.id.unickname);
            infoText = itemView.findViewById(R.id.info);
            createdText = itemView.findViewById(R.id.created);
            avatarImage = itemView.findViewById(R.id.uheader);
            ((SlidingButtonView) itemView).setSlidingButtonListener(AllCommentAdapter.this);

        }
    }
}
