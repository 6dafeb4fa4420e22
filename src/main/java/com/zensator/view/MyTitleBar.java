/*
 * A title bar inflated from a fixed layout, holding a back icon, a title and a right-hand text.
 * Its constructor needs the hosting Activity: the back area finishes that Activity unless
 * setOnClickBackLayout replaces the listener, and both texts start from the view's XML attributes.
 * The setters then change each child view directly.
 */
package com.zensator.view;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenberex.app.zensator.R;

/***
 * 自定义标题栏
 * */
public class MyTitleBar extends LinearLayout {
	/***
	 * 构造函数
	 */
	public MyTitleBar(final Activity activity, AttributeSet attrs) {
		super(activity, attrs);
		// Inflating into this attaches the layout's views as children, so the findViewById calls
		// below find them.
		LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.my_title_view, this);
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(com.photo.R.id.title);
		titleRight = (TextView) findViewById(R.id.title_right);
		backLayout = (LinearLayout) findViewById(R.id.back_layout);

		backLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});

		TypedArray array = activity.obtainStyledAttributes(attrs, R.styleable.MyTitleBar);
		// Indexes 0 and 1 are the first two attributes of the MyTitleBar styleable, read as the
		// title and the right text; an attribute that is not set yields null.
		CharSequence titleS = array.getText(0);
		title.setText(titleS);
		CharSequence titleRightS = array.getText(1);
		titleRight.setText(titleRightS);
	}

	private TextView title, titleRight;
	private ImageView back;
	private LinearLayout backLayout;

	public void setOnClickBackLayout(OnClickListener listener) {
		backLayout.setOnClickListener(listener);
	}

	public void setBack(Drawable background) {
		back.setImageDrawable(background);
	}

	public void setTitle(String title) {
		this.title.setText(title);
	}

	public void setTitleSize(float titleSize) {
		this.title.setTextSize(titleSize);
	}

	public void setTitleBold(boolean isBold) {
		// Fake bold thickens the drawn strokes without needing a bold font.
		this.title.getPaint().setFakeBoldText(isBold); // 字体加粗
	}

	public void setTitleRight(String titleRight) {
		this.titleRight.setText(titleRight);
	}

	public void setTitleRightSize(float titleRightSize) {
		this.titleRight.setTextSize(titleRightSize);
	}

	public void setTitleRightVisibility(int visibility) {
		this.titleRight.setVisibility(visibility);
	}

	public void setBackVisibility(int visibility) {
		this.back.setVisibility(visibility);
	}

	public void setOnClickTitleRight(OnClickListener listener) {
		this.titleRight.setOnClickListener(listener);
	}

}
