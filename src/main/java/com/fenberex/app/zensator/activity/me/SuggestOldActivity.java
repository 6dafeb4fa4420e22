/*
 * Shows the user's past feedback in a pull-to-refresh list and lets them submit new feedback of up
 * to 150 characters. Opening the screen and pulling down load page 1, and pulling up loads the
 * page held in pageIndex; each request asks UserApi for 10 items and hands the reload flag to
 * FeedbackLoadCallback. Submitting sends the edit box text through UserApi.submitFeedback, then
 * puts the list in its refreshing state. A text watcher keeps a remaining-character counter
 * current and trims input past the limit.
 */
package com.fenberex.app.zensator.activity.me;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenberex.app.zensator.R;
import com.fenberex.app.zensator.adapter.FeedbackAdapter;
import com.fenberex.app.zensator.api.UserApi;
import com.fenberex.app.zensator.application.BMLApplication;
import com.fenberex.app.zensator.base.BaseActivity;
import com.fenberex.app.zensator.util.AppUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mirrtalk.app.dc.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈
 */
public class SuggestOldActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, TextWatcher {

    private Button submitButton;
    PullToRefreshListView feedbackListView;
    EditText feedbackEditText;
    private TextView wordCountView;
    FeedbackAdapter feedbackAdapter;
    /**
     * Starts at 1 and is reset to 1 after each submit; pull-up loads request whatever page this
     * holds.
     */
    int pageIndex = 1;
    /**
     * The adapter is built over this same list instance, so changes to it appear in the list once
     * the adapter is notified.
     */
    List feedbackList = new ArrayList();
    String feedbackContent;
    /**
     * Set by onTextChanged, which runs before afterTextChanged, so the length check there sees the
     * text from the same edit.
     */
    CharSequence lastInputText;
    int selectionStart, selectionEnd;

    private void loadFeedbackList(boolean reload) {
        // reload forces page 1 whatever pageIndex holds; the page size is fixed at 10.
        int page = reload ? 1 : pageIndex;
        UserApi.getFeedbackList(getApplicationContext(), BMLApplication.getInstance().userInfo.accountID, page, 10, new FeedbackLoadCallback(this, reload));
    }

    private void submitFeedback() {
        UserApi.submitFeedback(this, BMLApplication.getInstance().userInfo.accountID, feedbackContent, new FeedbackSubmitCallback(this));
    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
        titleBar.setLogo(getResources().getDrawable(R.drawable.all_title_bar_back_selector));
        titleBar.setTitleText("意见反馈");
        titleBar.setTitleTextSize(16);
        titleBar.setTitleTextBold(true);
        titleBar.setTitleGravity(Gravity.CENTER, Gravity.CENTER);

        feedbackListView = (PullToRefreshListView) findViewById(R.id.myinfo_feedback_lv);
        feedbackEditText = (EditText) findViewById(R.id.myinfo_feedback_et);
        wordCountView = (TextView) findViewById(R.id.myinfo_num_tv);
        submitButton = (Button) findViewById(R.id.myinfo_seed_bt);

        feedbackAdapter = new FeedbackAdapter(getApplicationContext(), feedbackList);
        feedbackListView.setAdapter(feedbackAdapter);
    }

    @Override
    protected View createContentView() {
        return inflater.inflate(R.layout.activity_suggest, null);
    }

    @Override
    protected void bindListeners() {
        submitButton.setOnClickListener(this);
        feedbackListView.setOnRefreshListener(this);
        feedbackEditText.addTextChangedListener(this);
    }

    @Override
    protected void onAfterInit() {
        feedbackListView.setHeaderTextColor(Color.BLACK);
        feedbackListView.setSubHeaderTextColor(Color.GRAY);
        feedbackListView.setMode(PullToRefreshBase.Mode.BOTH);

        loadFeedbackList(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.myinfo_seed_bt:
                // The text is read before the double-click check, so feedbackContent holds the
                // latest box contents even when the tap is ignored.
                feedbackContent = feedbackEditText.getText().toString();
                if (AppUtils.isFastDoubleClick()) {
                    return;
                }
                if (StringUtils.isEmpty(feedbackContent)) {
                    showToast("请输入想要告诉我们的内容");
                    return;
                }
                // The list enters its refreshing state at once, without waiting for the submit
                // callback.
                submitFeedback();
                feedbackListView.setRefreshing(true);
                pageIndex = 1;
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The last-updated label uses the current time with abbreviated date and time and is set
        // only on the pull-down header layout.
        String label = DateUtils.formatDateTime(
                getApplicationContext(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);

        refreshView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(
                "更新于:" + label);

        // Do work to refresh the list here.
        loadFeedbackList(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadFeedbackList(false);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        lastInputText = s;
    }

    @Override
    public void afterTextChanged(Editable s) {
        int len = s.length();
        // leftLen counts down from 150; 140 typed characters show 10, and going over shows a
        // negative number until the trim below runs.
        int leftLen = 150 - len;
        wordCountView.setText(leftLen + "");
        selectionStart = feedbackEditText.getSelectionStart();
        selectionEnd = feedbackEditText.getSelectionEnd();
        // Past 150 characters the character before the caret is removed: with 151 characters and
        // the caret at the end, both selection ends are 151, so s.delete(150, 151) drops the last
        // typed one. The text is then set again and the caret placed at the end position read
        // before the delete.
        if (lastInputText.length() > 150) {
            s.delete(selectionStart - 1, selectionEnd);
            int tempSelection = selectionEnd;
            feedbackEditText.setText(s);
            feedbackEditText.setSelection(tempSelection);
        }
    }

}
