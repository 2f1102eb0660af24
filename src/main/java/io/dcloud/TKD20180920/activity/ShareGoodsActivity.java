/*
 * Shows one goods item's title, prices and images, then builds a share command link in three
 * chained requests so the user can copy a text block or open a share poster. onCreate reads
 * itemId, sets up the horizontal image strip and calls getData. When getData succeeds it fills the
 * views, stores goodsDetailBean and calls getTaoLink. getTaoLink requests a link and passes its
 * result to tklGenerate, which stores the final command in taoLink. taoLink, goodsDetailBean and
 * the user's relationId decide what the copy and share clicks do. The share dialog draws a poster
 * with a QR code built from taoLink and hands the poster layout to ShareUtils.
 */
package io.dcloud.TKD20180920.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.framework.base.BaseActivity;
import com.framework.http.impl.DefaultHttpCallback;
import com.framework.resultmodel.DataStringResultModel;
import com.framework.utils.DialogUtils;
import com.framework.utils.DisplayUtils;
import com.framework.utils.NetUtils;
import com.framework.utils.Util;
import com.framework.view.HeaderLayout;

import io.dcloud.TKD20180920.AppAplication;
import io.dcloud.TKD20180920.R;
import io.dcloud.TKD20180920.adapter.ShareGoodsImageAdapter;
import io.dcloud.TKD20180920.api.GetApi;
import io.dcloud.TKD20180920.bean.GoodsDetailBean;
import io.dcloud.TKD20180920.bean.UserBean;
import io.dcloud.TKD20180920.constant.ShareUtils;
import io.dcloud.TKD20180920.resultmodel.CommandResultModel;
import io.dcloud.TKD20180920.resultmodel.GoodsDetailResultModel;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 分享商品
 *
 */
@ContentView(R.layout.activity_share_goods)
public class ShareGoodsActivity extends BaseActivity {

    @ViewInject(R.id.header_layout)
    HeaderLayout headerLayout;
    @ViewInject(R.id.tv_show_taolink)
    TextView tv_show_taolink;
    @ViewInject(R.id.tv_goods_name)
    TextView tv_goods_name;
    @ViewInject(R.id.tv_cost_price)
    TextView tv_cost_price;
    @ViewInject(R.id.tv_quan_price)
    TextView tv_quan_price;

    @ViewInject(R.id.view_recycler_photo)
    RecyclerView view_recycler_photo;

    /**
     * Crops the preview image to its view and shows the default share icon while loading and when
     * loading fails.
     */
    ImageOptions options = new ImageOptions.Builder()
            .setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
            .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
            .setLoadingDrawableId(R.mipmap.icon_share_img_def)
            .setFailureDrawableId(R.mipmap.icon_share_img_def)
            .setConfig(Bitmap.Config.ARGB_8888)
            .setUseMemCache(true)
            .build();

    Dialog dialog = null;
    String itemId = "";
    /**
     * Stays null until getData succeeds; the copy click and the share dialog check it before
     * reading item info.
     */
    GoodsDetailBean goodsDetailBean = null;

    /**
     * Backs imgAdapter; getData adds image URL strings to it through addData.
     */
    List mList = new ArrayList();
    ShareGoodsImageAdapter imgAdapter = null;

    /**
     * Replaced with a new instance each time the share dialog is built.
     */
    ShareUtils shareUtils = null;
    /**
     * Stays empty until tklGenerate succeeds; the copy and share clicks do nothing useful while it
     * is empty.
     */
    String taoLink = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBarTint();

        // Passed unchanged to getGoodsDetails and getLink; it is null if the intent has no
        // "itemId" extra.
        itemId = getIntent().getStringExtra("itemId");

