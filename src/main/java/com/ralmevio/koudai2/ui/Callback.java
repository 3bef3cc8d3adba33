/*
 * Hands one untyped Object result back to the caller's callback.
 */
package com.ralmevio.koudai2.ui;

/**
 * 回调函数
 * 
 */
public interface Callback {
	public void onResult(Object result);
}
