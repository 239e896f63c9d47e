/*
 * Stand-in for the UC game SDK's log level.
 */
package cn.uc.gamesdk.open;

public enum UCLogLevel {
	DEBUG
}
