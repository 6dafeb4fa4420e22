/*
 * Feeds a RecyclerView with address-history entries, one row per entry. Each row is inflated from
 * a single layout, and xUtils injects its text view. The row shows text only when the entry's own
 * tag equals the adapter-wide tag given at construction. Taps on any row go through the ViewHolder
 * to the MyItemClickListener passed in, along with the row's layout position. The list is kept by
 * reference, so getItemCount follows whatever the caller's list currently holds.
 */
package com.zensator.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zensator.model.AddressHistory;
import com.fenberex.app.zensator.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页常用地址和历史记录地址适配器
 */
public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.ViewHolder>{
    private List<AddressHistory> list = new ArrayList<AddressHistory>();
    private Context context;
    private MyItemClickListener myItemClickListener;
    /**
     * Selector compared in onBindViewHolder with each entry's getTag(). Only the values 0 and 1
     * can ever make a row show its address text.
     */
    private int tag;

    public AddressAdapter(Context context, List<AddressHistory> list, MyItemClickListener myItemClickListener,int tag) {
        this.context = context;
        this.list = list;
        this.tag = tag;
        this.myItemClickListener=myItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the layout root's own params are dropped. The
        // LinearLayout params set just below give the row full width and content height instead.
        View view = LayoutInflater.from(context).inflate(R.layout.item_address_history,null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        ViewHolder holder=new ViewHolder(view,myItemClickListener);
        // Fills the @ViewInject field text from the inflated view. This must run before
        // onBindViewHolder touches holder.text.
        ViewUtils.inject(holder,view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Any tag other than 0 or 1, or an entry whose tag differs, leaves the text empty.
        viewHolder.text.setText("");
        if(tag==0){
            if(list.get(position).getTag()==0){
                viewHolder.text.setText(list.get(position).getAddressContent());
            }
        }else if(tag==1){
            if(list.get(position).getTag()==1){
                viewHolder.text.setText(list.get(position).getAddressContent());
            }
        }
    }

    @Override
    public int getItemCount() {
        // Counts every entry, including those whose tag does not match and so bind to an empty
        // row.
        return list.size();
    }

    public interface MyItemClickListener{
        public void onAddressItemClick(View view, int postion);
    }

    public static class ViewHolder  extends RecyclerView.ViewHolder implements View.OnClickListener {
        @ViewInject(com.photo.R.id.text)
        public TextView text;
        private MyItemClickListener myItemClickListener;
        public ViewHolder(View itemView, MyItemClickListener myItemClickListener) {
            super(itemView);
            this.myItemClickListener=myItemClickListener;
            // The whole row is the click target. The holder itself is the listener, so it can
            // report its own current position.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getLayoutPosition gives the position as currently laid out. The listener is called
            // directly, so one must be supplied to the constructor for taps to be handled.
            myItemClickListener.onAddressItemClick(view,getLayoutPosition());
        }
    }
}
