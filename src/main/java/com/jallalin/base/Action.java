/*
 * Base for actions: run calls the subclass's action, and turns any exception into an error log
 * line plus a call to the listener's error with the exception message.
 */
package com.jallalin.base;

import android.util.Log;

import com.jallalin.Config;

/**
 * 动作基类：run()执行action()，失败时把异常信息交给监听的error
 */
public abstract class Action implements IAction {
	private IAction.ActionListener listener;

	public Action(ISDK sdk, String[] params, IAction.ActionListener listener, Object invoke) {
		this.listener = listener;
	}

	public abstract void action() throws Exception;

	public abstract String[] getParamNames();

	@Override
	public void run() {
		try {
			action();
		} catch (Exception e) {
			Log.e(Config.SDK_ERROR_TAG, getClass().getSimpleName() + " 执行失败", e);
			// With a null listener, a failure is only logged.
			if (listener != null) {
				listener.error(e.getMessage(), this);
			}
		}
	}
}
