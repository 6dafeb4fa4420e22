/*
 * Shows user detail records in a list, each with a nickname, a creation time and a text field
 * whose source depends on flag. flag is set only in the constructor, so every row of one adapter
 * takes the same branch. With "3" the row shows the violation reason with a fixed icon and hides
 * the nickname. With "1", "2", "4", "5", "6" or "7" it loads the record's head image and shows its
 * opinion message. Rows are reused through a ViewHolder kept in each row's tag.
 */
package com.zensator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.zensator.model.UserDataDetail;
import com.zensator.util.TimeUtils;
import com.zensator.view.CustomImageView;
import com.fenberex.app.zensator.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class UserDataDetailAdapter extends BaseAdapter {
    private Context context;
    /**
     * Replaced in the constructor by the caller's list, which is held by reference.
     */
    private List<UserDataDetail> list = new ArrayList<UserDataDetail>();
    private DisplayImageOptions options;
    private String flag;

    public UserDataDetailAdapter(Context context, List<UserDataDetail> list, String flag) {
        this.context = context;
        this.list = list;

        // Head images are cached on disk and fall back to the default user picture for an empty
        // URI or a failed load.
        this.options = new DisplayImageOptions.Builder().cacheOnDisk(true).
                showImageForEmptyUri(R.mipmap.user_pic)
                .showImageOnFail(R.mipmap.user_pic)
                .build();
        this.flag = flag;
    }

    /**
     * Replaces the list reference and refreshes all rows.
     */
    public void update(List<UserDataDetail> list) {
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
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.adapter_user_data_detail, null);
            ViewUtils.inject(viewHolder, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // With any other flag value neither the text field nor the image is set, so recycled rows
        // keep their previous content there.
        if ("3".equals(flag)) {
            viewHolder.violateReason.setText(list.get(position).getViolateReason());
            viewHolder.userHeadPortraits.setImageResource(R.mipmap.disobey);
            viewHolder.nickName.setVisibility(View.GONE);
        } else if ("4".equals(flag) || "6".equals(flag) || "5".equals(flag) || "7".equals(flag)
                || "2".equals(flag) || "1".equals(flag)) {
            ImageLoader.getInstance().displayImage(list.get(position).getHeadImage(), viewHolder.userHeadPortraits, options);
            viewHolder.violateReason.setText(list.get(position).getOpinionMessage());
        }
        // Set for every flag, even though with "3" the view was hidden above.
        viewHolder.nickName.setText(list.get(position).getNickName());
        viewHolder.createTime.setText(TimeUtils.setDayTime(list.get(position).getCreateTime()));
        return convertView;
    }

    class ViewHolder {

        @ViewInject(R.id.nickname)
        private TextView nickName;
        @ViewInject(R.id.car_user_head)
        private CustomImageView userHeadPortraits;
        @ViewInject(R.id.opinion_message)
        private EditText violateReason;
        @ViewInject(R.id.create_time)
        private TextView createTime;


    }
}
