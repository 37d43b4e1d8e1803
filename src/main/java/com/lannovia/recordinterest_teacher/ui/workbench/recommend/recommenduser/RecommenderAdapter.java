/*
 * Binds recommender rows that slide sideways to reveal a delete button, and keeps at most one
 * row's menu open at a time. Each row's root is a SlidingButtonView that reports to this adapter.
 * onMenuIsOpen records the open row in openedButton, and onDownOrMove closes it when another row
 * is touched. Content and delete taps are forwarded to the IonSlidingViewClickListener with an
 * index into the data list rather than an adapter position.
 */
package com.lannovia.recordinterest_teacher.ui.workbench.recommend.recommenduser;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.model.bean.MyRecommendUserInfo;
import com.lannovia.recordinterest_teacher.utils.imageload.ImageManager;
import com.jcodecraeer.xrecyclerview.slidingbutton.IonSlidingViewClickListener;
import com.jcodecraeer.xrecyclerview.slidingbutton.SlidingButtonView;
import com.jcodecraeer.xrecyclerview.slidingbutton.Utils;

import java.util.List;

/**
 * description：我的推荐员列表（可侧滑删除）
 */
public class RecommenderAdapter extends BaseRecyclerAdapter<MyRecommendUserInfo> implements SlidingButtonView.IonSlidingButtonListener {

    private IonSlidingViewClickListener itemClickListener;
    /**
     * The row whose menu is currently open, or null; closeOpenedMenu needs it to be non-null.
     */
    private SlidingButtonView openedButton = null;

    public RecommenderAdapter(List<MyRecommendUserInfo> items) {
        super(items);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, final int position) {
        final RecommenderViewHolder viewHolder = (RecommenderViewHolder) holder;
        MyRecommendUserInfo userInfo = mDataList.get(position);

        ImageManager.loadUrlHead(viewHolder.headerImage, userInfo.getUheader());
        viewHolder.titleText.setText(userInfo.getUnickname());
        // Counts are joined into the text as they come from the bean; for example, 3 and 1 give
        // "线上推荐3个，VIP卡激活1个".
        viewHolder.numText.setText("线上推荐" + userInfo.getOnline() + "个，VIP卡激活" + userInfo.getVipCardNum() + "个");

        // The content is stretched to the full screen width, so the delete button lies past the
        // visible edge until the row is slid.
        viewHolder.contentLayout.getLayoutParams().width = Utils.getScreenWidth(MyApplication.getContext());
        viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 减去 XRecyclerView 的刷新头
                int currentPosition = viewHolder.getLayoutPosition() - 1;
                // The index is taken at tap time, not bind time, so it reflects the row's current
                // place; the first data row sits at layout position 1 and yields 0.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, currentPosition);
                }
            }
        });
        viewHolder.deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same header offset as the content tap, so both callbacks receive indexes into
                // the data list.
                int currentPosition = viewHolder.getLayoutPosition() - 1;
                if (itemClickListener != null) {
                    itemClickListener.onDeleteBtnCilck(v, currentPosition);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.adapter_my_recommenduser, null);
        return new RecommenderViewHolder(view);
    }

    public void setItemClickListener(IonSlidingViewClickListener listener) {
        itemClickListener = listener;
    }


    class RecommenderViewHolder extends RecyclerView.ViewHolder {

        private ImageView headerImage;
        private TextView titleText;
        private TextView numText;
        private ImageView deleteImage;
        private ViewGroup contentLayout;

        /**
         * The inflated root must be a SlidingButtonView, because the constructor casts it to
         * register this adapter for its menu events.
         */
        public RecommenderViewHolder(View view) {
            super(view);

            headerImage = view.findViewById(R.id.image_header);
            titleText = view.findViewById(R.id.tv_title);
            numText = view.findViewById(R.id.tv_num);
            deleteImage = view.findViewById(R.id.tv_delete);

            contentLayout = view.findViewById(R.id.layout_content);

            ((SlidingButtonView) view).setSlidingButtonListener(RecommenderAdapter.this);
        }
    }

    @Override
    public void onMenuIsOpen(View view) {
        openedButton = (SlidingButtonView) view;
    }

    @Override
    public void onDownOrMove(SlidingButtonView slidingButtonView) {
        // Touching the row that is already open leaves it alone, so its own delete button can
        // still be tapped.
        if (hasOpenedMenu() && openedButton != slidingButtonView) {
            closeOpenedMenu();
        }
    }

    /**
     * Callers must check hasOpenedMenu first; clearing the field afterwards records that no menu
     * is open.
     */
    public void closeOpenedMenu() {
        openedButton.closeMenu();
        openedButton = null;
    }

    public Boolean hasOpenedMenu() {
        if (openedButton != null) {
            return true;
        }
        return false;
    }
}
