/*
 * Binds CourseInfo rows to a list item that shows a cover, title, lecturer, release time, current
 * and struck-through original price, and a status badge. The owning screen sets keyword and type,
 * and bindItem reads both on every bind, so a change only reaches rows bound afterwards. Because
 * holders are recycled, the price, original price and badge are set in every branch, so a reused
 * holder does not keep the previous row's values.
 */
package com.lannovia.recordinterest_teacher.ui.workbench.mycircle.course;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest_teacher.model.bean.CourseInfo;
import com.lannovia.recordinterest_teacher.utils.DateUtil;
import com.lannovia.recordinterest_teacher.utils.imageload.ImageManager;

import java.util.List;

/**
 * 课程适配器
 */
public class CourseAdapter extends BaseRecyclerAdapter<CourseInfo> {

    /**
     * Search text to highlight in the title and lecturer name; null or empty turns highlighting
     * off.
     */
    private String keyword;
    /**
     * Listing type from the owning fragment; the value "3" makes every row's price read as free.
     */
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public CourseAdapter(List<CourseInfo> data) {
        super(data);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder viewHolder, int position) {
        // Holders always come from onCreateViewHolder below, so the cast holds.
        CourseViewHolder holder = (CourseViewHolder) viewHolder;
        // Hides the separator under the final row only, e.g. with 10 items at position 9.
        if (position == (mDataList.size() - 1))
            holder.divider.setVisibility(View.INVISIBLE);
        CourseInfo info = mDataList.get(position);
        // Appends an OSS image-processing query that asks for a fitted 250 by 140 thumbnail
        // instead of the full-size cover.
        ImageManager.loadHoriPlaceHolderUrlImage(holder.coverImage, info.getCover_pic() + "?x-oss-process=image/resize,m_mfit,h_140,w_250");

        // Three free cases are checked in order: type "3", an empty price, then a price that
        // parses to zero such as "0.00". Only otherwise is the price shown with a yuan sign. A
        // non-numeric price string makes Double.valueOf throw NumberFormatException.
        if (!TextUtils.isEmpty(type) && "3".equals(type)) {
            holder.priceText.setText("免费");
        } else if (TextUtils.isEmpty(info.getPrice())) {
            holder.priceText.setText("免费");
        } else if (Double.valueOf(info.getPrice()) == 0) {
            holder.priceText.setText("免费");
        } else {
            holder.priceText.setText("¥" + info.getPrice());
        }
        String title = info.getCourse_name();
        String teacher = info.getUnickname();
        if (!TextUtils.isEmpty(keyword)) {
            // highlight the search keyword as literal text
            title = title.replace(keyword, "<font color='#e36b61'>" + keyword + "</font>");
            teacher = teacher.replace(keyword, "<font color='#e36b61'>" + keyword + "</font>");
            // Html.fromHtml turns the inserted font tags into a red span; the plain branch below
            // skips parsing because no tags were added.
            holder.titleText.setText(Html.fromHtml(title));
            holder.teacherText.setText("主讲人: " + Html.fromHtml(teacher));
        } else {
            holder.titleText.setText(title);
            holder.teacherText.setText("主讲人: " + teacher);
        }
        String time = DateUtil.timestamp2Date(info.getRelease_time(), "yyyy-MM-dd HH:mm");
        holder.timeText.setText(time);
        // The original price is shown struck through only when it is present and nonzero, and
        // empty or zero hides it. The explicit VISIBLE restores a view that an earlier bind hid.
        if (!TextUtils.isEmpty(info.getOprice())) {
            if (Double.valueOf(info.getOprice()) == 0) {
                holder.oldPriceText.setVisibility(View.GONE);
            } else {
                holder.oldPriceText.setText("¥" + info.getOprice());
                // setFlags replaces the paint's whole flag set, so anti-aliasing is added back
                // alongside the strike-through.
                holder.oldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                holder.oldPriceText.setVisibility(View.VISIBLE);
            }
        } else {
            holder.oldPriceText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(info.getRelease_status())) {
            // Status codes map to badge drawables, and "5" and "6" share one. Any other or empty
            // value clears the background so a recycled holder does not keep the last row's badge.
            switch (info.getRelease_status()) {
                case "4":
                    holder.statusImage.setBackgroundResource(R.drawable.yugao);
                    break;
                case "5":
                case "6":
                    holder.statusImage.setBackgroundResource(R.drawable.zhibo);
                    break;
                case "7":
                    holder.statusImage.setBackgroundResource(R.drawable.huifang);
                    break;
                default:
                    holder.statusImage.setBackground(null);
            }
        } else {
            holder.statusImage.setBackground(null);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View view = View.inflate(viewGroup.getContext(), R.layout.adapter_course_common, null);
        return new CourseViewHolder(view);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Looks up the item's child views once per inflated row so that bindItem does not repeat
     * findViewById calls.
     */
    class CourseViewHolder extends RecyclerView.ViewHolder {

        private ImageView coverImage;
        private ImageView statusImage;
        private TextView titleText;
        private TextView priceText;
        private TextView oldPriceText;
        private TextView teacherText;
        private TextView timeText;
        private View divider;

        public CourseViewHolder(View view) {
            super(view);
            coverImage = view.findViewById(R.id.course_img);
            statusImage = view.findViewById(R.id.iv_course_status);
            titleText = view.findViewById(R.id.course_title);
            priceText = view.findViewById(R.id.course_price);
            oldPriceText = view.findViewById(R.id.course_price_not);
            teacherText = view.findViewById(R.id.course_teacher_name);
            timeText = view.findViewById(R.id.course_time);
            divider = view.findViewById(R.id.view_course_line);
        }
    }
}
