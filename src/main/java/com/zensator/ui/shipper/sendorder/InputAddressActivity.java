/*
 * Lets the user pick the sender and receiver addresses of an order, each with a latitude and
 * longitude, and hands them back to the caller when the title-bar button is pressed. The address
 * and coordinate fields are shared state: initData seeds them from the launching intent, and later
 * steps overwrite them. Those steps are the search screens, the house-number screen, the saved
 * common addresses and the history list. Coordinates stay as strings throughout and are converted
 * to doubles only on confirm. Common sender and receiver addresses come from the shared user
 * object as "address|latitude|longitude" strings.
 */
package com.zensator.ui.shipper.sendorder;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zensator.adapter.AddressAdapter;
import com.zensator.base.BaseActivity;
import com.zensator.base.MyApplication;
import com.zensator.dao.AddressHistoryDao;
import com.zensator.model.AddressHistory;
import com.zensator.ui.me.setting.AddressActivity;
import com.zensator.util.UserUtil;
import com.fenberex.app.zensator.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

public class InputAddressActivity extends BaseActivity implements AddressAdapter.MyItemClickListener {
    /**
     * SENG_TAG and RECEIVE_TAG are matched in onActivityResult against the literal request codes 1
     * and 2 that onClick passes when it opens the sender and receiver search screens.
     */
    public static final int SENG_TAG = 1;
    public static final int RECEIVE_TAG = 2;
    public static final int ADDRESS_HOUSE = 3;
    public static final int SET_ADDRESS = 4;
    public static final String ACTION_SET_ADDRESS = "setAddress";
    @ViewInject(R.id.send_order_address)
    private TextView sendOrderAddress;
    @ViewInject(R.id.receive_order_address)
    private TextView receiveOrderAddress;
    @ViewInject(R.id.recycler_view)
    private RecyclerView recyclerView;
    @ViewInject(R.id.history_tv)
    private TextView historyTv;
    @ViewInject(R.id.receive_goods_tv)
    private TextView receiveGoods;
    @ViewInject(R.id.send_goods_tv)
    private TextView sendGoods;

    /**
     * sGoods and rGoods hold the raw common sender and receiver strings, so onClick can later
     * split out the address, latitude and longitude without reading the user object again.
     */
    private String sendAddress, receiveAddress, sendLatitude, sendLongitude, receiveLatitude, receiveLongitude,sGoods,rGoods;

    private AddressAdapter adapter;

    private List<AddressHistory> mDatas;

    @Override
    protected View getView() {
        return LayoutInflater.from(InputAddressActivity.this).inflate(R.layout.activity_input_address, null);
    }

