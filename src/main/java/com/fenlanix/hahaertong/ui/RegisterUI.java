package com.fenlanix.hahaertong.ui;

/**
 * 注册：即手机号注册
 */
public class RegisterUI extends MobileRegisterUI {
}
