/*
 * Lets the user pick a car brand from a list grouped by initial letter, as the first step of a
 * brand, model and color chain. ParseNetJson.getCarType supplies a map from letter to brands,
 * which initGroupChildData splits into parallel lists for the expandable list adapter. Tapping a
 * brand opens SelectCarModelActivity with that brand's model list. When the chain finishes with
 * RESULT_OK, the returned intent already carries model and color; the brand name is added to it
 * and it is passed back to this screen's caller.
 */
package com.zensator.ui.me.auth;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;

import com.zensator.adapter.MyExpandableListViewAdapter;
import com.zensator.base.BaseActivity;
import com.zensator.model.car.CarBrand;
import com.zensator.net.ParseNetJson;
import com.fenberex.app.zensator.R;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

/**
 * 选择品牌型号Activity
 */
public class SelectCarBrandActivity extends BaseActivity {

    public static final int REQUEST_SELECT_CAR_MODEL = 1;

    private TreeMap<String, List<CarBrand>> treeMap;
    private List<String> letterList = new ArrayList<String>();
    private List<List<CarBrand>> carBrandLists = new ArrayList<>();
    private MyExpandableListViewAdapter myExpandableListViewAdapter;
    @ViewInject(R.id.expandable_listview)
    private ExpandableListView expandableListView;



    /**
     * Position of the last tapped brand, read back in onActivityResult to find which brand the
     * returned result belongs to.
     */
    private int mGroupPosition;
    private int mChildPosition;

    @Override
    protected View getView() {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_select_car_type, null);
        return view;
    }

    @Override
    protected void initData() {
        myTitleBar.setTitle("品牌型号");
        treeMap = ParseNetJson.getCarType(getApplicationContext());


        initGroupChildData();

        myExpandableListViewAdapter = new MyExpandableListViewAdapter(letterList, carBrandLists, getApplicationContext());
        expandableListView.setGroupIndicator(null);
        expandableListView.setAdapter(myExpandableListViewAdapter);
        // Every group is expanded up front, and the group click listener below consumes clicks so
        // no group can be collapsed.
        for (int i = 0; i < carBrandLists.size(); i++) {
            expandableListView.expandGroup(i);
        }

        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });

        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                CarBrand carBrand = carBrandLists.get(groupPosition).get(childPosition);
                mGroupPosition = groupPosition;
                mChildPosition = childPosition;
                Intent intent = new Intent(getApplicationContext(), SelectCarModelActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("carModel", (Serializable) carBrand.getCarModelList());
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_SELECT_CAR_MODEL);
                return true;
            }
        });
    }

    /**
     * Walks the TreeMap keys in ascending order, so index i of letterList and index i of
     * carBrandLists refer to the same group, for example "A" at 0 with its brands at 0. It appends
     * without clearing, so a second call would list every group twice.
     */
    public void initGroupChildData() {
        Iterator<String> iterator = treeMap.keySet().iterator();
        while (iterator.hasNext()) {
            Object key = iterator.next();
            carBrandLists.add(treeMap.get(key));
            letterList.add(key.toString());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SELECT_CAR_MODEL && resultCode == RESULT_OK) {
            // The stored positions pick the brand, because the result intent itself names only the
            // model and color.
            data.putExtra("carBrand", carBrandLists.get(mGroupPosition).get(mChildPosition).getBrandName());
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
