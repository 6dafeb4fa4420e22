/*
 * Shows the account screen as a two-page ViewPager: page 0 is the wallet fragment and page 1 is
 * the coupon fragment, with a tab text and underline above each. initData sets up the title bar,
 * whose right button opens DataDeclarationActivity, and then builds the pager. Tab clicks move the
 * pager, and the pager's page-selected callback recolors the tabs. Every path relies on the same
 * index convention, so the order of fragmentList must match the switch cases in both
 * onPageSelected and onClick.
 */
package com.zensator.ui.me.account;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zensator.adapter.MyFragmentPagerAdapter;
import com.zensator.base.BaseActivity;
import com.zensator.ui.me.account.conpon.CouponFragment;
import com.zensator.ui.me.data.DataDeclarationActivity;
import com.fenberex.app.zensator.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class AccountActivity extends BaseActivity {
    /**
     * Set as the intent action when this screen opens DataDeclarationActivity, marking this screen
     * as the caller.
     */
    public static final String ACTION_ACCOUNT_ACTIVITY = "AccountActivity";

    @ViewInject(R.id.wallet)
    private TextView walletTv;

    @ViewInject(R.id.line_wallet)
    private View lineWallet;

    @ViewInject(R.id.coupon)
    private TextView couponTv;

    @ViewInject(R.id.line_coupon)
    private View lineCoupon;

    @ViewInject(R.id.account_vp)
    private ViewPager accpuntVp;


    /**
     * Insertion order here fixes the page indexes (0 wallet, 1 coupon) that the tab handlers
     * switch on.
     */
    private List<Fragment> fragmentList;
    public Fragment walletFrag;
    public Fragment couponFrag;
    @Override
    protected View getView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_account,null);
    }

    /**
     * Replaces the fragment list and adapter each time it runs, and adds one more page listener
     * per call.
     */
    public void InitViewPager(){
        fragmentList=new ArrayList<Fragment>();
        walletFrag=new WalletFragment();
        couponFrag=new CouponFragment();
        fragmentList.add(walletFrag);
        fragmentList.add(couponFrag);
        accpuntVp.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(),fragmentList));
        // The listener is attached only after page 0 is selected, so onPageSelected does not fire
        // for the starting page and the initial tab colors come from the layout.
        accpuntVp.setCurrentItem(0);
        accpuntVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The selected tab gets a colored text and an orange underline, and the other tab
                // is reset to text_left with a white underline; indexes other than 0 and 1 leave
                // the colors unchanged.
                switch (position){
                    case 0:
                        walletTv.setTextColor(getResources().getColor(R.color.red_nm));
                        lineWallet.setBackgroundColor(getResources().getColor(R.color.orange_nm));
                        couponTv.setTextColor(getResources().getColor(R.color.text_left));
                        lineCoupon.setBackgroundColor(getResources().getColor(R.color.white));
                        break;
                    case 1:
                        walletTv.setTextColor(getResources().getColor(R.color.text_left));
                        lineWallet.setBackgroundColor(getResources().getColor(R.color.white));
                        couponTv.setTextColor(getResources().getColor(R.color.orange_nm));
                        lineCoupon.setBackgroundColor(getResources().getColor(R.color.orange_nm));
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initData() {
        myTitleBar.setTitle("拉拉钱包");
        myTitleBar.setTitleRight("钱包说明");
        myTitleBar.setOnClickTitleRight(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AccountActivity.this, DataDeclarationActivity.class);
                intent.setAction(ACTION_ACCOUNT_ACTIVITY);
                startActivity(intent);
            }
        });
        InitViewPager();
    }
    /**
     * Tab clicks only change the pager page; the recoloring follows through onPageSelected.
     */
    @OnClick({R.id.wallet,R.id.coupon})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.wallet:
                accpuntVp.setCurrentItem(0);
                break;
            case R.id.coupon:
                accpuntVp.setCurrentItem(1);
                break;
        }
    }
}
