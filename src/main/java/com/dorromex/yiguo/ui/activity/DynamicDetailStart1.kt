package com.dorromex.yiguo.ui.activity

/**
 * Holds the dynamic detail screen for the more-options piece DynamicDetailCallBack.
 */
class DynamicDetailStart1(val activity: DynamicDetailActivity)
