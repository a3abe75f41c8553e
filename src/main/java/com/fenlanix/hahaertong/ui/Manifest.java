/*
 * Holds one push-message permission name as a constant, nested under permission.
 */
package com.fenlanix.hahaertong.ui;

/**
 * 权限类
 */
public final class Manifest
{
    /**
     * 极光推送广播消息权限
     */
    public static final class permission
    {
        public static final String JPUSH_MESSAGE = "com.hyyl.cangbaoge.permission.JPUSH_MESSAGE";
    }
}
