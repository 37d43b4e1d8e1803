/*
 * Binds teacher records into list rows. Each row shows an avatar, the nickname with an optional
 * keyword highlight, a contract tag, the position, subscription and urgent markers, up to three
 * service provinces and type tags, a discount, a price, and a button that opens the teacher's
 * answers. Every optional view is explicitly shown or hidden on each bind, because RecyclerView
 * reuses holders and a row must not inherit visibility from an earlier teacher. A keyword set
 * through setKeyword applies only to rows bound afterwards.
 */
package com.lannovia.recordinterest_teacher.ui.teacher;

import android.content.Intent;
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
import com.lannovia.recordinterest_teacher.model.bean.TeacherInfo;
import com.lannovia.recordinterest_teacher.ui.backlog.answer.HisAnswerActivity;
import com.lannovia.recordinterest_teacher.utils.imageload.ImageManager;

import java.util.List;

public class TeacherAdapter extends BaseRecyclerAdapter<TeacherInfo> {

    private String keyword;

    public TeacherAdapter(List<TeacherInfo> list) {
        super(list);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, final int position) {
        TeacherViewHolder viewHolder = (TeacherViewHolder) holder;
        final TeacherInfo teacher = mDataList.get(position);
        ImageManager.loadUrlHead(viewHolder.headerImage, teacher.getUheader());

        String nickname = teacher.getUnickname();
        // Every literal occurrence of the keyword is wrapped in a coloured font tag and rendered
        // through Html.fromHtml; for example, the nickname abcab with keyword ab gets both
        // occurrences highlighted. A null or empty keyword shows the plain nickname.
        if (!TextUtils.isEmpty(keyword)) {
            // 高亮关键字（按字面匹配）
            String changeText = nickname.replace(keyword, "<font color='#e36b61'>" + keyword + "</font>");
            viewHolder.nameText.setText(Html.fromHtml(changeText));
        } else {
            viewHolder.nameText.setText(nickname);
        }
        // Only the string "1" counts as contracted; anything else, including null, gets the blue
        // certified tag.
        if ("1".equals(teacher.getTcontract())) {
            viewHolder.tagText.setText("签约");
            viewHolder.tagText.setBackgroundResource(R.drawable.bg_tag_red);
        } else {
            viewHolder.tagText.setText("认证");
            viewHolder.tagText.setBackgroundResource(R.drawable.bg_tag_blue);
        }
        viewHolder.infoText.setText(teacher.getTposition());
        // 是否支持加急，是否为包月会员
        if ("0".equals(teacher.getIsbuy())) {
            viewHolder.subscribeTag.setVisibility(View.GONE);
        } else {
            viewHolder.subscribeTag.setVisibility(View.VISIBLE);
        }
        if ("0".equals(teacher.getTurgent())) {
            viewHolder.fastTag.setVisibility(View.GONE);
        } else {
            viewHolder.fastTag.setVisibility(View.VISIBLE);
            // The separator prefix depends on subscribeTag having already been set above, so these
            // two blocks must stay in this order.
            if (viewHolder.subscribeTag.getVisibility() == View.VISIBLE) {
                viewHolder.fastTag.setText(" | 支持加急");
            } else {
                viewHolder.fastTag.setText("支持加急");
            }
        }
        // 地址（最多显示3个省份）
        List<String> list = teacher.getSerprov();
        StringBuilder sb = new StringBuilder();
        // Appends at most three provinces, with a space after only the first two so there is no
        // trailing space; for example, [A, B, C, D, E] gives "A B C", and since the size 5 exceeds
        // 3, the suffix 等5个省份 is added.
        for (int i = 0; i < list.size(); i++) {
            if (i == 3) {
                break;
            }
            sb.append(list.get(i));
            if (i < 2) {
                sb.append(" ");
            }
        }
        if (list.size() > 3) {
            viewHolder.addressText.setText("服务地区 " + sb.toString() + "等" + list.size() + "个省份");
        } else {
            viewHolder.addressText.setText("服务地区 " + sb.toString());
        }
        // 类型标签
        List<String> typelist = teacher.getTypelist();
        // Fills the three type tags in order and hides the unused ones; the service tip label is
        // shown only when at least one tag exists.
        int size = typelist.size();
        if (size > 0) {
            viewHolder.serviceTipText.setVisibility(View.VISIBLE);
            viewHolder.typeTag1.setVisibility(View.VISIBLE);
            viewHolder.typeTag1.setText(typelist.get(0));
            if (size > 1) {
                viewHolder.typeTag2.setVisibility(View.VISIBLE);
                viewHolder.typeTag2.setText(typelist.get(1));
                if (size > 2) {
                    viewHolder.typeTag3.setVisibility(View.VISIBLE);
                    viewHolder.typeTag3.setText(typelist.get(2));
                } else {
                    viewHolder.typeTag3.setVisibility(View.GONE);
                }
            } else {
                viewHolder.typeTag2.setVisibility(View.GONE);
                viewHolder.typeTag3.setVisibility(View.GONE);
            }
        } else {
            viewHolder.typeTag1.setVisibility(View.GONE);
            viewHolder.typeTag2.setVisibility(View.GONE);
            viewHolder.typeTag3.setVisibility(View.GONE);
            viewHolder.serviceTipText.setVisibility(View.GONE);
        }

        // Unlike subscribeTag, the discount needs exactly "1", so a null isbuy shows the
        // subscription marker but hides the discount.
        if ("1".equals(teacher.getIsbuy())) {
            viewHolder.discountText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.discountText.setVisibility(View.GONE);
        }
        viewHolder.priceText.setText(teacher.getTprice());
        // The activity is started from the application context rather than from an activity, which
        // Android allows only with FLAG_ACTIVITY_NEW_TASK; the teacher's uid travels in the gid
        // extra.
        viewHolder.lookButton.setOnClickListener(v -> {
            Intent intent = new Intent(MyApplication.getContext(), HisAnswerActivity.class);
            intent.putExtra("gid", teacher.getUid());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MyApplication.getContext().startActivity(intent);
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.adapter_teacher, null);
        return new TeacherViewHolder(view);
    }

    /**
     * Does not refresh existing rows itself; callers must notify the adapter before the new
     * highlight appears.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Looks up every row view once at creation so bindItem can reuse the references.
     */
    class TeacherViewHolder extends RecyclerView.ViewHolder {

        private ImageView headerImage;
        private TextView nameText, tagText, infoText, fastTag, subscribeTag, addressText;
        private TextView typeTag1, typeTag2, typeTag3, serviceTipText, discountText, priceText;
        private TextView lookButton;

        public TeacherViewHolder(View itemView) {
            super(itemView);
            headerImage = itemView.findViewById(R.id.header_teacher);
            nameText = itemView.findViewById(R.id.tv_teacher_name);
            tagText = itemView.findViewById(R.id.tv_teacher_tag);
            infoText = itemView.findViewById(R.id.tv_teacher_info);
            fastTag = itemView.findViewById(R.id.tv_type_fast);
            subscribeTag = itemView.findViewById(R.id.tv_type_subscribe);
            addressText = itemView.findViewById(R.id.tv_address_fuwu);
            typeTag1 = itemView.findViewById(R.id.tv_teacher_tag1);
            typeTag2 = itemView.findViewById(R.id.tv_teacher_tag2);
            typeTag3 = itemView.findViewById(R.id.tv_teacher_tag3);
            serviceTipText = itemView.findViewById(R.id.tv_serviceTagtip);
            discountText = itemView.findViewById(R.id.tv_discount);
            priceText = itemView.findViewById(R.id.tv_price);
            lookButton = itemView.findViewById(R.id.btn_look);
        }
    }
}
