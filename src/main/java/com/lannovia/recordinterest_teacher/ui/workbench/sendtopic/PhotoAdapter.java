/*
 * Fills a RecyclerView with selected photos, where each item is a local image path except the
 * marker string "canAdd", which shows an add tile instead. Clicks go to two optional listeners:
 * PhotoActionListener for adding and deleting, and PhotoSeeListener for viewing a photo.
 */
package com.lannovia.recordinterest_teacher.ui.workbench.sendtopic;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest_teacher.utils.imageload.ImageManager;

import java.util.List;

public class PhotoAdapter extends BaseRecyclerAdapter<String> {

    /**
     * Receives both the add-tile click and the delete clicks.
     */
    private PhotoActionListener delListener;
    private PhotoSeeListener seeListener;

    public PhotoAdapter(List<String> data) {
        super(data);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, int position) {
        PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
        final String item = mDataList.get(position);
        // Comparing from the constant side keeps a null item from throwing here.
        if ("canAdd".equals(item)) { //添加图片
            viewHolder.imageView.setImageResource(R.drawable.jia2);
            viewHolder.imageView.setScaleType(ImageView.ScaleType.CENTER);
            viewHolder.imageView.setBackgroundResource(R.drawable.rectangle_slide_e0e0e0);
            viewHolder.deleteButton.setVisibility(View.GONE);
            // Listeners are read at bind time, so they only take effect on items bound after they
            // are set.
            if (delListener != null) { //点击添加按钮
                viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delListener.onAddClick();
                    }
                });
            }
        } else {
            viewHolder.deleteButton.setVisibility(View.VISIBLE);
            viewHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Loads the path as a local image, cropped to fill the cell.
            ImageManager.loadLocalImage(viewHolder.imageView, item);
            if (delListener != null) {  //点击删除按钮
                viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports the position captured when this holder was last bound, i.e. the
                        // item's index at that bind.
                        delListener.onDeleteClick(position);
                    }
                });
            }
            if (seeListener != null) {
                viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        seeListener.onSeeClick(item);
                    }
                });
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with no parent means the layout root's own width and height attributes are not
        // applied.
        View view = View.inflate(parent.getContext(), R.layout.adapter_select_photo, null);
        return new PhotoViewHolder(view);
    }

    public void setOnDelBtnClickListener(PhotoActionListener delListener){
        this.delListener = delListener;
    }

    /**
     * onDeleteClick receives the adapter position of the photo whose delete button was tapped.
     */
    public interface PhotoActionListener {
        void onAddClick();

        void onDeleteClick(int position);
    }

    public void setOnSeeClickListener(PhotoSeeListener seeListener) {
        this.seeListener = seeListener;
    }

    /**
     * onSeeClick receives the image path of the tapped photo.
     */
    public interface PhotoSeeListener {
        void onSeeClick(String uri);
    }

    /**
     * Holds the photo image and its delete button, looked up once per created view.
     */
    class PhotoViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private ImageView deleteButton;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.img_photo);
            deleteButton = itemView.findViewById(R.id.btn_del);
        }
    }
}
