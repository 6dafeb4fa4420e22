/*
 * Right-aligned picker for the models of the brand chosen in SelectCarBrandActivity, showing the
 * CarModel list passed in under the carModel extra. Tapping a model records its position and opens
 * SelectCarColorActivity. When the color comes back with RESULT_OK, the model name is added to
 * that same result intent and returned, so the caller gets carColor and carModel together.
 */
package com.zensator.ui.me.auth;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.zensator.adapter.MyRecyclerViewAdapter;
import com.zensator.base.BaseActivity;
import com.zensator.model.car.CarModel;
import com.fenberex.app.zensator.R;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class SelectCarModelActivity extends BaseActivity implements MyRecyclerViewAdapter.MyItemClickListener {
    @ViewInject(R.id.recycler_view)
    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    public static final int REQUEST_SELECT_CAR_COLOR = 2;
    /**
     * Index of the tapped model, kept until the color result arrives.
     */
    private int position;

    private List<CarModel> carModelList;

    @Override
    protected View getView() {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_select_car_model, null);
        return view;
    }

    @Override
    protected void initData() {
        myTitleBar.setVisibility(View.INVISIBLE);

        Bundle bundle = getIntent().getExtras();
        // The adapter uses the incoming list as it is, and the position saved in onItemClick
        // indexes into it.
        carModelList = (List<CarModel>) bundle.getSerializable("carModel");

        recyclerView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setVerticalScrollBarEnabled(false);
        adapter = new MyRecyclerViewAdapter(this, carModelList, this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(View view, int position) {
        this.position = position;
        startActivityForResult(new Intent(getApplicationContext(), SelectCarColorActivity.class), REQUEST_SELECT_CAR_COLOR);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 设置Activity靠右显示，宽度为屏幕宽度的2/3
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        View view = getWindow().getDecorView();
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) view.getLayoutParams();
        lp.gravity = Gravity.RIGHT;
        // Integer division comes first: 1080 / 3 * 2 gives 720, while 1000 / 3 * 2 gives 666, not
        // 667.
        lp.width = dm.widthPixels / 3 * 2;
        getWindowManager().updateViewLayout(view, lp);
    }

    @Override
    public void initImmersionStatus() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SELECT_CAR_COLOR && resultCode == RESULT_OK) {
            // Here the "carModel" key carries a single name, unlike the list read under the same
            // key in initData.
            data.putExtra("carModel", carModelList.get(position).getModelName());
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
