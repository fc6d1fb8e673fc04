/*
 * Wraps one LoginResponse.UserAccount in a public mutable field assigned by the constructor.
 */
package com.prirenix.app000005.account.model;

import com.prirenix.app000005.personalcenter.model.LoginResponse;

public class ShareInfoHolder
{
	public LoginResponse.UserAccount info;

	public ShareInfoHolder(LoginResponse.UserAccount info)
	{
		this.info = info;
	}
}
