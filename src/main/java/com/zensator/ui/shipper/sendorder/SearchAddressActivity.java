/*
 * Lets the user pick an address in one of three ways and hands it back to the calling screen with
 * coordinates: typing with live suggestions, tapping a past entry, or using a map screen. initData
 * reads "tag" and "address" from the extras, wires a suggestion search whose answers refill
 * `list`, and loads the saved history for the current account and tag. Submitting runs getLag,
 * which splits the text with truncateAddress and geocodes it. On a usable location it returns
 * addressContent, latitude and longitude as strings, saves a history record and finishes. A
 * history item returns its stored values directly, while the map screen's result only refills the
 * search box.
 */
package com.zensator.ui.shipper.sendorder;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.zensator.adapter.AddressAdapter;
import com.zensator.adapter.SuggestRecyclerViewAdapter;
import com.zensator.base.BaseActivity;
import com.zensator.base.MyApplication;
import com.zensator.dao.AddressHistoryDao;
import com.zensator.model.AddressHistory;
import com.zensator.util.AppUtil;
import com.zensator.util.LogUtil;
import com.fenberex.app.zensator.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索地址界面  RecyclerView
 */
public class SearchAddressActivity extends BaseActivity implements OnGetSuggestionResultListener,
        SuggestRecyclerViewAdapter.MyItemClickListener, AddressAdapter.MyItemClickListener {
    /**
     * Chosen by the caller. The value 0 switches the hint and heading to sender wording, and the
     * value is passed to every history query and save, so each tag keeps its own history.
     */
    private int tag;
    /**
     * Suggestion rows in the form "key\ncity+district", written by onGetSuggestionResult and split
     * again by onItemClick; adapterS holds this same list, so it is cleared and refilled in place
     * rather than replaced.
     */
    private List<String> list = new ArrayList<>();
    /**
     * Request code for the map screen; onActivityResult checks only the result code, not this
     * value.
     */
    public static final int ORDER_ADDRESS = 1;

    @ViewInject(R.id.content_layout)
    private LinearLayout contentLayout;
    @ViewInject(R.id.search)
    private EditText search;
    @ViewInject(R.id.recycler_search)
    private RecyclerView recyclerSearch;
    private SuggestionSearch mSuggestionSearch = null;
    private RecyclerView.Adapter adapterS;
    private RecyclerView.LayoutManager layoutManagerS;
    private GeoCoder geoCoder; // 地理编码

    /**
     * Used by truncateAddress as the geocode city when the typed address has no "省".
     */
    private String senderProvince;
    /**
     * The address currently chosen; set from the extras, a suggestion tap, the map result or a
     * submit, and getLag stores this value in the history record.
     */
    private String intentAddress;

    @ViewInject(R.id.recycler_view)
    private RecyclerView recyclerView;
    @ViewInject(R.id.history_tv)
    private TextView historyTv;
    @ViewInject(R.id.list_name)
    private TextView listName;
    private AddressAdapter adapter;
    private List<AddressHistory> mDatas; // 发货地址历史记录

    public static final int QUESTION_CODE = 1;

    @Override
    protected View getView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_search_address, null);
    }

    @Override
    protected void initData() {
        myTitleBar.setVisibility(View.GONE);
        setPaddingStatus();

        Bundle bundle = getIntent().getExtras();
        // A missing "tag" reads as 0, which gives the sender wording.
        tag = bundle.getInt("tag");
        if (0 == tag) {
            search.setHint("输入发货地址");
            listName.setText("发货地址历史记录");
        }
        intentAddress = bundle.getString("address");
        search.setText(intentAddress);

        geoCoder = GeoCoder.newInstance();
        mSuggestionSearch = SuggestionSearch.newInstance();// 获取 SuggestionSearch 实例
        mSuggestionSearch.setOnGetSuggestionResultListener(this);

        recyclerSearch.setHasFixedSize(true);
        layoutManagerS = new LinearLayoutManager(this);
        recyclerSearch.setLayoutManager(layoutManagerS);
        adapterS = new SuggestRecyclerViewAdapter(this, list, this);
        recyclerSearch.setVerticalScrollBarEnabled(false);
        recyclerSearch.setAdapter(adapterS);

        // The text is set again here before the watcher is attached, so the initial address does
        // not send a suggestion request; the cursor is then moved to the end.
        search.setText(getIntent().getStringExtra("address"));
        search.setSelection(search.getText().toString().length());
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit with text sends a suggestion request limited to MyApplication.city,
                // and the answer arrives later in onGetSuggestionResult; clearing the box just
                // hides the list.
                if (0 >= s.length()) {
                    // 长度为 0，隐藏提示列表
                    recyclerSearch.setVisibility(View.GONE);
                } else {
                    recyclerSearch.setVisibility(View.VISIBLE);
                    mSuggestionSearch.requestSuggestion((new SuggestionSearchOption())
                            .keyword(s.toString()).city(MyApplication.city));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // 历史记录
        recyclerView.setHasFixedSize(true);
        // History is loaded once, filtered by account and tag. When nothing comes back, the list
        // is hidden, historyTv is shown and adapter stays null.
        mDatas = new AddressHistoryDao(this).findByAccountIDOrTag(MyApplication.user.getAccountID(),
                tag, 10, 0);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        if (mDatas == null || mDatas.size() == 0) {
            // 暂无历史记录
            recyclerView.setVisibility(View.GONE);
            historyTv.setVisibility(View.VISIBLE);

        } else {
            recyclerView.setVisibility(View.VISIBLE);
            historyTv.setVisibility(View.GONE);

            adapter = new AddressAdapter(this, mDatas, this, tag);
            recyclerView.setAdapter(adapter);
        }


    }

    @OnClick({R.id.submit, R.id.collection, R.id.delete, R.id.choose_map})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit:
                // Trimmed empty input stops here with a toast. Otherwise the loading dialog stays
                // up until one of the geocode callback branches dismisses it.
                if (search.getText().toString().trim().isEmpty()) {
                    showToast("请输入地址");
                } else {
                    showLoadingDialog();

                    intentAddress= search.getText().toString().trim();

                    getLag(intentAddress);
                }


                break;
            case R.id.collection:
                showToast("正在建设中...");
                break;

            case R.id.delete:
                if (mDatas == null || mDatas.size() == 0) {
                    showToast("没有地址记录");
                } else {
                    // On confirm, every record for this account and tag is deleted and the
                    // empty-history text replaces the list.
                    new AlertDialog.Builder(this)
                            .setMessage("确认清除历史记录吗")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    new AddressHistoryDao(SearchAddressActivity.this).deleteByAccountIDOrTag(
                                            MyApplication.user.getAccountID(), tag);
                                    recyclerView.setVisibility(View.GONE);
                                    historyTv.setVisibility(View.VISIBLE);
                                }
                            })
                            .setNegativeButton("取消", null)
                            .show();
                }
                break;

            case R.id.choose_map:
                // The map screen's answer comes back through onActivityResult.
                Intent intent1 = new Intent(getApplicationContext(), MapLocationActivity.class);
                intent1.setAction("OrderAddress");
                startActivityForResult(intent1, ORDER_ADDRESS);
                break;

        }
    }

    // 返回推荐的搜索地址
    @Override
    public void onGetSuggestionResult(SuggestionResult suggestionResult) {
        // A null result or suggestion list returns early, so the previous rows stay shown.
        if (suggestionResult == null || suggestionResult.getAllSuggestions() == null) {
            return;
        }
        list.clear();
        for (SuggestionResult.SuggestionInfo info : suggestionResult.getAllSuggestions()) {
            if (info.key != null)
                LogUtil.d(TAG, info.city + info.district + "  " + info.key);
            // Example: key "新街口", city "南京市", district "玄武区" give the row "新街口\n南京市玄武区".
            list.add(info.key + "\n" + info.city + info.district);
        }

        adapterS.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(View view, int position) {
        // The limit -1 keeps empty trailing parts. A key containing "市" is used as is. A key with
        // neither "市" nor "区" gets city+district prepended: "新街口" becomes "南京市玄武区新街口". A key with
        // "区" but no "市" gets the second part up to and including its first "市": "玄武区政府" becomes
        // "南京市玄武区政府".
        String[] add = list.get(position).split("\n", -1);
        if (!add[0].contains("市")) {
            if (!add[0].contains("区")) {
                if (add.length == 2) {
                    intentAddress = add[1] + add[0];
                } else {
                    intentAddress = add[0];
                }
            } else {
                intentAddress = add[1].substring(0, add[1].indexOf("市") + 1) + add[0];
            }
        } else {
            intentAddress = add[0];
        }

        // Setting the text fires the watcher, so a fresh suggestion request goes out for the
        // chosen address.
        search.setText(intentAddress);
    }

    public void setPaddingStatus() {
        // From KitKat on, contentLayout is padded down by the status bar height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            contentLayout.setPadding(0, AppUtil.getStatusHeight(this), 0, 0);
        }
    }

    public void back(View v) {
        finish();
    }

    public void getLag(String address) {
        // truncateAddress supplies the city and address parts. The result listener is registered
        // just after the request is sent, and the answer is delivered later on the listener.
        geoCoder.geocode(new GeoCodeOption().city(truncateAddress(address).get(0)).address(truncateAddress(address).get(1)));
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                // 纬度：geoCodeResult.getLocation().latitude
                // 经度：geoCodeResult.getLocation().longitude
                if (geoCodeResult.getLocation() != null) {
                    LatLng latLng = geoCodeResult.getLocation();
                    Intent intent = new Intent();
                    // A negative latitude is treated as a failed lookup: the screen stays open and
                    // nothing is saved.
                    if (latLng.latitude < 0) {
                        showToast("地址解析错误，请重新选择地址");
                        dismissLoadingDialog();
                    } else {
                        // The geocoded text and coordinates go back as strings built by
                        // concatenation. The history record stores intentAddress, the same
                        // coordinates, the current time in milliseconds and the tag.
                        intent.putExtra("addressContent", address);
                        intent.putExtra("latitude", "" + latLng.latitude + "");
                        intent.putExtra("longitude", "" + latLng.longitude + "");
                        setResult(RESULT_OK, intent);
                        dismissLoadingDialog();

                        AddressHistory addressHistory = new AddressHistory(MyApplication.user.getAccountID(), intentAddress,
                                    "" + latLng.latitude + "", "" + latLng.longitude + "",
                                    "" + System.currentTimeMillis(), tag);
                            new AddressHistoryDao(SearchAddressActivity.this).save(addressHistory);

                            finish();
                    }

                } else {
                    // A null location keeps the user here with a hint on the expected
                    // province-city format.
                    showToast("地址格式错误，标准格式：江苏省南京市xxx");
                    dismissLoadingDialog();
                }
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {

            }
        });
    }

    /**
     * Returns a pair: the geocode city first, then the address. "江苏省南京市鼓楼区" splits on "省" into
     * "江苏" and "南京市鼓楼区", and only the first two parts are used. Without "省" and with no
     * senderProvince, the full text fills both slots.
     */
    private List<String> truncateAddress(String address) {
        List<String> list = new ArrayList<>();
        if (address.contains("省")) {
            String[] ad = address.split("省", -1);
            list.add(ad[0]);
            list.add(ad[1]);
        } else {
            if (senderProvince == null) {
                list.add(address);
                list.add(address);
            } else {
                list.add(senderProvince);
                list.add(address);
            }

        }

        return list;
    }

    @Override
    public void onAddressItemClick(View view, int position) {
        // The stored address and coordinates are returned as saved, with no geocoding and no new
        // history record.
        Intent intent = new Intent();
        intent.putExtra("addressContent", mDatas.get(position).getAddressContent());
        intent.putExtra("latitude", mDatas.get(position).getLatitude());
        intent.putExtra("longitude", mDatas.get(position).getLongitude());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 通过地图定位选择地址回来后要执行的操作
        if (resultCode == RESULT_OK) {
            intentAddress = data.getStringExtra("address");
            search.setText(intentAddress);
        }
    }
}
