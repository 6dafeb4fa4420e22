/*
 * Collects a license plate as a region prefix picked from a dialog plus typed characters, and
 * returns both to the caller on save. Values passed in under carAddress and carNumber fill the
 * fields first, so an existing plate can be edited. The save action validates the input and then
 * finishes with RESULT_OK, carrying the prefix as carAddress and the number, upper-cased, as
 * carNumber.
 */
package com.zensator.ui.me.auth;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zensator.base.BaseActivity;
import com.fenberex.app.zensator.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class SelectCarNumberActivity extends BaseActivity {
    /**
     * The 34 one-character region abbreviations offered by the dialog, in display order.
     */
    private static final String[] CAR_ADDRESS = {"京", "沪", "津", "冀",
            "蒙", "辽", "吉", "黑", "晋", "藏", "苏", "浙", "皖", "闽", "赣", "鲁", "豫", "鄂",
            "湘", "粤", "桂", "琼", "渝", "川", "贵", "陕", "云", "甘", "青", "宁", "新", "港",
            "澳", "台"};

    @ViewInject(R.id.car_address)
    private TextView carAddress;
    @ViewInject(R.id.car_number)
    private EditText carNumber;

    @Override
    protected View getView() {
        View view = LayoutInflater.from(this).inflate(
                R.layout.activity_select_car_number, null);
        return view;
    }

    @Override
    protected void initData() {
        myTitleBar.setTitle("车牌号");
        myTitleBar.setTitleRight("保存");
        myTitleBar.setOnClickTitleRight(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String car_address = carAddress.getText().toString().trim();
                String car_number = carNumber.getText().toString().trim();
                // Checks run in order and stop at the first problem: missing prefix, empty number,
                // then fewer than 5 characters after trimming. So "ab12" is rejected, and "ab123"
                // is returned as "AB123".
                if (car_address.isEmpty()) {
                    showToast("请选择归属地");
                } else if (car_number.isEmpty()) {
                    showToast("请输入车牌号");
                } else if (car_number.length() < 5) {
                    showToast("车牌号不少于5个字符");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("carAddress", car_address);
                    intent.putExtra("carNumber", car_number.toUpperCase());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        //显示页面传来的数据
        Intent intent = getIntent();
        String car_address = intent.getStringExtra("carAddress");
        String car_number = intent.getStringExtra("carNumber");
        // A missing extra leaves the field with its layout text instead of clearing it.
        if (car_address != null) {
            carAddress.setText(car_address);
        }
        if (car_number != null) {
            carNumber.setText(car_number);
        }
    }

    @OnClick(R.id.car_address)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.car_address:
                choseGoodsType();
                break;
            default:
                break;
        }
    }

    private void choseGoodsType() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(CAR_ADDRESS,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped row's index, so it maps straight back into
                        // CAR_ADDRESS.
                        carAddress.setText(CAR_ADDRESS[which]);
                    }
                });
        builder.show();
    }
}
