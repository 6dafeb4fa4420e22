/*
 * Shows balance change records in a ListView, one row per Balance. The change type picks a label
 * and an incoming or outgoing icon. Each row also shows the description, the amount with a yuan
 * suffix, and the update time. Row views are recycled through a ViewHolder kept in the view tag,
 * and update swaps in a new list reference and redraws.
 */
package com.zensator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zensator.model.account.Balance;
import com.zensator.util.PriceUtil;
import com.fenberex.app.zensator.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 账户余额变更
 */
public class BalanceAdapter extends BaseAdapter {
	private List<Balance> data = new ArrayList<Balance>();
	private Context context;
	/**
	 * Created once from the constructor's context and reused for every row inflation.
	 */
	private LayoutInflater mInflater;

	public BalanceAdapter(Context context, List<Balance> data) {
		this.context = context;
		this.data = data;
		this.mInflater = LayoutInflater.from(context);
	}
	public void update(List<Balance> data) {
		this.data = data;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Read before the recycling check; every branch below uses this record.
		final Balance entity = data.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_balance_detail, null);
			viewHolder = new ViewHolder();
			ViewUtils.inject(viewHolder, convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// changeType codes 1, 3, 5 and 6 use the incoming icon, and codes 2 and 4 use the outgoing
		// one. Any other code leaves both the label and the icon as the view last had them.
		if (entity.getChangeType() == 1) {
			viewHolder.changeType.setText("订单收入");
			viewHolder.image.setImageResource(R.mipmap.balance_detail_in);
		} else if (entity.getChangeType() == 2) {
			viewHolder.changeType.setText("发货支出");
			viewHolder.image.setImageResource(R.mipmap.balance_detail_out);
		} else if (entity.getChangeType() == 3) {
			viewHolder.changeType.setText("充值存入");
			viewHolder.image.setImageResource(R.mipmap.balance_detail_in);
		} else if (entity.getChangeType() == 4) {
			viewHolder.changeType.setText("提现记录");
			viewHolder.image.setImageResource(R.mipmap.balance_detail_out);
		} else if (entity.getChangeType() == 5) {
			viewHolder.changeType.setText("领现金卷");
			viewHolder.image.setImageResource(R.mipmap.balance_detail_in);
		}else if (entity.getChangeType() == 6) {
			viewHolder.changeType.setText("奖励收入");
			viewHolder.image.setImageResource(R.mipmap.balance_detail_in);
		}
		viewHolder.description.setText(entity.getDescription());
		// The amount goes through PriceUtil.getIncome with "1.0" as its second argument before the
		// yuan suffix is appended.
		viewHolder.referenceValue.setText(PriceUtil.getIncome(entity.getReferenceValue(),"1.0")
				+ "元");
		// Keeps the first 16 characters of the update time. A shorter string makes substring throw
		// StringIndexOutOfBoundsException, and a null one throws NullPointerException.
		viewHolder.updateTime.setText(entity.getUpdateTime().substring(0, 16));
		return convertView;
	}

	static class ViewHolder {
		@ViewInject(R.id.referenceValue)
		public TextView referenceValue;
		@ViewInject(com.photo.R.id.image)
		public ImageView image;
		@ViewInject(R.id.description)
		public TextView description;
		@ViewInject(R.id.changeType)
		public TextView changeType;
		@ViewInject(R.id.updateTime)
		public TextView updateTime;
	}
}
