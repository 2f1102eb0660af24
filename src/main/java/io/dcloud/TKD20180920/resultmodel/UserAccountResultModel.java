package io.dcloud.TKD20180920.resultmodel;

import com.framework.resultmodel.ResultModel;

import io.dcloud.TKD20180920.bean.AccountBean;

/**
 * 账户信息
 */
public class UserAccountResultModel extends ResultModel<AccountBean> {
}
