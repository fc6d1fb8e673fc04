/*
 * Wraps one public, mutable int progress value that is supplied to the constructor.
 */
package com.prirenix.app000005.account.model;

public class ProgressHolder {
	public int progress;
	public ProgressHolder(int progress){
		this.progress = progress;
	}
}
