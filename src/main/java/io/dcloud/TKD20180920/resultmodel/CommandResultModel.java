package io.dcloud.TKD20180920.resultmodel;

import com.framework.resultmodel.ResultModel;

import io.dcloud.TKD20180920.bean.CommandBean;

/**
 * 口令
 */
public class CommandResultModel extends ResultModel<CommandBean> {
}
