package io.dcloud.TKD20180920.resultmodel;

import com.framework.resultmodel.ResultModel;

import io.dcloud.TKD20180920.bean.ProductBean;

import java.util.List;

/**
 * 商品列表
 */
public class ProductResultModel extends ResultModel<List<ProductBean>> {
}
