/*
 * Turns an account name into a UserInfo: the name and the context go to SignInService.signIn, and
 * the string it returns becomes the user id.
 */
package com.ss.berris.accounts

import android.content.Context
import android.content.Intent

import indi.shinado.piping.account.UserInfo

import signin.SignInService

/**
 * Signs users in through the sign-in service.
 */
class AccountManager(private val context: Context) {

  fun signIn(account: String): UserInfo = UserInfo(SignInService.signIn(context, account))

  fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    // The sign-in service answers signIn directly: no result comes back through an activity.
  }
}
