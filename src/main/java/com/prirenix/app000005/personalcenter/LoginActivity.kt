package com.prirenix.app000005.personalcenter

/**
 * The login screen that the app starts (for a result, or from a `login` link): the phone number
 * and SMS code login of LoginQuickActivity, with its way to the password login.
 */
class LoginActivity : LoginQuickActivity()
