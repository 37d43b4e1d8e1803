/*
 * Shows a list of image URLs as thumbnails, loading each into an ImageView through ImageManager. A
 * purchased flag, given to the constructor and changeable through setPurchased, decides what a tap
 * does. When it is true, the tap opens BigImageViewPagerActivity with the whole URL list and the
 * tapped position; when false, it shows a toast instead. The click listener reads the field when
 * the tap happens, not when the row is bound, so a change takes effect on the next tap without
 * rebinding.
 */
package com.lannovia.recordinterest_teacher.ui.workbench;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest_teacher.global.MyApplication;
import com.lannovia.recordinterest_teacher.ui.other.BigImageViewPagerActivity;
import com.lannovia.recordinterest_teacher.utils.ClickUtil;
import com.lannovia.recordinterest_teacher.utils.ToastUtil;
import com.lannovia.recordinterest_teacher.utils.imageload.ImageManager;

import java.io.Serializable;
import java.util.List;

public class ImageAdapter extends BaseRecyclerAdapter<String> {
    private boolean purchased;

    public ImageAdapter(List<String> data, boolean purchased) {
        super(data);
        this.purchased = purchased;
    }

    public boolean isPurchased() {
        return purchased;
    }

    public void setPurchased(boolean purchased) {
        this.purchased = purchased;
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, final int position) {
        ImageViewHolder viewHolder = (ImageViewHolder) holder;
        ImageManager.loadUrlImage(viewHolder.image, mDataList.get(position));
        viewHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Drops a tap that ClickUtil reports as a fast repeat, so the viewer is not opened
                // twice.
                if (ClickUtil.isFastDoubleClick())
                    return;
                if (purchased) {
                    // Started from the application context, so a new task is required
                    Intent intent = new Intent(MyApplication.getContext(), BigImageViewPagerActivity.class);
                    // The full list goes across, not just one URL, so the viewer can page through
                    // every image starting at position. The cast fails at runtime unless the
                    // list's actual class is serializable, such as ArrayList.
                    intent.putExtra("urlList", (Serializable) mDataList);
                    intent.putExtra("position", position);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MyApplication.getContext().startActivity(intent);
                } else
                    ToastUtil.show("请购买后查看大图");
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A null root means the item root's layout params are not resolved against the
        // RecyclerView.
        View view = View.inflate(parent.getContext(), R.layout.adapter_image, null);
        return new ImageViewHolder(view);
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;

        public ImageViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.iv_image);
        }
    }

}
