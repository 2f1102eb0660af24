/*
 * Typed response model whose result payload is a list of strings.
 */
package io.dcloud.TKD20180920.resultmodel;

import com.framework.resultmodel.ResultModel;

import java.util.List;

public class PosterResultModel extends ResultModel<List<String>> {
}