    @Override
    protected void initData() {
        myTitleBar.setTitle("收发货地址");
        myTitleBar.setTitleRight("确定");
        // The user is restored only when the shared field is null, because the common addresses
        // and the account ID are read from it below and in setList.
        if (MyApplication.user == null)
            MyApplication.user = UserUtil.getUser(this);
        sGoods=MyApplication.user.getCommonSender();
        rGoods=MyApplication.user.getCommonReceive();
        // An empty string or "|0.0|0.0" (an empty address part with zero coordinates) counts as no
        // common address, so the label keeps its layout text.
        if(!sGoods.equals("")&&!sGoods.equals("|0.0|0.0"))
            sendGoods.setText(splitAddress(sGoods, 0));
        if(!rGoods.equals("")&&!rGoods.equals("|0.0|0.0"))
            receiveGoods.setText(splitAddress(rGoods,0));
        // The caller's current addresses and coordinates prefill the screen, so confirming without
        // changes returns them as they came in.
        Bundle bundle = getIntent().getExtras();
        sendAddress = bundle.getString("sendOrderAddress");
        receiveAddress = bundle.getString("receiveOrderAddress");
        sendLatitude = bundle.getString("sendLatitude");
        sendLongitude = bundle.getString("sendLongitude");
        receiveLatitude = bundle.getString("receiveLatitude");
        receiveLongitude = bundle.getString("receiveLongitude");
        sendOrderAddress.setText(sendAddress);
        receiveOrderAddress.setText(receiveAddress);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        setList();
        myTitleBar.setOnClickTitleRight(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both visible address labels must be non-empty; the returned values come from the
                // fields, and the latitude and longitude strings are parsed to double before being
                // put in the result.
                if (!sendOrderAddress.getText().toString().trim().isEmpty() && !receiveOrderAddress.getText().toString().trim().isEmpty()) {
                    Intent intent = new Intent();
                    intent.putExtra("sendOrderAddress", sendAddress);
                    intent.putExtra("receiveOrderAddress", receiveAddress);
                    intent.putExtra("sendLatitude", Double.parseDouble(sendLatitude));
                    intent.putExtra("sendLongitude", Double.parseDouble(sendLongitude));
                    intent.putExtra("receiveLatitude", Double.parseDouble(receiveLatitude));
                    intent.putExtra("receiveLongitude", Double.parseDouble(receiveLongitude));
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    showToast("请输入地址");
                }
            }
        });

    }

    // Common addresses are stored as "address|latitude|longitude"
    private String splitAddress(String address, int index) {
        // The pipe is escaped because split takes a regular expression. For example, "Road
        // 5|31.2|121.4" gives "Road 5" at index 0, "31.2" at 1 and "121.4" at 2.
        String [] goods = address.split("\\|");
        return goods[index];
    }

    private void setList() {
        // Loads this account's address history into mDatas; onAddressItemClick later indexes the
        // same list by adapter position.
        mDatas = new AddressHistoryDao(InputAddressActivity.this)
                .findByAccountIDOrTag(MyApplication.user.getAccountID(),
                        1, 10, 0);
        // With no history, the list is hidden and the history text view is shown in its place.
        if (mDatas == null || mDatas.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            historyTv.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            historyTv.setVisibility(View.GONE);
            // This activity is passed as the item click listener, so taps on the list arrive in
            // onAddressItemClick.
            adapter = new AddressAdapter(this, mDatas, this, 1);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * xUtils binds this method to each listed view ID, and the switch below separates them.
     */
    @OnClick({R.id.send_order_address, R.id.receive_order_address, R.id.house,
            R.id.delete, R.id.setting_address,R.id.send_goods_ll,R.id.receive_goods_ll})
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        Intent intent;
        switch (v.getId()) {
            case R.id.send_order_address:
                intent = new Intent(getApplicationContext(), SearchAddressActivity.class);
                // Tag 0 marks a sender search and tag 1 a receiver search; the current label text
                // goes along as the starting address.
                bundle.putInt("tag", 0);
                bundle.putString("address", sendOrderAddress.getText().toString());
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
                break;
            case R.id.receive_order_address:
                intent = new Intent(getApplicationContext(), SearchAddressActivity.class);
                bundle.putInt("tag", 1);
                bundle.putString("address", receiveOrderAddress.getText().toString());
                intent.putExtras(bundle);
                startActivityForResult(intent, 2);
                break;
            case R.id.house:
                intent = new Intent(getApplicationContext(), InputHouseActivity.class);
                // The house details returned by this screen are appended to both current addresses
                // in onActivityResult.
                startActivityForResult(intent, ADDRESS_HOUSE);
                break;
            case R.id.delete:
                if (mDatas == null || mDatas.size() == 0) {
                    showToast("没有地址记录");
                } else {
                    new AlertDialog.Builder(this)
                            .setMessage("确认清除历史记录吗")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    AddressHistoryDao addressHistoryDao = new AddressHistoryDao(InputAddressActivity.this);
                                    // After the history rows are deleted, the list is hidden and
                                    // the history text view is shown without reloading from the
                                    // DAO.
                                    addressHistoryDao.deleteByAccountIDOrTag(MyApplication.user.getAccountID(), 0);
                                    recyclerView.setVisibility(View.GONE);
                                    historyTv.setVisibility(View.VISIBLE);

                                }
                            })
                            .setNegativeButton("取消", null)
                            .show();
                }
                break;
            case R.id.setting_address:
                intent = new Intent(getApplicationContext(), AddressActivity.class);
                // The result of this request is handled under SET_ADDRESS, which re-reads the
                // common addresses from the user object.
                intent.setAction(ACTION_SET_ADDRESS);
                startActivityForResult(intent, SET_ADDRESS);
                break;
            case R.id.send_goods_ll:
                // With no common sender address stored, the address settings screen opens instead,
                // so the user can set one first.
                if(sGoods.equals("")||sGoods.equals("|0.0|0.0")){
                    intent = new Intent(getApplicationContext(), AddressActivity.class);
                    intent.setAction(ACTION_SET_ADDRESS);
                    startActivityForResult(intent, SET_ADDRESS);
                }
                else{
                    // Fills the sender from the three parts of the common address: the text, then
                    // latitude, then longitude.
                    sendAddress = splitAddress(sGoods, 0);
                    sendOrderAddress.setText(sendAddress);
                    sendLatitude = splitAddress(sGoods, 1);
                    sendLongitude = splitAddress(sGoods, 2);
                }
                break;
            case R.id.receive_goods_ll:
                // Mirrors the sender case for the common receiver address.
                if(rGoods.equals("")||rGoods.equals("|0.0|0.0")){
                    intent = new Intent(getApplicationContext(), AddressActivity.class);
                    intent.setAction(ACTION_SET_ADDRESS);
                    startActivityForResult(intent, SET_ADDRESS);
                }
                else{
                    receiveAddress = splitAddress(rGoods, 0);
                    receiveOrderAddress.setText(receiveAddress);
                    receiveLatitude = splitAddress(rGoods, 1);
                    receiveLongitude = splitAddress(rGoods, 2);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the sender search result reloads the history list; the receiver branch below
        // updates just the receiver fields.
        if (requestCode == SENG_TAG && resultCode == RESULT_OK) {
            sendLongitude = data.getStringExtra("longitude");
            sendLatitude = data.getStringExtra("latitude");
            sendAddress = data.getStringExtra("addressContent");
            sendOrderAddress.setText(sendAddress);
            setList();
        } else if (requestCode == RECEIVE_TAG && resultCode == RESULT_OK) {
            receiveLongitude = data.getStringExtra("longitude");
            receiveLatitude = data.getStringExtra("latitude");
            receiveAddress = data.getStringExtra("addressContent");
            receiveOrderAddress.setText(receiveAddress);
        } else if (requestCode == ADDRESS_HOUSE && resultCode == RESULT_OK) {
                // The house details are concatenated directly onto the existing text. For example,
                // "Road 5" plus "Room 3" gives "Road 5Room 3", and the coordinates stay the same.
                String send = data.getStringExtra("sendHouse");
                String receive = data.getStringExtra("receiveHouse");
                sendAddress = sendAddress + send;
                receiveAddress = receiveAddress + receive;
                sendOrderAddress.setText(sendAddress);
                receiveOrderAddress.setText(receiveAddress);
        } else if (requestCode == SET_ADDRESS && resultCode == RESULT_OK) {
            // Re-reads both common addresses from the shared user object and relabels only those
            // that are set, using the same rule as initData.
            sGoods=MyApplication.user.getCommonSender();
            rGoods=MyApplication.user.getCommonReceive();
            if(!sGoods.equals("")&&!sGoods.equals("|0.0|0.0"))
                sendGoods.setText(splitAddress(sGoods, 0));
            if(!rGoods.equals("")&&!rGoods.equals("|0.0|0.0"))
                receiveGoods.setText(splitAddress(rGoods,0));
        }
    }

    @Override
    public void onAddressItemClick(View view, int position) {
        // Choosing a history item always fills the receiver, never the sender, taking its text and
        // both coordinates from mDatas at the tapped position.
        receiveAddress = mDatas.get(position).getAddressContent();
        receiveOrderAddress.setText(receiveAddress);
        receiveLongitude = mDatas.get(position).getLongitude();
        receiveLatitude = mDatas.get(position).getLatitude();
    }
}
