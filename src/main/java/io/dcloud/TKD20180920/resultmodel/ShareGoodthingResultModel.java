/*
 * Typed response model; both goodthing list fragments read getResult().getList() from it.
 */
package io.dcloud.TKD20180920.resultmodel;

import com.framework.resultmodel.ResultModel;

import io.dcloud.TKD20180920.bean.ShareGoodthingBean;

public class ShareGoodthingResultModel extends ResultModel<ShareGoodthingBean> {
}
