/*
 * Stand-in for the Baidu location service's listener: hears a fix as JSON text, or null.
 */
package com.baidu.location;

public interface ReceiveListener {
	void onReceive(String result);
}
