package io.dcloud.TKD20180920.resultmodel;

import com.framework.resultmodel.ResultModel;

import io.dcloud.TKD20180920.bean.GoodsDetailBean;

/**
 * 商品详情
 */
public class GoodsDetailResultModel extends ResultModel<GoodsDetailBean> {
}
