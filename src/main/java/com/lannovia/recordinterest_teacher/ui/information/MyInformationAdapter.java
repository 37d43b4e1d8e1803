/*
 * Binds information items into swipeable rows whose content area covers the full screen width and
 * whose delete button is revealed by sliding. Each row's view is a SlidingButtonView that reports
 * to this adapter. The adapter keeps at most one row open: it records the row that opened and
 * closes it when a different row is pressed or moved. Taps on the content and on the delete button
 * are forwarded to the listener set through setItemClickListener, with a position adjusted to
 * index the data list.
 */
package com.lannovia.recordinterest_teacher.ui.information;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.model.bean.InformationInfo;
import com.lannovia.recordinterest_teacher.utils.imageload.ImageManager;
import com.lannovia.recordinterest_teacher.widget.RoundRectImageView;
import com.jcodecraeer.xrecyclerview.slidingbutton.IonSlidingViewClickListener;
import com.jcodecraeer.xrecyclerview.slidingbutton.SlidingButtonView;
import com.jcodecraeer.xrecyclerview.slidingbutton.Utils;

import java.util.List;

public class MyInformationAdapter extends BaseRecyclerAdapter<InformationInfo> implements SlidingButtonView.IonSlidingButtonListener {
    private IonSlidingViewClickListener itemClickListener;
    /**
     * The one row whose menu is currently open, or null when none is open; closeOpenedMenu relies
     * on it being set.
     */
    private SlidingButtonView openedButton = null;

    public MyInformationAdapter(List<InformationInfo> data) {
        super(data);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, int position) {
        final InformationInfo information = mDataList.get(position);
        final InformationViewHolder viewHolder = (InformationViewHolder) holder;
        // Stretches the content to the screen width so the delete button lies past the screen edge
        // until the row is slid.
        viewHolder.contentLayout.getLayoutParams().width = Utils.getScreenWidth(MyApplication.getContext());
        viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than bind time, which keeps the index
                // right after rows are removed. It is reduced by one for the list's header row at
                // layout position 0, so the first data row (layout position 1) maps to index 0.
                int pos = viewHolder.getLayoutPosition() - 1;
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, pos);
                }
            }
        });

        ((InformationViewHolder) holder).deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int pos = viewHolder.getLayoutPosition() - 1;
                if (itemClickListener != null) {
                    itemClickListener.onDeleteBtnCilck(v, pos);
                }
            }
        });

        ((InformationViewHolder) holder).titleView.setText(information.getTitle());
        ((InformationViewHolder) holder).timeView.setText(information.getAddtime());
        ((InformationViewHolder) holder).tagView.setText(information.getLabel());
        ((InformationViewHolder) holder).sourceView.setText("来源 " + information.getSource());
        ImageManager.loadUrlImage(((InformationViewHolder) holder).coverImage, information.getCover());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The view is inflated with no parent. The root of this layout must be a SlidingButtonView
        // because the holder casts itemView to it.
        View view = View.inflate(viewGroup.getContext(), R.layout.adapter_information_shoucang, null);
        return new MyInformationAdapter.InformationViewHolder(view);
    }

    class InformationViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView, timeView, tagView, sourceView;
        private RoundRectImageView coverImage;

        ImageView deleteButton;
        ViewGroup contentLayout;

        public InformationViewHolder(View itemView) {
            super(itemView);
            deleteButton = itemView.findViewById(R.id.tv_delete);
            contentLayout = itemView.findViewById(R.id.layout_content);

            titleView = itemView.findViewById(R.id.tv_title);
            timeView = itemView.findViewById(R.id.tv_time);
            tagView = itemView.findViewById(R.id.tv_tag);
            sourceView = itemView.findViewById(R.id.tv_from);
            coverImage = itemView.findViewById(R.id.iv_img);

            ((SlidingButtonView) itemView).setSlidingButtonListener(MyInformationAdapter.this);
        }
    }

    public void setItemClickListener(IonSlidingViewClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public void onMenuIsOpen(View view) {
        openedButton = (SlidingButtonView) view;
    }

    @Override
    public void onDownOrMove(SlidingButtonView slidingButtonView) {
        if (isMenuOpen()) {
            // Touching the already-open row leaves it open; touching any other row closes the open
            // one first.
            if (openedButton != slidingButtonView) {
                closeOpenedMenu();
            }
        }
    }

    /**
     * Must only be called while a menu is open, since it calls closeMenu on openedButton without a
     * null check. Afterwards no row is recorded as open.
     */
    public void closeOpenedMenu() {
        openedButton.closeMenu();
        openedButton = null;
    }

    public Boolean isMenuOpen() {
        if (openedButton != null) {
            return true;
        }
        return false;
    }
}
