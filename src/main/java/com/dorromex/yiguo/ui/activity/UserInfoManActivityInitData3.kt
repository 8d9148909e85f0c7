package com.dorromex.yiguo.ui.activity

/**
 * Holds the profile screen for the like and more-options pieces of its dynamics list.
 */
class UserInfoManActivityInitData3(val activity: UserInfoManActivity)
