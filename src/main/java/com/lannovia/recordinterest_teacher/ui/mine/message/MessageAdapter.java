/*
 * Binds message records to swipeable rows whose delete button appears when the row is slid open.
 * Each row's root is a SlidingButtonView that reports back to this adapter. The adapter remembers
 * the one row whose menu is open in openedMenuView and closes it when a touch begins on a
 * different row. Clicks on a row's content or delete button go to the listener set through
 * setSlidingClickListener, with the row's layout position less one as the index.
 */
package com.lannovia.recordinterest_teacher.ui.mine.message;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.model.bean.MessageInfo;
import com.jcodecraeer.xrecyclerview.slidingbutton.IonSlidingViewClickListener;
import com.jcodecraeer.xrecyclerview.slidingbutton.SlidingButtonView;
import com.jcodecraeer.xrecyclerview.slidingbutton.Utils;

import java.util.List;

public class MessageAdapter extends BaseRecyclerAdapter<MessageInfo> implements SlidingButtonView.IonSlidingButtonListener {
    private IonSlidingViewClickListener itemClickListener;
    /**
     * The row whose delete menu is open, or null when none is; set by onMenuIsOpen and cleared by
     * closeOpenMenu.
     */
    private SlidingButtonView openedMenuView = null;

    public MessageAdapter(List<MessageInfo> data) {
        super(data);
    }

    @Override
    protected void bindItem(final RecyclerView.ViewHolder holder, int i) {
        final MessageViewHolder viewHolder = (MessageViewHolder) holder;
        final MessageInfo info = mDataList.get(i);
        // The content area is sized to the screen width each time the row is bound.
        viewHolder.contentLayout.getLayoutParams().width = Utils.getScreenWidth(MyApplication.getContext());
        viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read when the click happens, not at bind time, so it follows the
                // row's current place; for example, layout position 3 gives index 2.
                int i = viewHolder.getLayoutPosition() - 1;
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, i);
                }
            }
        });
        viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int i = viewHolder.getLayoutPosition() - 1;
                if (itemClickListener != null) {
                    itemClickListener.onDeleteBtnCilck(v, i);
                }
            }
        });

        // The tag icon shows only when mread is exactly "0"; a null mread hides it because the
        // comparison is made on the literal.
        if ("0".equals(info.getMread())) {
            viewHolder.tagIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tagIcon.setVisibility(View.GONE);
        }
        viewHolder.titleText.setText(info.getMtype());
        viewHolder.descText.setText(info.getMcontent());
        viewHolder.timeText.setText(info.getMcreated());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = View.inflate(viewGroup.getContext(), R.layout.adapter_message, null);
        return new MessageViewHolder(view);
    }

    public void setSlidingClickListener(IonSlidingViewClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * 删除菜单打开信息接收
     */
    @Override
    public void onMenuIsOpen(View view) {
        openedMenuView = (SlidingButtonView) view;
    }

    /**
     * 其他滑动发生时处理
     */
    @Override
    public void onDownOrMove(SlidingButtonView slidingButtonView) {
        if (hasOpenMenu()) {
            // A touch on the row that is already open leaves it open; only a touch on another row
            // closes it.
            if (openedMenuView != slidingButtonView) {
                closeOpenMenu();
            }
        }
    }

    /**
     * Expects an open menu, since a null openedMenuView would throw here; onDownOrMove checks
     * hasOpenMenu before calling it.
     */
    public void closeOpenMenu(){
        openedMenuView.closeMenu();
        openedMenuView = null;
    }

    /**
     * 判断是否有菜单打开
     */
    public Boolean hasOpenMenu() {
        if (openedMenuView != null) {
            return true;
        }
        return false;
    }

    class MessageViewHolder extends RecyclerView.ViewHolder {
        ImageView deleteButton;
        ViewGroup contentLayout;
        private ImageView tagIcon;
        private TextView titleText;
        private TextView descText;
        private TextView timeText;

        public MessageViewHolder(View view) {
            super(view);
            deleteButton = view.findViewById(R.id.tv_delete);
            contentLayout = view.findViewById(R.id.layout_content);
            tagIcon = view.findViewById(R.id.iv_tag);
            titleText = view.findViewById(R.id.tv_title);
            descText = view.findViewById(R.id.tv_desc);
            timeText = view.findViewById(R.id.tv_time);

            ((SlidingButtonView) view).setSlidingButtonListener(MessageAdapter.this);
        }
    }
}
