/*
 * Hosts the feedback page in a WebView and adds the user's account ID to its query string.
 * Followed links stay inside the WebView and the last one is kept in urlStr. Both the title-bar
 * back button and the hardware back key use urlStr to leave the download page by reloading the
 * feedback page instead of stepping back.
 */
package com.zensator.ui.me.setting;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zensator.base.BaseActivity;
import com.zensator.base.MyApplication;
import com.fenberex.app.zensator.R;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 意见反馈界面
 */
public class SuggestActivity extends BaseActivity {
	private static final String GUANG_WANG_URL = "http://www.helper-app.example/download.html";
	private static final String URL = "http://help.feedback-host.example/feedback/index.html?appName=zensator&accountID=";

	private static String getUrl() {
		// With no logged-in user the accountID parameter is left empty.
		return URL + (MyApplication.user == null ? "" : MyApplication.user.getAccountID());
	}

	@ViewInject(R.id.web_suggest)
	private WebView webView;
	/**
	 * Only shouldOverrideUrlLoading updates this, so it holds the last followed link and never the
	 * first page.
	 */
	private String urlStr = ""; //记录当前的

	@Override
	protected View getView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_suggest, null);
	}

	@Override
	protected void initData() {
		myTitleBar.setTitle("建议与反馈");
		WebSettings webSettings = webView.getSettings();
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		// 设置支持缩放
		webSettings.setSupportZoom(true);
		webView.loadUrl(getUrl());
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				urlStr = url;
				view.loadUrl(url);
				// Loading the link here and returning true keeps navigation in this WebView
				// instead of handing the link to another app.
				return true;
			}
		});

		myTitleBar.setOnClickBackLayout(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				/**
				 * 标题返回按钮，点击事件
				 */
				if (webView.canGoBack()) {
					if (urlStr.equals(GUANG_WANG_URL)) {
						webView.loadUrl(getUrl());
						// History is cleared one second later so the download page drops out of
						// the back stack once the reload is under way. urlStr is reset so the next
						// back press behaves normally.
						webView.postDelayed(new Runnable() {
							@Override
							public void run() {
								webView.clearHistory();
							}
						}, 1000);
						urlStr = "";
					} else {
						webView.goBack();
					}
				} else {
					finish();
				}
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			if (urlStr.equals(GUANG_WANG_URL)) {
				webView.loadUrl(getUrl());
				webView.postDelayed(new Runnable() {
					@Override
					public void run() {
						webView.clearHistory();
					}
				}, 1000);
				urlStr = "";
			} else {
				webView.goBack();
			}
			// Back is consumed while history exists; otherwise the default handling closes the
			// screen.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
