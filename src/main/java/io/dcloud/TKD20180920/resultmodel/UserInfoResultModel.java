/*
 * Typed response model whose result payload is a single UserBean.
 */
package io.dcloud.TKD20180920.resultmodel;

import com.framework.resultmodel.ResultModel;

import io.dcloud.TKD20180920.bean.UserBean;

public class UserInfoResultModel extends ResultModel<UserBean> {
}
