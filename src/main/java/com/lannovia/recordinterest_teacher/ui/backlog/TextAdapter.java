/*
 * Binds a list of strings to single-`TextView` rows: `onCreateViewHolder` inflates `adapter_text2`
 * into a holder that caches `tv_text`, and `bindItem` sets the string at each position from the
 * base adapter's `mDataList`.
 */
package com.lannovia.recordinterest_teacher.ui.backlog;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannovia.recordinterest_teacher.R;
import com.lannovia.recordinterest_teacher.base.BaseRecyclerAdapter;

import java.util.List;

public class TextAdapter extends BaseRecyclerAdapter<String> {

    public TextAdapter(List<String> data) {
        super(data);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast is valid because `onCreateViewHolder` only ever returns a `TextViewHolder`.
        TextViewHolder holder = (TextViewHolder) viewHolder;
        String s = mDataList.get(position);
        holder.textView.setText(s);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the row's layout parameters from the XML root are not
        // applied against the RecyclerView.
        View view = View.inflate(parent.getContext(), R.layout.adapter_text2, null);
        return new TextViewHolder(view);
    }

    class TextViewHolder extends RecyclerView.ViewHolder {

        private TextView textView;

        public TextViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_text);
        }
    }

}
