/*
 * Binds FileInfo rows into item views inflated from adapter_topic_document. Each row shows an icon
 * chosen by file extension, the uploader nickname, the creation time as yyyy-MM-dd HH:mm, the file
 * name and a readable size. FileViewHolder looks up its child views once. bindItem fills them for
 * each position. formatSize turns the raw size string into B, KB, MB or GB.
 */
package com.lannovia.recordinterest_teacher.ui.workbench.mycircle.document;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest_teacher.model.bean.FileInfo;
import com.lannovia.recordinterest_teacher.utils.DateUtil;

import java.util.List;

public class FileAdapter extends BaseRecyclerAdapter<FileInfo> {

    private String type;
    private String keyword;
    public String getType() {
        return type;
    }
    public void setType(String type) {
        this.type = type;
    }

    public FileAdapter(List<FileInfo> data) {
        super(data);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, int position) {
        FileViewHolder h = (FileViewHolder) holder;
        // The last row hides its divider with INVISIBLE rather than GONE, so it keeps the same
        // height as the other rows. Every other row must set VISIBLE again, because holders are
        // recycled and may come from a former last row.
        if (position == mDataList.size() - 1) {
            h.lineView.setVisibility(View.INVISIBLE);
        } else {
            h.lineView.setVisibility(View.VISIBLE);
        }

        FileInfo info = mDataList.get(position);
        // Matching is on the exact extension strings listed. Any other value sets no image, so the
        // icon view keeps whatever drawable it already holds.
        switch (info.getFiletype()) {
            case "doc":
            case "docx":
                h.iconView.setImageResource(R.drawable.word);
                break;
            case "xls":
            case "xlsx":
                h.iconView.setImageResource(R.drawable.excle);
                break;
            case "ppt":
            case "pptx":
                h.iconView.setImageResource(R.drawable.ppt);
                break;
            case "pdf":
                h.iconView.setImageResource(R.drawable.pdf);
                break;
            case "txt":
                h.iconView.setImageResource(R.drawable.txt);
                break;

        }
        h.uploaderView.setText(info.getUnickname());
        h.timeView.setText(DateUtil.timestamp2Date(info.getCreated(), "yyyy-MM-dd HH:mm"));
        h.nameView.setText(info.getFilename());
        h.sizeView.setText(formatSize(info));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.adapter_topic_document, null);
        return new FileViewHolder(view);
    }

    class FileViewHolder extends RecyclerView.ViewHolder {

        private View lineView;
        private TextView tagView;
        private TextView uploaderView;
        private TextView timeView;
        private ImageView iconView;
        private TextView nameView;
        private TextView sizeView;

        public FileViewHolder(View itemView) {
            super(itemView);

            // The child views are looked up once, at construction, so that bindItem can reuse the
            // same references on every rebind.
            initView();
        }

        private void initView() {
            tagView = itemView.findViewById(R.id.tv_uploader_tag);
            uploaderView = itemView.findViewById(R.id.tv_uploader);
            timeView = itemView.findViewById(R.id.tv_uploade_time);
            iconView = itemView.findViewById(R.id.iv_document_markimage);
            nameView = itemView.findViewById(R.id.tv_document_name);
            sizeView = itemView.findViewById(R.id.tv_document_size);
            lineView = itemView.findViewById(R.id.view_document_line);

        }
    }

    /**
     * Integer division truncates each result: 1536 gives "1KB" and 5000000 gives "4MB". The size
     * string must parse as a decimal int, or Integer.valueOf throws NumberFormatException.
     */
    private String formatSize(FileInfo info) {
        int size = Integer.valueOf(info.getFilesize());
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return size / 1024 + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return size / (1024 * 1024) + "MB";
        } else {
            return size / (1024 * 1024 * 1024) + "GB";
        }
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

}
