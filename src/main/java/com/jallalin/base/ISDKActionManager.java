/*
 * Builds actions by name for the SDK object that getSDK returns.
 */
package com.jallalin.base;

/**
 * 按名称创建SDK动作
 */
public interface ISDKActionManager {
	ISDK getSDK();

	IAction getAction(Object invoke, String name, String[] params, IAction.ActionListener listener);
}
