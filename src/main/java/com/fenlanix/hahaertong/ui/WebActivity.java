package com.fenlanix.hahaertong.ui;

/**
 * 通用web页面，传入url和title，与WebUI相同
 */
public class WebActivity extends WebUI {
}
