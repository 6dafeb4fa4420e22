/*
 * Shows agent income records in a ListView, one row per Agency. Each row shows the bound user,
 * order number, income, order amount, validity range and creation date. getView reuses recycled
 * rows through a holder stored in the view tag. update swaps in a new list reference and asks the
 * list to redraw. Timestamps arrive as strings of seconds; they are multiplied by 1000 to get
 * milliseconds before TimeUtils formats them, and only the first ten characters are kept.
 */
package com.zensator.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zensator.model.account.Agency;
import com.zensator.util.TimeUtils;
import com.fenberex.app.zensator.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * 代理收入明细
 */

public class AgentDetailAdapter extends BaseAdapter {
    private List<Agency> list;
    private Context context;

    public AgentDetailAdapter(Context context, List<Agency> list) {
        this.context = context;
        this.list = list;
    }


    /**
     * Replaces the list reference rather than copying it. notifyDataSetChanged makes the ListView
     * call getCount and getView again against the new list.
     */
    public void update(List<Agency> list) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodel viewHodel = null;
        // Inflation and injection happen only for a fresh row view. Recycled views carry their
        // holder in the tag, so the view lookup runs once per row view.
        if (convertView == null) {
            viewHodel = new ViewHodel();
            convertView = View.inflate(context, R.layout.activity_agent_detail_adapter, null);
            ViewUtils.inject(viewHodel, convertView);
            convertView.setTag(viewHodel);
        } else {
            viewHodel = (ViewHodel) convertView.getTag();

        }
        viewHodel.nickName.setText("绑定用户：" + list.get(position).getNickName());
        viewHodel.orderID.setText("订单号：" + list.get(position).getOrderID());

        viewHodel.agentPrice.setText("代理收入：" + list.get(position).getAgentPrice() + "元");
        // Example: a begin time of "1500000000" seconds becomes 1500000000000 ms, and the
        // formatted text is cut to its first ten characters. A null or non-numeric time makes
        // Long.parseLong throw NumberFormatException. Formatted text shorter than ten characters
        // makes substring throw.
        viewHodel.bindBeginTime.setText("有效期：" + TimeUtils.getStringTime(Long.parseLong(list.get(position).getBindBeginTime()) * 1000, null).substring(0, 10) + "至" + TimeUtils.getStringTime(Long.parseLong(list.get(position).getBindEndTime()) * 1000, null).substring(0, 10));
        viewHodel.orderPrice.setText("订单金额：" + list.get(position).getOrderPrice() + "元");
        String date = TimeUtils.getStringTime(Long.parseLong(list.get(position).getCreateTime()) * 1000, null).substring(0, 10);
        // The field named bindEndTime actually shows the record's creation date. The binding end
        // date is already part of the validity text set above.
        viewHodel.bindEndTime.setText(date);

        return convertView;
    }

    class ViewHodel {
        @ViewInject(R.id.agentPrice)
        private TextView agentPrice;
        @ViewInject(R.id.orderPrice)
        private TextView orderPrice;
        @ViewInject(R.id.bindEndTime)
        private TextView bindEndTime;
        @ViewInject(R.id.nickName)
        private TextView nickName;
        @ViewInject(R.id.orderID)
        private TextView orderID;
        @ViewInject(R.id.bindBeginTime)
        private TextView bindBeginTime;
    }
}
