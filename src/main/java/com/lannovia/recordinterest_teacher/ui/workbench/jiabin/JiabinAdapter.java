/*
 * Binds each guest row with an avatar, a nickname and a status button whose look and clickability
 * follow the guest's status code. Only status "0" makes the button clickable; a tap forwards that
 * guest to the OnInviteClickListener the screen sets.
 */
package com.lannovia.recordinterest_teacher.ui.workbench.jiabin;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest_teacher.model.bean.GuestsInfo;
import com.lannovia.recordinterest_teacher.utils.imageload.ImageManager;

import java.util.List;

public class JiabinAdapter extends BaseRecyclerAdapter<GuestsInfo> {

    private OnInviteClickListener inviteClickListener;

    public JiabinAdapter(List<GuestsInfo> data) {
        super(data);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, int position) {
        GuestViewHolder guestViewHolder = (GuestViewHolder) holder;
        final GuestsInfo guest = mDataList.get(position);
        String status = guest.getStatus();
        ImageManager.loadUrlHead(guestViewHolder.headerImage, guest.getUheader());
        guestViewHolder.nameText.setText(guest.getUnickname());
        // Cleared first because rows are recycled. Without this, a holder that last showed an
        // invitable guest would keep its click handler.
        guestViewHolder.statusText.setOnClickListener(null);
        // "0" gives a filled, clickable 邀请 button; "1" an outlined 已邀请; "2" a filled 邀请中...; "3"
        // an outlined 已拒绝. Any other value keeps the button's earlier look.
        switch (status) {
            case "0":
                setButtonState(guestViewHolder.statusText, R.drawable.circle5_e36b61, Color.parseColor("#ffffff"),
                        "邀请");
                guestViewHolder.statusText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // There is no null check here, so setOnInviteClickListener must be called
                        // before a user can tap an invitable row.
                        inviteClickListener.onInviteClick(guest);
                    }
                });
                break;
            case "1":
                setButtonState(guestViewHolder.statusText, R.drawable.circle5_slide_e36b61, Color.parseColor("#e36b61"),
                        "已邀请");
                break;
            case "2":
                setButtonState(guestViewHolder.statusText, R.drawable.circle5_e36b61, Color.parseColor("#ffffff"),
                        "邀请中...");
                break;
            case "3":
                setButtonState(guestViewHolder.statusText, R.drawable.circle5_slide_e36b61, Color.parseColor("#e36b61"),
                        "已拒绝");
                break;
        }
    }

    /**
     * Sets background, text colour and label together, so every status case updates all three.
     */
    private void setButtonState(TextView button, int background, int textColor, String text) {
        button.setBackgroundResource(background);
        button.setTextColor(textColor);
        button.setText(text);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the layout_ attributes of the row's root are not resolved
        // against the list.
        View view = View.inflate(parent.getContext(), R.layout.adapter_jiabin, null);
        return new GuestViewHolder(view);
    }

    class GuestViewHolder extends RecyclerView.ViewHolder {
        private ImageView headerImage;
        private TextView nameText;
        private TextView statusText;

        public GuestViewHolder(View itemView) {
            super(itemView);
            headerImage = itemView.findViewById(R.id.image_header);
            nameText = itemView.findViewById(R.id.text_name);
            statusText = itemView.findViewById(R.id.tv_status);
        }
    }

    public void setOnInviteClickListener(OnInviteClickListener listener) {
        inviteClickListener = listener;
    }

    public interface OnInviteClickListener {
        void onInviteClick(GuestsInfo guest);
    }
}
