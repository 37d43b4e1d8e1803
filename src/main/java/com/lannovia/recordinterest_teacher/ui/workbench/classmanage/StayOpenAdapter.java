/*
 * Binds SmallClassListInfo rows into adapter_backlog_two views: cover, title with optional keyword
 * highlight, teacher, start time, price, type and choice badges, a per-row countdown and an action
 * button. Countdowns live in countDownMap keyed by the countdown TextView's hashCode. Rebinding a
 * recycled holder therefore cancels that view's previous timer before another starts, and
 * cancelAllCountDowns, called from StayOpenFragment.onDestroy, stops them all. The constructor tag
 * selects the status and button texts: "2" and "4" have branches. The button listener gets only
 * the bound position and looks the item up in its own list.
 */
package com.lannovia.recordinterest_teacher.ui.workbench.classmanage;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest_teacher.model.bean.SmallClassListInfo;
import com.lannovia.recordinterest_teacher.utils.CountDownUtil;
import com.lannovia.recordinterest_teacher.utils.imageload.ImageManager;

import java.util.List;

public class StayOpenAdapter extends BaseRecyclerAdapter<SmallClassListInfo> {

    /**
     * One entry per countdown TextView, not per data item, since the key is the view's hashCode.
     * Entries are cancelled but never removed.
     */
    private SparseArray<CountDownUtil> countDownMap = new SparseArray<>();
    /**
     * Holds the constructor's second argument; the fragments pass their type ("2" or "4"), and
     * bindItem switches on it.
     */
    private String tagId;
    /**
     * Set by the fragments to their tagId; when non-empty, its literal occurrences in the title
     * are highlighted.
     */
    private String filterKeyword;

    private OpenClassBtnClickListener openClassBtnListener;

    public StayOpenAdapter(List<SmallClassListInfo> data, String id) {
        super(data);
        tagId = id;
    }

