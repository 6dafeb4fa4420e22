/*
 * Lists agents in a ListView, one row per Agent. Each row shows a 1-based serial number, agent
 * number, deal count, bind count, total income and bind start time. Rows are recycled through a
 * ViewHolder kept in the view tag, and updata swaps the list reference and triggers a redraw.
 * Tapping a row's detail area opens AgentEntryActivity for that agent, with its agent number
 * passed as the "agentNum" extra.
 */
package com.zensator.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zensator.model.account.Agent;
import com.zensator.ui.me.account.agent.AgentEntryActivity;
import com.fenberex.app.zensator.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * 数据明细
 */
public class AgentMerchantInfoAdapter extends BaseAdapter {
	private List<Agent> list;
	private Context context;

	public AgentMerchantInfoAdapter(Context context,
			List<Agent> list) {
		this.context = context;
		this.list = list;
	}

	public void updata(List<Agent> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			holder=new ViewHolder();
			convertView = View.inflate(context,
					R.layout.item_agent_detail,null);
			ViewUtils.inject(holder,convertView);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder)convertView.getTag();
		}

		// position is 0-based, so the first row shows 1. The empty-string prefix turns the int
		// into text, because setText with a bare int would be read as a resource id.
		holder.number.setText(""+(position+1));
		holder.agentNumIsVali.setText("代理号:"+list.get(position).getAgentNum());
		holder.agentDealNumber.setText("交易次数:"+list.get(position).getAgentDealNumber()+"次");
		holder.agentBindNumber.setText("绑定数:"+list.get(position).getAgentBindNumber()+"个");
		holder.agentTotalMoney.setText("收入金额:"+list.get(position).getAgentTotalMoney()+"元");
		holder.bindBeginTime.setText(list.get(position).getBindBeginTime());
		// A new listener is set on every bind and replaces the one from the view's previous
		// position, so a recycled view opens the agent it now shows. position is final so the
		// inner class can capture it.
		holder.detail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, AgentEntryActivity.class);
				// FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The list is read at click time. If updata has replaced it since binding,
				// position indexes the new list.
				intent.putExtra("agentNum",list.get(position).getAgentNum());
				context.startActivity(intent);
			}
		});
		return convertView;
	}
	class ViewHolder{
		@ViewInject(R.id.number)
		public TextView number;
		@ViewInject(R.id.agentNumIsVali)
		public TextView agentNumIsVali;
		@ViewInject(R.id.agentDealNumber)
		public TextView agentDealNumber;
		@ViewInject(R.id.agentBindNumber)
		public TextView agentBindNumber;
		@ViewInject(R.id.agentTotalMoney)
		public TextView agentTotalMoney;
		@ViewInject(R.id.bindBeginTime)
		public TextView bindBeginTime;
		@ViewInject(R.id.detail)
		private LinearLayout detail;
	}


}
