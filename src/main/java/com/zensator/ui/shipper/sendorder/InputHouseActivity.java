/*
 * Collects sender and receiver house details as free text and returns them as "sendHouse" and
 * "receiveHouse" extras when the title-bar button is pressed. There is no validation, so empty
 * strings come back as they are.
 */
package com.zensator.ui.shipper.sendorder;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.zensator.base.BaseActivity;
import com.fenberex.app.zensator.R;
import com.lidroid.xutils.view.annotation.ViewInject;

public class InputHouseActivity extends BaseActivity {
    @ViewInject(R.id.send)
    private EditText send;
    @ViewInject(R.id.receive)
    private EditText receive;
    @Override
    protected View getView() {
        return LayoutInflater.from(InputHouseActivity.this).inflate(R.layout.activity_intput_house,null);
    }

    @Override
    protected void initData() {
        myTitleBar.setTitle("地址详情");
        myTitleBar.setTitleRight("确定");


        myTitleBar.setOnClickTitleRight(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent();
                // Both values are sent back as typed, even when empty, and the caller appends them
                // to its addresses.
                intent.putExtra("sendHouse",send.getText().toString());
                intent.putExtra("receiveHouse",receive.getText().toString());
                setResult(RESULT_OK, intent);
                finish();

            }
        });
    }
}