    public void cancelAllCountDowns() {
        if (countDownMap == null) {
            return;
        }
        Log.e("TAG", "size :  " + countDownMap.size());
        int count = countDownMap.size();
        // SparseArray is walked by index with keyAt; each timer is cancelled but stays in the map.
        for (int i = 0; i < count; i++) {
            CountDownUtil downUtil = countDownMap.get(countDownMap.keyAt(i));
            if (downUtil != null) {
                downUtil.cancel();
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root, the row root's XML layout_ attributes are not turned into
        // LayoutParams.
        View view = View.inflate(parent.getContext(), R.layout.adapter_backlog_two, null);
        return new StayOpenViewHolder(view);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, final int position) {
        StayOpenViewHolder viewHolder = (StayOpenViewHolder) holder;
        SmallClassListInfo data = mDataList.get(position);
        ImageManager.loadUrlImage(viewHolder.ivCover, data.getPic());
        String name = data.getName();
        if (!TextUtils.isEmpty(filterKeyword)) {
            // The keyword is matched literally. Each match is wrapped in a red font tag, and the
            // title is then parsed as HTML.
            name = name.replace(filterKeyword, "<font color='#e36b61'>" + filterKeyword + "</font>");
            // Example: name "Art class" with keyword "Art" renders "Art" in red followed by "
            // class". With no keyword, the raw title is set without HTML parsing.
            viewHolder.tvTitle.setText(Html.fromHtml(name));
        } else {
            viewHolder.tvTitle.setText(name);
        }
        viewHolder.tvTeacher.setText("主讲人 " + data.getUnickname());
        viewHolder.tvTime.setText("创建时间 " + data.getStart());
        viewHolder.tvPrice.setText(data.getPrice());
        if (TextUtils.isEmpty(data.getTypes())) {
            viewHolder.tvQName.setVisibility(View.GONE);
        } else {
            viewHolder.tvQName.setText(data.getTypes());
        }
        // "1".equals keeps a null ischoice from throwing; any value other than "1" hides the
        // badge.
        if ("1".equals(data.getIschoice())) {
            viewHolder.tvIsChoice.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvIsChoice.setVisibility(View.GONE);
        }
        /** 课程倒计时 **/
        int time = data.getStime();
        Log.d("========", "" + time);
        // Example: stime 90 becomes 90000, passed with a 1000 step to a new CountDownUtil on this
        // row's countdown view. Any timer already tied to that view is cancelled first, so a
        // reused holder does not get two timers writing the same text.
        if (time > 0) {
            CountDownUtil downUtil = countDownMap.get(viewHolder.tvCountDown.hashCode());
            if (downUtil != null) {
                downUtil.cancel();
                downUtil = null;
            }
            downUtil = new CountDownUtil(time * 1000, 1000L, viewHolder.tvCountDown);
            downUtil.start();
            countDownMap.put(viewHolder.tvCountDown.hashCode(), downUtil);
        } else {
            // A timer still tied to this view from a previously bound item is cancelled before the
            // fixed 00:00:00 is written, so it cannot overwrite that text afterwards.
            CountDownUtil downUtil = countDownMap.get(viewHolder.tvCountDown.hashCode());
            if (downUtil != null) {
                downUtil.cancel();
            }
            viewHolder.tvCountDown.setText("00:00:00");
        }
        // The listener captures the position at bind time; with no listener registered, the button
        // gets no click handler here.
        if (openClassBtnListener != null) {
            viewHolder.tvStay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openClassBtnListener.onOpenClassBtnClick(position);
                }
            });
        }
        // Runs after the click listener is set, so the isopen "1" case can clear it with
        // setOnClickListener(null), leaving only that row's button inert.
        switch (tagId) {
            case "2"://待开课
                viewHolder.tvStatus.setText("待开课");
                if ("1".equals(data.getIsopen())) {
                    viewHolder.tvStay.setText("开课");
                    viewHolder.tvStay.setBackgroundResource(R.drawable.circle5_f3f3f3);
                    viewHolder.tvStay.setTextColor(Color.parseColor("#D2D2D2"));
                    viewHolder.tvStay.setOnClickListener(null);
                } else if ("0".equals(data.getIsopen())) {
                    viewHolder.tvStay.setBackgroundResource(R.drawable.circle5_e36b61);
                    viewHolder.tvStay.setTextColor(Color.parseColor("#ffffff"));
                    viewHolder.tvStay.setText("开课");
                }
                break;
            case "4"://邀请中
                // teacherstatus "0" and "1" set the status and button texts; any other value
                // changes neither.
                if ("0".equals(data.getTeacherstatus())) {//待接受
                    viewHolder.tvStatus.setText("待接受");
                    viewHolder.tvStay.setText("接受邀请");
                } else if ("1".equals(data.getTeacherstatus())) {//已接受
                    viewHolder.tvStatus.setText("待开课");
                    viewHolder.tvStay.setText("进入");
                }
                break;
        }
    }

    /**
     * Must be set before rows are bound; rows bound earlier get the handler only when they are
     * bound again.
     */
    public void setOnOpenClassBtnClickListener(OpenClassBtnClickListener openClassBtnListener) {
        this.openClassBtnListener = openClassBtnListener;
    }

    public void setFilterKeyword(String filterKeyword) {
        this.filterKeyword = filterKeyword;
    }

    /**
     * Reports only the adapter position; the caller reads the item from its own list.
     */
    public interface OpenClassBtnClickListener {
        void onOpenClassBtnClick(int position);
    }

    class StayOpenViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivCover;
        private TextView tvTitle;
        private TextView tvTeacher;
        private TextView tvTime;
        private TextView tvPrice;
        private TextView tvStatus;
        private TextView tvStay;
        private TextView tvCountDown;
        private TextView tvIsChoice;
        private TextView tvQName;

        public StayOpenViewHolder(View view) {
            super(view);
            ivCover = view.findViewById(R.id.image_title);
            tvTitle = view.findViewById(R.id.tv_title);
            tvTeacher = view.findViewById(R.id.tv_teacher);
            tvTime = view.findViewById(R.id.tv_time);
            tvPrice = view.findViewById(R.id.tv_price);
            tvStatus = view.findViewById(R.id.text1);
            tvStay = view.findViewById(R.id.tv_stay);
            tvCountDown = view.findViewById(R.id.tv_dwontime);
            tvIsChoice = view.findViewById(R.id.tv_ischoice);
            tvQName = view.findViewById(R.id.tv_qname);
        }
    }

}
