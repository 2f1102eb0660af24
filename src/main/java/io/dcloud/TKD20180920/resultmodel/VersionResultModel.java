package io.dcloud.TKD20180920.resultmodel;

import com.framework.resultmodel.ResultModel;

import io.dcloud.TKD20180920.bean.VersionBean;

/**
 * 版本信息
 */
public class VersionResultModel extends ResultModel<VersionBean> {
}
