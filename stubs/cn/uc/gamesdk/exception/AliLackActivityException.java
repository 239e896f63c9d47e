/*
 * Stand-in for the UC game SDK's exception for a call made without an Activity.
 */
package cn.uc.gamesdk.exception;

public class AliLackActivityException extends Exception {
	public AliLackActivityException() {
		super("no activity");
	}
}
