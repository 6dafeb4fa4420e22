/*
 * Lists the same ten age-bracket labels and returns the tapped one to the caller under "age" with
 * RESULT_OK, then closes.
 */
package com.zensator.ui.me.register;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zensator.base.BaseActivity;
import com.fenberex.app.zensator.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

/**
 * 年龄层Activity
 */
public class SelectAgeActivity extends BaseActivity {

    @ViewInject(R.id.age_listView)
    private ListView age;
    String[] list = {"00 后", "10 后", "20 后", "30 后", "40 后", "50 后", "60 后", "70 后", "80 后", "90 后"};

    @Override
    protected View getView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_select_age, null);
    }

    @Override
    protected void initData() {

        myTitleBar.setTitle("年龄层");

        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, list);
        age.setAdapter(adapter);
    }

    @OnItemClick(R.id.age_listView)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The label is taken from the list by position and trimmed, so tapping position 8 returns
        // "80 后".
        String ages = age.getItemAtPosition(position).toString().trim();
        Intent intent = new Intent();
        intent.putExtra("age", ages);
        setResult(RESULT_OK, intent);
        finish();
    }
}
