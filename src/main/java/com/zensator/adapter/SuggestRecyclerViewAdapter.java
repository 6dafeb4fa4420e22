/*
 * Lists strings in a RecyclerView and reports taps on a row to the listener given at construction,
 * together with the row's layout position. When a string contains a line break, the text after the
 * last break is coloured with the enclick colour; otherwise the string is shown plain. Each holder
 * keeps the shared listener and forwards clicks from its whole row.
 */
package com.zensator.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenberex.app.zensator.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class SuggestRecyclerViewAdapter extends RecyclerView.Adapter<SuggestRecyclerViewAdapter.ViewHolder> {
    private List<String> list;
    private Context context;
    private MyItemClickListener myItemClickListener;

    public SuggestRecyclerViewAdapter(Context context, List<String> list, MyItemClickListener myItemClickListener) {
        this.context = context;
        this.list = list;
        this.myItemClickListener = myItemClickListener;
    }

    @Override
    public SuggestRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflating without a parent loses the root layout params, so full width and wrapped
        // height are set explicitly on the next lines.
        View view = LayoutInflater.from(context).inflate(R.layout.activity_textview, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        ViewHolder vh = new ViewHolder(view, myItemClickListener);
        // Fills the holder's annotated textView from the inflated row; binding depends on it not
        // being null.
        ViewUtils.inject(vh, view);
        return vh;
    }

    @Override
    public void onBindViewHolder(SuggestRecyclerViewAdapter.ViewHolder viewHolder, int i) {

        SpannableStringBuilder builder = new SpannableStringBuilder(list.get(i));
        ForegroundColorSpan redSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.enclick));
        // The span runs from just after the last newline to the end: for "ab\ncd" the newline is
        // at index 2, so characters 3 to 5 ("cd") are coloured. Exclusive-exclusive means text
        // inserted at either edge is not coloured.
        if (list.get(i).contains("\n")) {
            builder.setSpan(redSpan, list.get(i).lastIndexOf("\n") + 1, list.get(i).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.textView.setText(builder);
        } else {
            viewHolder.textView.setText(list.get(i));
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @ViewInject(R.id.name)
        public TextView textView;
        private MyItemClickListener myItemClickListener;

        public ViewHolder(View itemView, MyItemClickListener myItemClickListener) {
            super(itemView);
            this.myItemClickListener = myItemClickListener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Uses the position in the current layout, which can lag behind the adapter data while
            // updates are pending.
            myItemClickListener.onItemClick(v, getLayoutPosition());
        }
    }

    public interface MyItemClickListener {
        public void onItemClick(View view, int postion);
    }

}
