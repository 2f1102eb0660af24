/*
 * Typed response model whose result payload is a list of TagBean.
 */
package io.dcloud.TKD20180920.resultmodel;

import com.framework.resultmodel.ResultModel;

import io.dcloud.TKD20180920.bean.TagBean;

import java.util.List;

public class TagResultModel extends ResultModel<List<TagBean>> {
}
