package io.dcloud.TKD20180920.resultmodel;

import com.framework.resultmodel.ResultModel;

import io.dcloud.TKD20180920.bean.CommissionBean;

/**
 * 佣金
 */
public class CommissionResultModel extends ResultModel<CommissionBean> {
}
