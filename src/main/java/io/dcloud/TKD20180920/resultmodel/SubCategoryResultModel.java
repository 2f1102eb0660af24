package io.dcloud.TKD20180920.resultmodel;

import com.framework.resultmodel.ResultModel;

import io.dcloud.TKD20180920.bean.SubCategoryBean;

import java.util.List;

/**
 * 子分类列表
 */
public class SubCategoryResultModel extends ResultModel<List<SubCategoryBean>> {
}
