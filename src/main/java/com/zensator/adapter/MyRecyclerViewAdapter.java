/*
 * Shows a list of car models in a RecyclerView, one row per model with its name, and reports taps
 * back to the caller. The listener given at construction is handed to each ViewHolder the adapter
 * creates, and each holder forwards clicks on its whole row to that listener along with the row's
 * layout position.
 */
package com.zensator.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zensator.model.car.CarModel;
import com.fenberex.app.zensator.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class MyRecyclerViewAdapter extends RecyclerView.Adapter<MyRecyclerViewAdapter.ViewHolder> {

    /**
     * Held by reference, not copied, so the caller's changes to the list show only after the
     * adapter is notified.
     */
    private List<CarModel> carModelList;
    private Context context;
    private MyItemClickListener myItemClickListener;

    public MyRecyclerViewAdapter(Context context, List<CarModel> carModelList, MyItemClickListener myItemClickListener) {
        this.context = context;
        this.carModelList = carModelList;
        this.myItemClickListener = myItemClickListener;
    }

    @Override
    public MyRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflating with a null parent drops the layout's root params, so full width and wrapped
        // height are set explicitly on the next lines.
        View view = LayoutInflater.from(context).inflate(R.layout.activity_select_car_model_item, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        MyRecyclerViewAdapter.ViewHolder vh = new MyRecyclerViewAdapter.ViewHolder(view, myItemClickListener);
        // ViewUtils fills the holder's annotated textView from the inflated row; without this step
        // textView stays null and binding fails.
        ViewUtils.inject(vh, view);
        return vh;
    }

    @Override
    public void onBindViewHolder(MyRecyclerViewAdapter.ViewHolder viewHolder, int i) {
        viewHolder.textView.setText(carModelList.get(i).getModelName());
    }

    @Override
    public int getItemCount() {
        return carModelList.size();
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
            // getLayoutPosition gives the row's position in the current layout, which can differ
            // from the adapter position while updates are pending.
            myItemClickListener.onItemClick(v, getLayoutPosition());
        }
    }

    public interface MyItemClickListener {
        void onItemClick(View view, int postion);
    }

}
