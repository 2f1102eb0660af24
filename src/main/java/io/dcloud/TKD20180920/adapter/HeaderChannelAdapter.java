/*
 * Shows each ImageBean as a cell with a circle-clipped image loaded by Glide and its name
 * underneath. A new cell is inflated and its holder stored as the view's tag, and a recycled cell
 * reads the holder back from that tag.
 */
package io.dcloud.TKD20180920.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.framework.adapter.BaseListAdapter;
import com.framework.view.ClipCircleImageView;

import io.dcloud.TKD20180920.R;
import io.dcloud.TKD20180920.bean.ImageBean;

import java.util.List;

/**
 * 分类图片适配器
 */

public class HeaderChannelAdapter extends BaseListAdapter<ImageBean> {

    public HeaderChannelAdapter(Context context, List<ImageBean> data) {
        super(context, data);
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // Recycled cells skip inflation and the findViewById lookups; only the text and image are
        // bound again below.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_channel_layout, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ImageBean item = getItem(i);
        holder.tvTitle.setText(item.getImgName());
        // The load is started on every bind so a reused cell shows this item's image rather than
        // the previous one.
        Glide.with(mContext).load(item.getImgUrl()).into(holder.givImage);
        return convertView;
    }

    static class ViewHolder {
        ClipCircleImageView givImage;
        TextView tvTitle;

        ViewHolder(View view) {
            givImage = view.findViewById(R.id.giv_image);
            tvTitle = view.findViewById(R.id.tv_title);
        }
    }
}
