/*
 * Wraps one UserInfo object in a public mutable field assigned by the constructor.
 */
package com.prirenix.app000005.account.model;

public class UserInfoHolder {
   public UserInfo userInfo;

   public UserInfoHolder(UserInfo userInfo){
      this.userInfo = userInfo;
   }
}
