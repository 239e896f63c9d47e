/*
 * Stand-in for the Baidu location service's service mode.
 */
package com.baidu.location;

public enum LocServiceMode {
	Immediat
}
