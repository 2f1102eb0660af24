package io.dcloud.TKD20180920.resultmodel;

import com.framework.resultmodel.ResultModel;

import io.dcloud.TKD20180920.bean.ProductListData;

/**
 * 分类商品
 */
public class ProductCategoryResultModel extends ResultModel<ProductListData> {
}
