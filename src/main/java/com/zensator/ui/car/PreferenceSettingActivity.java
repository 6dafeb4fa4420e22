/*
 * Lets the user pick one of four route preferences and returns the choice to the calling screen as
 * a result code. Each preference is an on/off switch image. Taps go to onClick, which keeps two
 * sets of flags: the isClick... flags record the current choice, and the ...IsClick flags decide
 * whether the next tap on a row turns it on or off. The title bar's confirm button, wired in
 * initData, reads the isClick... flags and finishes with code 1 to 4, or asks the user to choose
 * first when none is set.
 */
package com.zensator.ui.car;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.zensator.base.BaseActivity;
import com.fenberex.app.zensator.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 偏好设置页面
 *
 */
public class PreferenceSettingActivity extends BaseActivity {

    /**
     * Injected from the layout by xUtils; each ImageView shows its row's state by swapping the
     * switch_on and switch_nm images.
     */
    @ViewInject(R.id.to_avoid_congestion)
    private ImageView toAvoidCongestion;
    @ViewInject(R.id.high_priority)
    private ImageView highPriority;
    @ViewInject(R.id.no_walk_fast)
    private ImageView noWalkFast;
    @ViewInject(R.id.less_charge)
    private ImageView lessCharge;
    /**
     * For three rows, true means the next tap turns that row on and false means it turns it off;
     * the high priority row uses the opposite sense (see onClick).
     */
    private boolean toAvoidCongestionIsClick = true;
    private boolean highPriorityIsClick = true;
    private boolean noWalkFastIsClick = true;
    private boolean lessChargeIsClick = true;
    /**
     * Selection flags read by the confirm button; high priority starts selected, so confirming
     * without any tap returns result code 2.
     */
    private boolean isClickToAvoidCongestion = false;
    private boolean isClickHighPriority = true;
    private boolean isClickNoWalkFast = false;
    private boolean isClickLessCharge = false;
    /**
     * Empty intent passed to setResult, so the caller receives only the result code and no extras.
     */
    private Intent intent;

    @Override
    protected View getView() {
        return View.inflate(this, R.layout.activity_preference_setting, null);
    }

    @Override
    protected void initData() {
        intent = new Intent();
        myTitleBar.setTitle("偏好设置");
        myTitleBar.setTitleRight("确定");
        myTitleBar.setOnClickTitleRight(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //只处理来自导航规划页面的请求，结果码对应所选的偏好方案
                if (getIntent().getAction().equals("NavigationPlanActivity")) {

                    // Flags are checked in this fixed order: avoid congestion gives 1, high
                    // priority 2, no walk fast 3 and less charge 4; a request whose action is not
                    // NavigationPlanActivity leaves the button doing nothing.
                    if (isClickToAvoidCongestion == true){
                        setResult(1,intent);
                        finish();
                    } else if (isClickHighPriority == true) {
                        setResult(2,intent);
                        finish();
                    } else if (isClickNoWalkFast == true) {
                        setResult(3,intent);
                        finish();
                    } else if (isClickLessCharge == true) {
                        setResult(4,intent);
                        finish();
                    } else {
                        // Reached when the user has switched off the row that was last selected.
                        showToast("请先选择偏好方案");
                    }
                }
            }
        });
    }

    @OnClick({R.id.to_avoid_congestion,R.id.high_priority,R.id.no_walk_fast,
            R.id.less_charge})
    public void onClick(View view) {
        // Each case either selects its row, clearing the other three selection flags and images,
        // or deselects it and leaves nothing chosen.
        switch (view.getId()) {
            case R.id.to_avoid_congestion:
                // Example: a first tap turns avoid congestion on and sets its selection flag; a
                // second tap turns it off again, so confirming then shows the toast.
                if (toAvoidCongestionIsClick == true) {
                    toAvoidCongestion.setImageResource(R.mipmap.switch_on);
                    isClickToAvoidCongestion = true; //将第一个选项标志位置为true
                    isClickHighPriority = false;
                    isClickNoWalkFast = false;
                    isClickLessCharge = false;
                    toAvoidCongestionIsClick = false;
                    highPriority.setImageResource(R.mipmap.switch_nm);
                    noWalkFast.setImageResource(R.mipmap.switch_nm);
                    lessCharge.setImageResource(R.mipmap.switch_nm);
                } else {
                    toAvoidCongestion.setImageResource(R.mipmap.switch_nm);
                    toAvoidCongestionIsClick = true;
                    isClickToAvoidCongestion = false;
                }
                break;
            case R.id.high_priority:
                // Because highPriorityIsClick starts true while this row is preselected, the first
                // tap switches it off and clears every selection; the next tap, with the flag now
                // false, turns it back on and selects it.
                if (highPriorityIsClick == true) {
                    highPriority.setImageResource(R.mipmap.switch_nm);
                    highPriorityIsClick = false;
                    isClickHighPriority = false;
                    isClickNoWalkFast = false;
                    isClickLessCharge = false;
                    isClickToAvoidCongestion = false;
                    toAvoidCongestion.setImageResource(R.mipmap.switch_nm);
                    noWalkFast.setImageResource(R.mipmap.switch_nm);
                    lessCharge.setImageResource(R.mipmap.switch_nm);
                }else {
                    highPriority.setImageResource(R.mipmap.switch_on);
                    highPriorityIsClick = true;
                    isClickHighPriority = true;
                    isClickNoWalkFast = false;
                    isClickLessCharge = false;
                    isClickToAvoidCongestion = false;
                    toAvoidCongestion.setImageResource(R.mipmap.switch_nm);
                    noWalkFast.setImageResource(R.mipmap.switch_nm);
                    lessCharge.setImageResource(R.mipmap.switch_nm);
                }
                break;
            case R.id.no_walk_fast:
                // Same on/off pattern as avoid congestion; switching on also clears the other
                // rows' selection flags and images.
                if (noWalkFastIsClick == true) {
                    noWalkFast.setImageResource(R.mipmap.switch_on);
                    noWalkFastIsClick = false;
                    isClickToAvoidCongestion = false;
                    isClickLessCharge = false;
                    isClickNoWalkFast = true;
                    isClickHighPriority = false;
                    toAvoidCongestion.setImageResource(R.mipmap.switch_nm);
                    highPriority.setImageResource(R.mipmap.switch_nm);
                    lessCharge.setImageResource(R.mipmap.switch_nm);
                }else {
                    noWalkFast.setImageResource(R.mipmap.switch_nm);
                    noWalkFastIsClick = true;
                    isClickNoWalkFast = false;
                }
                break;
            case R.id.less_charge:
                // Same on/off pattern; switching less charge on makes code 4 the result the
                // confirm button will return.
                if (lessChargeIsClick == true) {
                    lessCharge.setImageResource(R.mipmap.switch_on);
                    lessChargeIsClick = false;
                    isClickNoWalkFast = false;
                    isClickHighPriority = false;
                    isClickLessCharge = true;
                    isClickToAvoidCongestion = false;
                    toAvoidCongestion.setImageResource(R.mipmap.switch_nm);
                    highPriority.setImageResource(R.mipmap.switch_nm);
                    noWalkFast.setImageResource(R.mipmap.switch_nm);
                }else {
                    lessCharge.setImageResource(R.mipmap.switch_nm);
                    lessChargeIsClick = true;
                    isClickLessCharge = false;
                }
                break;
        }
    }
}
