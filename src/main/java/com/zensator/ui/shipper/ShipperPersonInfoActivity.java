/*
 * Shows a shipper's personal and company details for the account whose id arrives in the
 * "accountID" intent extra. initData sets the title, keeps the id and calls loadUserInfo.
 * loadUserInfo either shows a no-network toast or passes the id to OrderApi.getUserInfo, together
 * with a UserInfoCallback that holds this activity. Tapping the ID number, address or license row
 * opens UserDataDetailActivity, each row with its own flag string.
 */
package com.zensator.ui.shipper;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zensator.R;
import com.zensator.api.OrderApi;
import com.zensator.base.BaseActivity;
import com.zensator.ui.me.data.UserDataDetailActivity;
import com.zensator.util.NetworkUtil;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class ShipperPersonInfoActivity extends BaseActivity{
    @ViewInject(R.id.person_info_name) TextView nameView;
    @ViewInject(R.id.person_info_phone) TextView phoneView;
    @ViewInject(R.id.person_info_gender) TextView genderView;
    @ViewInject(R.id.person_info_nickname) TextView nickNameView;
    @ViewInject(R.id.person_info_id_number) TextView idNumberView;
    @ViewInject(R.id.person_info_address) TextView addressView;
    
    @ViewInject(R.id.shipper_info_company_name) TextView companyNameView;
    @ViewInject(R.id.shipper_info_company_address) TextView companyAddressView;
    @ViewInject(R.id.shipper_info_owner_name) TextView ownerNameView;
    @ViewInject(R.id.shipper_info_owner_phone) TextView ownerPhoneView;
    @ViewInject(R.id.shipper_info_license) TextView licenseView;
    @ViewInject(R.id.shipper_info_car_info) TextView carInfoView;
    
    private String accountId;
    private Intent intent;
    
    @Override
    protected View createView() {
        // Inflating with a null parent means the root element's layout_ attributes are not applied
        // against any container.
        return LayoutInflater.from(this).inflate(R.layout.shipper_person_info, null);
    }

    @Override
    protected void initData() {
        titleBar.setTitle("货主信息");
        
        intent = getIntent();
        // getStringExtra returns null when the extra is absent, and that null is passed unchanged
        // to getUserInfo.
        accountId = intent.getStringExtra("accountID");
        
        loadUserInfo();
    }
    
    private void loadUserInfo(){
        // With no network the request is skipped entirely and only the toast appears, so the views
        // keep whatever text the layout gives them.
        if(!NetworkUtil.isNetworkAvailable(getApplicationContext())){
            showToast("当前网络不可用，请检查网络连接再试");
        }else{
            OrderApi.getUserInfo(this, accountId, new UserInfoCallback(this));
        }
        
    }
    
    /**
     * The three rows share one handler; the clicked view's id picks the branch.
     */
    @OnClick({R.id.person_info_id_number_row, R.id.person_info_address_row, R.id.shipper_info_license_row})
    public void onClick(View view) {
        switch (view.getId()) {
        // The rows send flags "2", "3" and "4" respectively; only the flag goes into the intent,
        // not accountId.
        case R.id.person_info_id_number_row:
            Intent intent1 = new Intent(this, UserDataDetailActivity.class);
            intent1.putExtra("flag", "2");
            startActivity(intent1);
            break;
            
        case R.id.person_info_address_row:
            Intent intent2 = new Intent(this, UserDataDetailActivity.class);
            intent2.putExtra("flag", "3");
            startActivity(intent2);
            break;
            
        case R.id.shipper_info_license_row:
            Intent intent3 = new Intent(this, UserDataDetailActivity.class);
            intent3.putExtra("flag", "4");
            startActivity(intent3);
            break;

        default:
            break;
        }

    }
}
