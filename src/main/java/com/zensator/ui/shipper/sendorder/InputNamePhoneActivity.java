/*
 * Picks the receiver's name and phone number for an order and returns them as "name" and "phone"
 * extras. Past consignees for the current account are shown as a list, and tapping one returns it
 * at once. The name and phone can also be typed, prefilled from the intent or taken from the
 * system contact picker. Typed entries are checked and saved to history before returning. The DAO
 * created in initData is shared by the save, clear and load steps and is closed in onDestroy.
 */
package com.zensator.ui.shipper.sendorder;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zensator.adapter.ArrayRecyclerViewAdapter;
import com.zensator.base.BaseActivity;
import com.zensator.base.MyApplication;
import com.zensator.dao.ConsigneeHistoryDao;
import com.zensator.model.ConsigneeHistory;
import com.zensator.util.AppUtil;
import com.zensator.util.LogUtil;
import com.zensator.util.UserUtil;
import com.fenberex.app.zensator.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class InputNamePhoneActivity extends BaseActivity implements ArrayRecyclerViewAdapter.MyItemClickListener {
    /**
     * Request code for the contact picker, checked again in onActivityResult.
     */
    public static final int REQUEST_CODE_CONTACT = 1;
    @ViewInject(R.id.receive_username)
    private EditText receiveUsername;
    @ViewInject(R.id.receive_phone)
    private EditText receivePhone;
    @ViewInject(R.id.recycler_view)
    private RecyclerView recyclerView;
    @ViewInject(R.id.history_tip)
    private TextView historyTip;

    private ArrayRecyclerViewAdapter arrayRecyclerViewAdapter;
    private ConsigneeHistoryDao consigneeHistoryDao;

    /**
     * Display strings in the form "name phone", built in the same order as consigneeHistoryList,
     * so a list position maps to the same history entry.
     */
    private List<String> list = new ArrayList<>();

    private List<ConsigneeHistory> consigneeHistoryList;

    @Override
    protected View getView() {
        return LayoutInflater.from(InputNamePhoneActivity.this).inflate(R.layout.activity_input_name_phone, null);
    }

    @Override
    protected void initData() {
        myTitleBar.setTitle("收货人及手机号");
        myTitleBar.setTitleRight("保存");
        consigneeHistoryDao = new ConsigneeHistoryDao(getApplicationContext());
        if (MyApplication.user == null)
            MyApplication.user = UserUtil.getUser(this);
        // Loads this account's consignee history through the DAO.
        consigneeHistoryList = consigneeHistoryDao.findByAccountID(MyApplication.user.getAccountID(), 20, 0);
        if (consigneeHistoryList != null) {
            for (ConsigneeHistory consigneeHistory : consigneeHistoryList) {
                list.add(consigneeHistory.getName() + " " + consigneeHistory.getPhone());
                LogUtil.d(TAG, consigneeHistory.getName() + " " + consigneeHistory.getPhone());
            }
            // The tip is hidden and the list shown only when entries were loaded; otherwise the
            // layout's own visibility is kept.
            if (list.size() > 0) {
                historyTip.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }

        }
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter gets the same list object, which the clear action later empties before
        // calling update.
        arrayRecyclerViewAdapter = new ArrayRecyclerViewAdapter(getApplicationContext(), this, list);
        recyclerView.setVerticalScrollBarEnabled(false);
        recyclerView.setAdapter(arrayRecyclerViewAdapter);

        // Values passed in by the caller prefill the fields, and the cursor is placed after the
        // text.
        String receiveName = getIntent().getStringExtra("receiveName");
        if (receiveName != null) {
            receiveUsername.setText(receiveName);
            receiveUsername.setSelection(receiveName.length());
        }
        String receivePhoneStr = getIntent().getStringExtra("receivePhone");
        if (receivePhoneStr != null) {
            receivePhone.setText(receivePhoneStr);
            receivePhone.setSelection(receivePhoneStr.length());
        }

        myTitleBar.setOnClickTitleRight(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = receiveUsername.getText().toString().trim();
                String phone = receivePhone.getText().toString().trim();
                // Checks run in order and stop at the first failure: empty name, a name under 2
                // characters after trimming, empty phone, then AppUtil.isMobile. For example, a
                // one-character name is rejected with the second message.
                if (name.isEmpty())
                    showToast("请输入收货人姓名");
                else if (name.length() < 2)
                    showToast("至少2个字");
                else if (phone.isEmpty())
                    showToast("请输入收货人手机");
                else if (!AppUtil.isMobile(phone))
                    showToast("请输入正确的手机号");
                else {
                    Intent intent = new Intent();
                    intent.putExtra("name", name);
                    intent.putExtra("phone", phone);
                    setResult(RESULT_OK, intent);
                    // Each confirmed entry is saved to history with the current time before the
                    // screen closes, so it can appear in the list next time.
                    ConsigneeHistory consigneeHistory = new ConsigneeHistory(MyApplication.user.getAccountID(),
                            System.currentTimeMillis(),
                            phone, name);
                    consigneeHistoryDao.save(consigneeHistory);
                    finish();
                }
            }
        });
    }

    @OnClick({R.id.contact, R.id.delete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.contact:
                Intent intent = new Intent(Intent.ACTION_PICK);
                // Asks the picker for phone entries, so the returned URI points at a row that has
                // a number.
                intent.setType("vnd.android.cursor.dir/phone");
                startActivityForResult(intent, REQUEST_CODE_CONTACT);
                break;
            case R.id.delete:
                new AlertDialog.Builder(this)
                        .setMessage("确认清空吗")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                consigneeHistoryDao.clearByAccountID(MyApplication.user.getAccountID());
                                list.clear();
                                arrayRecyclerViewAdapter.update(list);
                                historyTip.setVisibility(View.VISIBLE);
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CONTACT && resultCode == RESULT_OK) {
            Uri contactData = data.getData();
            Cursor cursor = getContentResolver().query(contactData, null, null, null, null);
            // Only the first row of the returned cursor is read.
            cursor.moveToFirst();
            String username, phone;
            // Wide cursors use the contacts data columns, narrow ones the legacy phone columns
            if (cursor.getColumnCount() > 29) {
                phone = cursor.getString(cursor.getColumnIndexOrThrow("data1"));
                username = cursor.getString(cursor.getColumnIndexOrThrow("display_name"));
            } else {
                phone = cursor.getString(cursor.getColumnIndexOrThrow("number"));
                username = cursor.getString(cursor.getColumnIndexOrThrow("name"));
            }
            // All spaces are removed before the number is shown; for example, "12 34 56" becomes
            // "123456".
            phone = phone.replaceAll(" ", "");
            receivePhone.setText(phone);
            receivePhone.setSelection(phone.length());
            receiveUsername.setText(username);
            receiveUsername.setSelection(username.length());
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // A history tap returns that entry directly, skipping validation and without saving a new
        // history row.
        ConsigneeHistory consigneeHistory = consigneeHistoryList.get(position);
        Intent intent = new Intent();
        intent.putExtra("name", consigneeHistory.getName());
        intent.putExtra("phone", consigneeHistory.getPhone());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the DAO opened in initData once the activity is destroyed.
        consigneeHistoryDao.close();
    }
}
