/*
 * Adapts a list of ImageBean to grid cells, each showing the bean's image URL loaded by Glide.
 */
package io.dcloud.TKD20180920.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.framework.adapter.BaseListAdapter;

import io.dcloud.TKD20180920.R;
import io.dcloud.TKD20180920.bean.ImageBean;

import java.util.List;

/**
 * 模块图片适配器: the two-column grid of module pictures on the home page.
 */

public class HeaderModuleAdapter extends BaseListAdapter<ImageBean> {

    public HeaderModuleAdapter(Context context, List<ImageBean> data) {
        super(context, data);
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // Recycled cells are reused as they are; only the image is rebound, so Glide replaces
        // whatever the view showed before.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_module_layout, viewGroup, false);
        }
        ImageView ivModule = convertView.findViewById(R.id.iv_module_img);
        Glide.with(mContext).load(getItem(i).getImgUrl()).into(ivModule);
        return convertView;
    }
}
