/*
 * Generic RecyclerView adapter that keeps a list of items and leaves view creation and item
 * binding to subclasses. onBindViewHolder first calls the subclass's bindItem and then attaches
 * click and long-click handlers that report the position and item. The list-changing helpers edit
 * mDataList in place and refresh the whole list with notifyDataSetChanged; setData only swaps the
 * reference.
 */
package com.lannovia.recordinterest_teacher.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.lannovia.recordinterest_teacher.utils.ClickUtil;
import com.lannovia.recordinterest_teacher.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：BaseRecyclerAdapter
 */

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context mContext;

    private OnItemClickListener<T> mItemClickListener;
    private OnItemHolderClickListener<T> mItemChildClickListener;
    private OnItemLongClickListener<T> mItemLongClickListener;

    /**
     * The constructor assigns the caller's list object itself, so changes made here are visible to
     * the caller and the reverse; a null list reads as zero items in getItemCount.
     */
    protected List<T> mDataList = new ArrayList<>();

    /*========Setter/Getter方法========*/
    public OnItemHolderClickListener<T> getOnItemHolderClickListener() {
        return mItemChildClickListener;
    }

    public void setOnItemHolderClickListener(OnItemHolderClickListener<T> onItemChildClickListener) {
        this.mItemChildClickListener = onItemChildClickListener;
    }

    public OnItemClickListener<T> getOnItemClickListener() {
        return mItemClickListener;
    }

    public OnItemLongClickListener<T> getOnItemLongClickListener() {
        return mItemLongClickListener;
    }

    /**
     * 构造方法
     *
     * @param dataList
     */
    public BaseRecyclerAdapter(List<T> dataList) {
        mDataList = dataList;
    }

    public void setData(List<T> data) {
        // Does not notify, so the caller must call notifyDataSetChanged before the list is
        // redrawn.
        mDataList = data;
    }

    public void addItem(T t) {
        // Null items are ignored, so the list never receives a null through this method.
        if (t != null) {
            mDataList.add(t);
            notifyDataSetChanged();
        }
    }

    /**
     * 数据扩充.
     * @param data
     */
    public void appendData(List<T> data) {
        // Null or empty input returns without changing the list or notifying.
        if (data == null || data.size() <= 0) {
            return;
        } else {
            mDataList.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * 数据替换.
     * @param data
     */
    public void replaceData(List<T> data) {
        // The adapter's own list is kept as is, since clearing it first would leave addAll
        // nothing to copy.
        if (data != null && data == mDataList) {
            notifyDataSetChanged();
            return;
        }
        mDataList.clear();
        // Null or empty input leaves the adapter empty but still notifies, so the old rows
        // disappear.
        if (data == null || data.size() <= 0) {
            notifyDataSetChanged();
            return;
        } else {
            mDataList.addAll(data);
            notifyDataSetChanged();
        }
    }

    public void removeItem(int position) {
        // The position must be within range, because List.remove throws IndexOutOfBoundsException
        // otherwise.
        mDataList.remove(position);
        notifyDataSetChanged();
    }

    public void clearData() {
        mDataList.clear();
        notifyDataSetChanged();
    }

    /**
     * 为RecyclerView的Item设置监听
     *
     * @param itemClickListener
     */
    public void setOnItemClickListener(OnItemClickListener<T> itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener<T> itemLongClickListener) {
        this.mItemLongClickListener = itemLongClickListener;
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // 加载每一项item
        bindItem(holder, position);
        // 绑定Item的事件
        bindItemListeners(holder, position);
    }

    /**
     * 绑定item的控件的事件
     *
     * @param holder
     * @param position
     */
    private void bindItemListeners(final RecyclerView.ViewHolder holder, final int position) {

        // The position is the one captured at bind time; the list helpers here (except setData)
        // call notifyDataSetChanged, which rebinds and refreshes it.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("===","===onClick===");
                // The holder listener takes precedence: when it is set, the item click listener is
                // never called and the double-click guard is skipped.
                if (mItemChildClickListener != null) {
                    mItemChildClickListener.onItemHolderClick(holder, v, position, mDataList.get(position));
                }else {//防止快速快速双击
                    if (ClickUtil.isFastDoubleClick()) {
                        Logger.e("onClick: isFastDoubleClick"  );
                        return;
                    }
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(v, position, mDataList.get(position));
                    }
                }
            }
        });
        // Attached only if a listener is already set at bind time, so a listener set later takes
        // effect on the next bind.
        if (mItemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return mItemLongClickListener.onItemLongClick(v, position, mDataList.get(position));
                }
            });
        }
    }

    /**
     * 给RecyclerView项加载数据
     *
     * @param holder
     * @param position
     */
    protected abstract void bindItem(RecyclerView.ViewHolder holder, final int position);

    /**
     * 获取每项item的ID
     *
     * @param position item索引
     * @return
     */
    @Override
    public long getItemId(final int position) {
        // The id equals the position, so an item's id changes when items before it are added or
        // removed.
        return position;
    }

    /**
     * RecyclerView的项的点击事件
     *
     * @param <T>
     */
    public interface OnItemClickListener<T> {
        void onItemClick(View view, int position, T object);
    }

    public interface OnItemLongClickListener<T> {
        boolean onItemLongClick(View view, int position, T object);
    }

    /**
     * RecyclerView的项中的控件的点击事件
     *
     * @param <T>
     */
    public interface OnItemHolderClickListener<T> {
        public void onItemHolderClick(RecyclerView.ViewHolder holder, View v, int position, T mDataList);
    }
}
