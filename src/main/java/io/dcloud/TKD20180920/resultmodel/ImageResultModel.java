package io.dcloud.TKD20180920.resultmodel;

import com.framework.resultmodel.ResultModel;

import io.dcloud.TKD20180920.bean.ImageBean;

import java.util.List;

/**
 * 图片列表
 */
public class ImageResultModel extends ResultModel<List<ImageBean>> {
}
