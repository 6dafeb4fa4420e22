/*
 * Shows the feedback form as a web page: onAfterInit loads a fixed feedback URL with the current
 * account ID as a query parameter, then attaches a FeedbackWebViewClient bound to this activity.
 */
package com.fenberex.app.zensator.activity.me;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;

import com.fenberex.app.zensator.R;
import com.fenberex.app.zensator.application.BMLApplication;
import com.fenberex.app.zensator.base.BaseActivity;

public class SuggestNewActivity extends BaseActivity {

    private WebView feedbackWebView;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        titleBar.setLogo(getResources().getDrawable(R.drawable.all_title_bar_back_selector));
        titleBar.setTitleText("意见反馈");
        titleBar.setTitleTextSize(16);
        titleBar.setTitleTextBold(true);
        titleBar.setTitleGravity(Gravity.CENTER, Gravity.CENTER);

        feedbackWebView = (WebView) findView(R.id.web_suggest);
    }

    @Override
    protected View createContentView() {
        return inflater.inflate(R.layout.activity_new_suggest, null);
    }

    @Override
    protected void bindListeners() {

    }

    @Override
    protected void onAfterInit() {
        // The ID is appended without URL encoding; a null accountID would be concatenated as the
        // text "null".
        String accountID = BMLApplication.getInstance().userInfo.accountID;
        String url = "http://help.feedback-portal.example/feedback/index.html?appName=zensator&accountID=" +
                accountID;
        feedbackWebView.loadUrl(url);
        feedbackWebView.setWebViewClient(new FeedbackWebViewClient(this));
    }
}
