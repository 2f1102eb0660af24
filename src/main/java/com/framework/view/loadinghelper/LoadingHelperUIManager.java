/*
 * Contract for switching a view among content, loading, error, no-data and empty states.
 */
package com.framework.view.loadinghelper;

public interface LoadingHelperUIManager {

	/**
	 * 显示正文
	 */
	void showContent();

	/**
	 * 正在加载...
	 */
	void showLoading(String message);

	/**
	 * 加载失败
	 */
	void showError(String errMsg);

	/**
	 * 无数据
	 */
	void showNoData(String message);
	
	/**
	 * 空页面
	 */
	void showEmpty();
}
