/*
 * Fills a ListView with messages using the platform's two-line item layout. The second line joins
 * the content and the time formatted by TimeUtils.setDayTime with two spaces between them. The
 * list is held by reference; update replaces it and redraws.
 */
package com.zensator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zensator.model.Message;
import com.zensator.util.TimeUtils;

import java.util.List;

/**
 * 系统消息列表：标题一行，内容和时间一行
 */
public class MessageAdapter extends BaseAdapter {

    private Context context;
    private List<Message> list;

    public MessageAdapter(Context context, List<Message> list) {
        this.context = context;
        this.list = list;
    }

    public void update(List<Message> list) {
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
        // Ids are positions, so they change when the list changes and are not tied to a particular
        // message.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its inflated layout and only gets new text, so both lines are set
        // again on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        // For content "hi", the second line reads "hi" followed by two spaces and the formatted
        // creation time.
        Message message = list.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(message.getMsgTitle());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(message.getMsgContent() + "  " + TimeUtils.setDayTime(message.getCreateTime()));
        return convertView;
    }
}
