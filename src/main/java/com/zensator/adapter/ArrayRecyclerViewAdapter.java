/*
 * Binds a list of strings to a RecyclerView. The list is held by reference, not copied, so changes
 * to it show only after update or a notify call; update replaces the list and redraws every row.
 * Holders use the platform's one-line item layout, and each holder registers itself as its row's
 * click listener once, when it is created.
 */
package com.zensator.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Shows each string as one row; a tap reports the row's position.
 */
public class ArrayRecyclerViewAdapter extends RecyclerView.Adapter<ArrayRecyclerViewAdapter.ViewHolder> {

    private Context context;
    private MyItemClickListener myItemClickListener;
    private List<String> list;

    public ArrayRecyclerViewAdapter(Context context, MyItemClickListener myItemClickListener, List<String> list) {
        this.context = context;
        this.myItemClickListener = myItemClickListener;
        this.list = list;
    }

    public void update(List<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The parent is passed with attach set to false, so the row gets the parent's layout
        // params while RecyclerView adds the row itself.
        View view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        viewHolder.textView.setText(list.get(i));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            // The text view is found once per holder and reused at every bind, instead of being
            // looked up for each row shown.
            textView = (TextView) itemView.findViewById(android.R.id.text1);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getLayoutPosition is read when the tap happens, so the position matches the row as
            // currently laid out. The listener must be non-null, as it is called directly.
            myItemClickListener.onItemClick(v, getLayoutPosition());
        }
    }

    public interface MyItemClickListener {
        void onItemClick(View view, int position);
    }
}
