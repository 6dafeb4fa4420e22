/*
 * Shows the legal-terms menu and sends each of its four rows to the same target,
 * DataDeclarationActivity. Only the intent action differs between rows, so the chosen document
 * travels as one of the ACTION_ constants rather than as an extra.
 */
package com.zensator.ui.me.setting;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.zensator.base.BaseActivity;
import com.zensator.ui.me.data.DataDeclarationActivity;
import com.fenberex.app.zensator.R;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class LawActivity extends BaseActivity {

	/**
	 * Public so the receiving screen can compare against the same strings; each click sets exactly
	 * one of them as the intent action.
	 */
	public static final String ACTION_STATEMENT = "action_statement";
	public static final String ACTION_PRIVACY = "action_privacy";
	public static final String ACTION_SERVE = "action_serve";
	public static final String ACTION_ORDER = "action_order";

	@Override
	protected View getView() {
		return LayoutInflater.from(this).inflate(R.layout.acitivity_law, null);
	}

	@Override
	protected void initData() {
		myTitleBar.setTitle("法律条款");
	}

	@OnClick({ R.id.statement_of_law, R.id.privacy, R.id.serve, R.id.order })
	public void onClick(View view) {
		// Only the four ids listed in the annotation reach this switch, so no default branch is
		// needed.
		switch (view.getId()) {
		case R.id.statement_of_law:
			Intent intentStatement = new Intent(this, DataDeclarationActivity.class);
			intentStatement.setAction(ACTION_STATEMENT);
			startActivity(intentStatement);
			break;
		case R.id.privacy:
			Intent intentPrivacy = new Intent(this, DataDeclarationActivity.class);
			intentPrivacy.setAction(ACTION_PRIVACY);
			startActivity(intentPrivacy);
			break;
		case R.id.serve:
			Intent intentServe= new Intent(this, DataDeclarationActivity.class);
			intentServe.setAction(ACTION_SERVE);
			startActivity(intentServe);
			break;
		case R.id.order:
			Intent intentOrder = new Intent(this, DataDeclarationActivity.class);
			intentOrder.setAction(ACTION_ORDER);
			startActivity(intentOrder);
			break;
		}
	}
}