        headerLayout.setOnLeftImageViewClickListener(new HeaderLayout.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });

        // A horizontal strip; tapping an image opens ImageBrowseActivity with the adapter's whole
        // data list and the tapped index.
        imgAdapter = new ShareGoodsImageAdapter(R.layout.item_share_image, mList);
        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        view_recycler_photo.setLayoutManager(manager);
        view_recycler_photo.setAdapter(imgAdapter);
        imgAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ImageBrowseActivity.startActivity(mContext, (ArrayList) adapter.getData(), position);
            }
        });

        // Starts the request chain: detail, then getTaoLink, then tklGenerate.
        getData();
    }

    @Event(value = {R.id.layout_copy, R.id.layout_share},
            type = View.OnClickListener.class)
    private void onViewClicked(View view) {
        // xUtils wires this handler to both layouts through @Event.
        switch (view.getId()) {
            case R.id.layout_copy:
                UserBean userBean = AppAplication.getInstance().getUserBean();
                // An empty relationId or "0" counts as not authorized, so the user gets a toast
                // and nothing is copied.
                if (Util.isEmpty(userBean.getRelationId()) || userBean.getRelationId().equals("0")) {
                    showToast("还没有授权，请先授权");
                } else if (Util.isNotEmpty(taoLink) && Util.isNotEmpty(goodsDetailBean) && Util.isNotEmpty(goodsDetailBean.getIteminfo())) {
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // The copied text is the title, a separator line, the original price, the
                    // price after the coupon, another separator, then the command built around
                    // taoLink.
                    cmb.setText(goodsDetailBean.getIteminfo().getTitle() + "\n----------------\n【原价】" + goodsDetailBean.getIteminfo().getZkFinalPrice() + "元\n【券后价】" + goodsDetailBean.getIteminfo().getFinalPrice() + "元\n----------------\n複製這條信息" + taoLink + ",进入【tao宝】即可查看");//将内容放入粘贴管理器,在别的地方长按选择"粘贴"即可
                    showToast("复制口令链接成功");
                }
                break;
            case R.id.layout_share:
                // The share dialog opens only after tklGenerate has set taoLink.
                if (Util.isNotEmpty(taoLink))
                    showShareDialog(this);
                break;
        }
    }

    /**
     * Second step of the chain, called only from getData's success branch after goodsDetailBean is
     * set; it sends the coupon URL, itemId and the current user id.
     */
    private void getTaoLink() {
        if (NetUtils.isOnline()) {
            if (Util.isNotEmpty(goodsDetailBean.getIteminfo()))
                new GetApi().getLink(goodsDetailBean.getIteminfo().getCouponUrl(), itemId, AppAplication.getInstance().getCurrentUserId(),
                        new DefaultHttpCallback<DataStringResultModel>() {

                            @Override
                            public void onSuccess(String result, DataStringResultModel model, String url, boolean isCache) {
                                super.onSuccess(result, model, url, isCache);
                                // A non-empty result becomes tklGenerate's couponLink; an empty
                                // one shows a toast and dismisses the progress dialog.
                                if (Util.isNotEmpty(model.getResult())) {
                                    tklGenerate(model.getResult(), "复制这条口令，进入【tao宝】即可抢购");
                                } else {
                                    showToast("获取口令链接失败");
                                    DialogUtils.dismiss();
                                }
                            }

                            @Override
                            public void onFailure(Throwable ex, String msg, String url) {
                                super.onFailure(ex, msg, url);
                                // Shows the failure message; nothing retries, so taoLink stays
                                // empty.
                                showToast(msg);
                            }

                            @Override
                            public void onFinish(String url) {
                                super.onFinish(url);

                            }
                        });
        } else {
            showToast(getString(R.string.error_network));
        }
    }

    /**
     * Third step: appends activityId and relationId to couponLink, e.g. "u?x=1" with couponId "c9"
     * and relationId "5" gives "u?x=1&activityId=c9&relationId=5".
     */
    private void tklGenerate(String couponLink, String text) {
        if (NetUtils.isOnline()) {
            if (Util.isNotEmpty(goodsDetailBean.getIteminfo())) {
                new GetApi().tklGenerate(couponLink + "&activityId=" + goodsDetailBean.getIteminfo().getCouponId() + "&relationId=" + AppAplication.getInstance().getUserBean().getRelationId(), text,
                        new DefaultHttpCallback<CommandResultModel>() {

                            @Override
                            public void onSuccess(String result, CommandResultModel model, String url, boolean isCache) {
                                super.onSuccess(result, model, url, isCache);
                                if (Util.isNotEmpty(model.getResult())) {
                                    // The command comes from the result's model and is shown in
                                    // tv_show_taolink.
                                    taoLink = model.getResult().getModel();
                                    tv_show_taolink.setText("複製這條信息" + taoLink + "，进入【tao宝】即可查看");
                                } else {
                                    showToast("获取口令链接失败");

                                }
                            }

                            @Override
                            public void onFailure(Throwable ex, String msg, String url) {
                                // A failure shows nothing and leaves taoLink empty, so copy and
                                // share stay unavailable.
                                super.onFailure(ex, msg, url);
                            }

                            @Override
                            public void onFinish(String url) {
                                super.onFinish(url);

                            }
                        });
            }
        } else {
            showToast(getString(R.string.error_network));
        }
    }

    /**
     * Shows a progress dialog and loads the goods detail for itemId; onFinish dismisses it.
     */
    private void getData() {
        if (NetUtils.isOnline()) {
            DialogUtils.showProgressDialogWithMessage(mContext, "加载中");
            new GetApi().getGoodsDetails(itemId, new DefaultHttpCallback<GoodsDetailResultModel>() {

                @Override
                public void onSuccess(String result, GoodsDetailResultModel model, String url, boolean isCache) {
                    super.onSuccess(result, model, url, isCache);
                    // If the result or its item info is null, no views are filled and getTaoLink
                    // is never called.
                    if (model.getResult() != null) {
                        goodsDetailBean = model.getResult();
                        if (goodsDetailBean != null && goodsDetailBean.getIteminfo() != null) {
                            tv_goods_name.setText(goodsDetailBean.getIteminfo().getTitle());
                            tv_cost_price.setText("【原价】" + goodsDetailBean.getIteminfo().getZkFinalPrice() + "元");
                            tv_quan_price.setText("【券后价】" + goodsDetailBean.getIteminfo().getFinalPrice() + "元");

                            // Prefers the image list of the first smallimages entry and falls back
                            // to the single pictUrl; if neither exists the strip stays empty.
                            if (Util.isNotEmpty(goodsDetailBean.getSmallimages()) && goodsDetailBean.getSmallimages().size() > 0 && Util.isNotEmpty(goodsDetailBean.getSmallimages().get(0).getSmallImages()) && goodsDetailBean.getSmallimages().get(0).getSmallImages().size() > 0) {
                                imgAdapter.addData(goodsDetailBean.getSmallimages().get(0).getSmallImages());
                            } else if (Util.isNotEmpty(goodsDetailBean.getIteminfo())) {
                                String imgUrl = goodsDetailBean.getIteminfo().getPictUrl();
                                if(Util.isNotEmpty(imgUrl)){
                                    List list = new ArrayList();
                                    list.add(imgUrl);
                                    imgAdapter.addData(list);
                                }
                            }

                            // The link chain continues only when item info was present.
                            getTaoLink();
                        }
                    }
                }

                @Override
                public void onFailure(Throwable ex, String msg, String url) {
                    super.onFailure(ex, msg, url);
                }

                @Override
                public void onFinish(String url) {
                    super.onFinish(url);
                    // Dismissing here covers both success and failure.
                    DialogUtils.dismiss();
                }
            });
        } else {
            showToast(getString(R.string.error_network));
        }
    }


    /**
     * 分享商品dialog
     *
     * @param activity
     */
    private void showShareDialog(Activity activity) {
        // Each share click builds a fresh dialog and overwrites the dialog field.
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_share_goods_layout, null);
        dialog = new Dialog(activity, R.style.Theme_Light_FullScreenDialogAct);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        param.gravity = Gravity.BOTTOM;
        // Multiplying by 1.0 keeps the full window width.
        param.width = (int) (DisplayUtils.getWindowWidth(activity) * 1.0);
        dialog.setContentView(view, param);
        RelativeLayout share_img_layout = view.findViewById(R.id.share_img_layout);
        ViewGroup.LayoutParams layoutL = share_img_layout.getLayoutParams();
        // Fixes the poster area at 349dp high, converted to pixels for this screen.
        layoutL.height = DisplayUtils.convertDip2Px(mContext, 349F);
        share_img_layout.setLayoutParams(layoutL);

        LinearLayout shareImageLayout = view.findViewById(R.id.shareImageLayout);
        // These sizes are read before the dialog is shown and laid out, so they are not the final
        // measured size.
        Log.e("TAG", "width2:" + shareImageLayout.getWidth());
        Log.e("TAG", "height2:" + shareImageLayout.getHeight());
        ImageView iv_goods_img = view.findViewById(R.id.iv_goods_img);
        TextView tv_quan_money = view.findViewById(R.id.tv_quan_money);
        ImageView iv_qrcode_img = view.findViewById(R.id.iv_qrcode_img);
        TextView tv_goods_name = view.findViewById(R.id.tv_goods_name);
        TextView tv_goods_price_num = view.findViewById(R.id.tv_goods_price_num);
        TextView tv_goods_cprice_num = view.findViewById(R.id.tv_goods_cprice_num);
        TextView tv_cancel_share = view.findViewById(R.id.tv_cancel_share);
        LinearLayout lin_share_weixin = view.findViewById(R.id.lin_share_weixin);
        LinearLayout lin_share_pengyouquan = view.findViewById(R.id.lin_share_pengyouquan);

        if (goodsDetailBean != null) {
            // The QR code encodes a download page URL with taoLink as its tkl parameter, drawn
            // 94dp square.
            iv_qrcode_img.setImageBitmap(ShareUtils.createQRImage("http://app-host.example/H5/download/tkl.html?tkl=" + taoLink, DisplayUtils.convertDip2Px(mContext, 94F), DisplayUtils.convertDip2Px(mContext, 94F)));

            // Same image preference as getData, but the poster uses only the first image.
            if (Util.isNotEmpty(goodsDetailBean.getSmallimages()) && goodsDetailBean.getSmallimages().size() > 0 && Util.isNotEmpty(goodsDetailBean.getSmallimages().get(0).getSmallImages()) && goodsDetailBean.getSmallimages().get(0).getSmallImages().size() > 0) {
                x.image().bind(iv_goods_img, goodsDetailBean.getSmallimages().get(0).getSmallImages().get(0), options);
            } else if (Util.isNotEmpty(goodsDetailBean.getIteminfo().getPictUrl())) {
                x.image().bind(iv_goods_img, goodsDetailBean.getIteminfo().getPictUrl(), options);
            }
            tv_goods_name.setText(goodsDetailBean.getIteminfo().getTitle());
            tv_goods_price_num.setText("￥" + goodsDetailBean.getIteminfo().getFinalPrice());
            tv_goods_cprice_num.setText("￥" + goodsDetailBean.getIteminfo().getZkFinalPrice());
            // The coupon badge is hidden when the amount is empty or "0"; an amount of "5" shows
            // "5元券".
            if (Util.isEmpty(goodsDetailBean.getIteminfo().getCouponAmount()) || goodsDetailBean.getIteminfo().getCouponAmount().equals("0")) {
                tv_quan_money.setVisibility(View.GONE);
            } else {
                tv_quan_money.setVisibility(View.VISIBLE);
                tv_quan_money.setText(goodsDetailBean.getIteminfo().getCouponAmount() + "元券");
            }
        }

        // ShareUtils receives shareImageLayout, and the two share buttons below call its share
        // methods.
        shareUtils = new ShareUtils(mContext, "", shareImageLayout);

        tv_cancel_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the dialog most recently stored in the field.
                if (dialog != null)
                    dialog.dismiss();
            }
        });

        lin_share_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareUtils.weixinShare();
            }
        });
        lin_share_pengyouquan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareUtils.weixinShareZone();
            }
        });
        dialog.show();
    }
}
