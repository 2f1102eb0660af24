/*
 * Supplies a ListView with one text row per category, showing each category's name and marking one
 * row as selected. The selected position lives in selectItem, which starts at 0 and changes only
 * through setSelectItem. getView compares each position against it while binding, so after
 * changing it the caller must have the list redraw its rows before the highlight moves.
 */
package io.dcloud.TKD20180920.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import io.dcloud.TKD20180920.R;
import io.dcloud.TKD20180920.bean.CategoryBean;

import java.util.List;

/**
 * 类别属性list适配器
 */

public class ClassifyMenuAdapter extends BaseAdapter {

    private List<CategoryBean> list;
    private Context context;
    /**
     * Index of the highlighted row; 0 highlights the first category until a caller picks another.
     */
    private int selectItem = 0;

    public ClassifyMenuAdapter(Context context, List<CategoryBean> list) {
        this.list = list;
        this.context = context;
    }

    public int getSelectItem() {
        return selectItem;
    }

    /**
     * Only stores the index; rows already on screen keep their old colors until the list asks for
     * their views again.
     */
    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    @Override
    public int getCount() {
        // The list passed to the constructor must not be null, or this count fails.
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // 观察convertView随ListView滚动情况
        if (convertView == null || convertView.getTag(R.id.item_name + i) == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context,
                    R.layout.item_classify_menu, null);
            holder.tv_name = convertView.findViewById(R.id.item_name);
            convertView.setTag(R.id.item_name + i);
        } else {
            holder = (ViewHolder) convertView.getTag(R.id.item_name + i);
        }
        // The background resource set after the white color replaces it, so the selected row shows
        // the rounded drawable with white text; every other row only gets black text.
        if (i == selectItem) {
            holder.tv_name.setBackgroundColor(Color.WHITE);
            holder.tv_name.setTextColor(context.getResources().getColor(R.color.white));
            holder.tv_name.setBackgroundResource(R.drawable.bg_corner_classify_bg);
        } else {
            holder.tv_name.setTextColor(context.getResources().getColor(R.color.black));
        }
        holder.tv_name.setText(list.get(i).getFqcatName());
        return convertView;
    }


    static class ViewHolder {

        private TextView tv_name;
    }
}
