/*
 * Binds each shared post into a share-list row: poster avatar and nickname, post text, and a
 * three-column grid of the post's images. Items come either from the caller with a layout id, or
 * the adapter starts empty with item_share_goodthing through the Context constructor. Every bind
 * builds a new PhotoAdapter over the post's image list, so the nested grid always shows the bound
 * post's pictures.
 */
package io.dcloud.TKD20180920.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.framework.utils.Util;

import io.dcloud.TKD20180920.R;
import io.dcloud.TKD20180920.bean.GoodthingBean;
import io.dcloud.TKD20180920.view.GradientRecycleView;

import java.util.List;

/**
 * 分享晒一晒
 */

public class ShareGoodthingAdapter extends BaseQuickAdapter<GoodthingBean, BaseViewHolder> {

    public ShareGoodthingAdapter(int layoutResId, List<GoodthingBean> data) {
        super(layoutResId, data);
    }

    /**
     * Null data leaves the adapter with an empty list at first; the context is stored for the
     * Glide calls in convert.
     */
    public ShareGoodthingAdapter(Context mContext) {
        super(R.layout.item_share_goodthing, null);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodthingBean item) {
        // Userinfo and shareinfo are read without checks, so both must be present on each non-null
        // item.
        if (item != null) {
            //用户头像
            if (!Util.isEmpty(item.getUserinfo().getAvatarUrl())) {
                // Only a non-empty avatar URL is loaded, at 200 by 200 pixels; otherwise the
                // default avatar is set so a reused row drops the old picture.
                Glide.with(mContext)
                        .load(item.getUserinfo().getAvatarUrl())
                        .override(200, 200)
                        .crossFade()
                        .into((ImageView) helper.getView(R.id.user_face));
            } else {
                ((ImageView) helper.getView(R.id.user_face)).setImageResource(R.mipmap.user_avator_def);
            }
            //用户昵称
            ((TextView) helper.getView(R.id.tv_name)).setText(item.getUserinfo().getNickName());
            //发布描述
            ((TextView) helper.getView(R.id.tv_content)).setText(item.getShareinfo().getShareWord());
            //图片列表
            GradientRecycleView photoRlv = helper.getView(R.id.photo_rlv);
            // Layout manager and adapter are replaced on every bind because the row view may have
            // been showing a different post.
            photoRlv.setLayoutManager(new GridLayoutManager(mContext, 3));
            PhotoAdapter photoAdapter = new PhotoAdapter(R.layout.item_photo_layout, item.getTkdPageImgList());
            photoRlv.setAdapter(photoAdapter);
        }
    }
}
