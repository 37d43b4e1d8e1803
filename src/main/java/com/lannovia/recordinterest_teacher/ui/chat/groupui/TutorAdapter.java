/*
 * Feeds the teacher grid on the group profile: each cell shows a round avatar and a nickname
 * followed by a status dot. Views are inflated once and their children kept in a TutorViewHolder
 * stored as the view tag. The list set through setTutors is read directly by getCount and getView,
 * so it must be set before the grid draws.
 */
package com.lannovia.recordinterest_teacher.ui.chat.groupui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.model.bean.ChatProfileInfo;
import com.lannovia.recordinterest_teacher.utils.imageload.ImageManager;

import java.util.List;

public class TutorAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Held by reference as given; GroupProfileActivity passes at most ten entries.
     */
    private List<ChatProfileInfo> tutors;

    @Override
    public Object getItem(int position) {
        return getTutor(position);
    }

    public List<ChatProfileInfo> getTutors() {
        return tutors;
    }

    public void setTutors(List<ChatProfileInfo> tutors) {
        this.tutors = tutors;
    }

    public TutorAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return tutors.size();
    }

    public ChatProfileInfo getTutor(int position) {
        return tutors.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids do not stay with a tutor when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a new view gets a holder; a recycled one already carries it in its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_chatgroup_profile_tutor, null);
            convertView.setTag(new TutorViewHolder(convertView));
        }
        bindView(getTutor(position), (TutorViewHolder) convertView.getTag());
        return convertView;
    }

    private void bindView(ChatProfileInfo tutorItem, TutorViewHolder holder) {
        ImageManager.loadCircleImage(holder.headerImage, tutorItem.getUheader());
        holder.nameText.setText(tutorItem.getUnickname());

        // Both drawables are loaded on every bind, although only one is used.
        Drawable imgGreen = MyApplication.getContext().getResources().getDrawable(R.drawable.circle_00de1a);
        Drawable imgGray =  MyApplication.getContext().getResources().getDrawable(R.drawable.circle_bfbfbf);
        // isgroup "1" puts the gray dot to the right of the name and "2" the green one; any other
        // value leaves whatever drawable the reused view already had.
        switch (tutorItem.getIsgroup()) {
            case "1":
                holder.nameText.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        imgGray, null);
                break;
            case "2":
                holder.nameText.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        imgGreen, null);
                break;
        }
    }

    protected class TutorViewHolder {
        private ImageView headerImage;
        private TextView nameText;

        public TutorViewHolder(View view) {
            this.headerImage = view.findViewById(R.id.img_header);
            this.nameText = view.findViewById(R.id.tv_name);
        }
    }
}
