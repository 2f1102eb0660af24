package io.dcloud.TKD20180920.resultmodel;

import com.framework.resultmodel.ResultModel;

import io.dcloud.TKD20180920.bean.CategoryBean;

import java.util.List;

/**
 * 分类列表
 */
public class CategoryResultModel extends ResultModel<List<CategoryBean>> {
}
