/*
 * 本地后端替身（应用后端的本地替代品）：surefire 的 JUnit 监听器，测试开始前在本 JVM 里启动它。
 */
package com.fenlanix.backend;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

public class BackendListener extends RunListener {

    @Override
    public void testRunStarted(Description description) {
        Backend.start();
    }
}
