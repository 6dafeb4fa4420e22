/*
 * Right-aligned narrow picker that lists a fixed set of car colors and returns the chosen one to
 * SelectCarModelActivity. initList wraps each color name in a CarModel so the shared
 * MyRecyclerViewAdapter can display it. A tap finishes with RESULT_OK and the name under the
 * carColor extra.
 */
package com.zensator.ui.me.auth;

import android.content.Intent;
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

import java.util.ArrayList;
import java.util.List;

public class SelectCarColorActivity extends BaseActivity implements MyRecyclerViewAdapter.MyItemClickListener {
    /**
     * The order here is the list order, and the position given to onItemClick indexes it through
     * carModelList.
     */
    private static final String[] color = {"白色", "黑色", "红色", "蓝色", "金色", "银色", "黄色", "绿色", "棕色", "其他"};
    private List<CarModel> carModelList = new ArrayList<>();
    @ViewInject(R.id.recycler_view)
    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;

    @Override
    protected View getView() {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_select_car_model, null);
        return view;
    }

    @Override
    protected void initData() {
        myTitleBar.setVisibility(View.INVISIBLE);
        recyclerView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        initList();
        adapter = new MyRecyclerViewAdapter(this, carModelList, this);
        recyclerView.setVerticalScrollBarEnabled(false);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent();
        intent.putExtra("carColor", carModelList.get(position).getModelName());
        setResult(RESULT_OK, intent);
        finish();
    }

    public void initList() {
        // Runs once per instance; calling it again would append the whole set a second time.
        for (int i = 0; i < color.length; i++) {
            CarModel carModel = new CarModel();
            carModel.setModelName(color[i]);
            carModelList.add(carModel);
        }
    }

    @Override
    public void onAttachedToWindow() {
        // Runs once the window exists and then resizes it in place: on a 1080-pixel-wide screen
        // lp.width becomes 270, and the window sits at the right edge.
        super.onAttachedToWindow();
        // 设置Activity靠右显示，宽度为屏幕宽度的1/4
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        View view = getWindow().getDecorView();
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) view.getLayoutParams();
        lp.gravity = Gravity.RIGHT;
        lp.width = dm.widthPixels / 4;
        getWindowManager().updateViewLayout(view, lp);
    }

    @Override
    public void initImmersionStatus() {

    }
}
