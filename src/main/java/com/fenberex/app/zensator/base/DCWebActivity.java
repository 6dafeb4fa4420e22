/*
 * Builds a vertical layout with a 10 px progress bar above a WebView. In loadPage it reads "url"
 * and "title" from the launching intent, loads the page with caching off, and styles the title bar
 * when a title is given. The web and Chrome clients are attached in setWebClients.
 */
package com.fenberex.app.zensator.base;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.fenberex.app.zensator.R;

/**
 * Web页面基类
 */
public class DCWebActivity extends BaseActivity {
	
	ProgressBar progressBar;
	
	private WebView webView;
	
	private LinearLayout container;
	
	/** Javascript是否开启 */
	private boolean jsEnabled = true;
	
	private String title;
	
	private boolean loaded = false;
	
	@Override
	protected void onCreateData(Bundle savedInstanceState) {
		// 没有实现
	}

	@Override
	protected View createContentView() {
		return createLayout();
	}
	/**
	 * 创建布局
	 */
	private View createLayout() {
		// 版面
		container = new LinearLayout(this);
		// 布局参数
		container.setLayoutParams(matchParentParams);
		container.setOrientation(LinearLayout.VERTICAL);
		
		// 进度条
		progressBar = new ProgressBar(this,null,android.R.attr.progressBarStyleHorizontal);
		// 进度条背景
		LinearLayout.LayoutParams pbStyle = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 10);
		progressBar.setLayoutParams(pbStyle);
		// 当前进度
		ClipDrawable pdraw = new ClipDrawable(new ColorDrawable(Color.rgb(189, 38, 46)),
				Gravity.LEFT, ClipDrawable.HORIZONTAL);
		
		// The ClipDrawable shows the dark-red fill from the left in proportion to the progress
		// level, over the white bar background.
		progressBar.setProgressDrawable(pdraw);
		// 背景
		progressBar.setBackgroundColor(Color.WHITE);
		
		// Web视图
		webView = new WebView(this);
		//布局
		webView.setLayoutParams(matchParentParams);
		//添加进度条
		container.addView(progressBar);
		//添加Web浏览器
		container.addView(webView);
		
		return container;
	}
	/**
	 * 添加Web子项至标题栏
	 */
	private void setupTitleBar() {
		// 标题栏图标
		titleBar.setLogo(getResources().getDrawable(R.drawable.all_title_bar_back_selector));
		// 标题栏文字
		titleBar.setTitleText(title);
		// 标题字体大小
		titleBar.setTitleTextSize(16);
		// 设置标题文字加粗
		titleBar.setTitleTextBold(true);
		// 段落居中
		titleBar.setTitleGravity(Gravity.CENTER, Gravity.CENTER);
	}
	
	/**
	 * 配置Web
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void configureWebView() {
		// 设置js可使用
		webView.getSettings().setJavaScriptEnabled(jsEnabled);
		// LOAD_NO_CACHE makes every load go to the network instead of the cache.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
	}

	@Override
	protected void setWebClients() {
		// Web客户端
		webView.setWebViewClient(new DCWebViewClient(this));
		// Chrome客户端
		webView.setWebChromeClient(new DCWebChromeClient(this));
	}

	@Override
	protected void loadPage() {
		// 配置Web
		configureWebView();
		//获取上一个界面传过来的URL
		Bundle bundle = getIntent().getExtras();
		
		// getExtras returns null when the intent has no extras, so the activity must be started
		// with a Bundle.
		String url = bundle.getString("url");
		title = bundle.getString("title");
		
		//URL有效, 加载
		if (url != null) {
			// A null url leaves the WebView blank, but the title bar is still set up.
			webView.loadUrl(url);
		}
		//标题BAR有效
		if(title != null){
			// setupTitleBar reads the title field, so it has to run after title is assigned above.
			setupTitleBar();
		}
	}

	
}
