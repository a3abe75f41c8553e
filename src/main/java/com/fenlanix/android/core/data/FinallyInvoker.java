/*
 * Callback Http runs on the main thread once result handling is done.
 */
package com.fenlanix.android.core.data;

/**
 * 请求结束后（成功或失败）调用一次
 */
public interface FinallyInvoker {
	public void invoke();
}
