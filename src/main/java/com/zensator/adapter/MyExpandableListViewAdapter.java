/*
 * Feeds an ExpandableListView from two parallel lists. groupList holds one label per group, and
 * childList, at the same index, holds the car brands shown under that label. Both kinds of row are
 * one-line platform items filled by text, with either the group label or the brand's name. Both
 * lists are held by reference, and childList needs an entry for every group index.
 */
package com.zensator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.zensator.model.car.CarBrand;

import java.util.List;

/**
 * Car brands grouped by initial letter: groups are the letters, children the brands' names.
 */
public class MyExpandableListViewAdapter extends BaseExpandableListAdapter {

    private List<String> groupList;
    private List<List<CarBrand>> childList;
    private Context context;

    public MyExpandableListViewAdapter(List<String> groupList, List<List<CarBrand>> childList, Context context) {
        this.groupList = groupList;
        this.childList = childList;
        this.context = context;
    }

    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group's size comes from the matching entry of childList, so an empty inner list
        // gives a group that expands to nothing.
        return childList.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childList.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are unique only within one group, and hasStableIds returning false tells the
        // list not to rely on ids across changes.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return text(convertView, parent, groupList.get(groupPosition));
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Only the brand name is shown, while getChild returns the whole CarBrand for click
        // handlers.
        return text(convertView, parent, childList.get(groupPosition).get(childPosition).getBrandName());
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true makes every child row selectable.
        return true;
    }

    private View text(View convertView, ViewGroup parent, String text) {
        // Both row kinds use the same one-line layout, whose root is a TextView, so the cast below
        // holds for any view this method inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(text);
        return convertView;
    }
}
