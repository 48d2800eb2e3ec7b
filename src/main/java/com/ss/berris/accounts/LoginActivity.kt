/*
 * A screen with one account field and a sign-in button. A non-blank name is signed in through
 * AccountManager, a UserLoginEvent carrying the start flag is posted, and the screen finishes. A
 * blank name only shows a toast and leaves the screen open. start builds the Intent that carries
 * the option and flag extras.
 */
package com.ss.berris.accounts

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.Toast

import com.ss.aris.hacker.R

import indi.shinado.piping.account.UserLoginEvent

import org.greenrobot.eventbus.EventBus

/**
 * Signs a user in, posts UserLoginEvent with the flag it was started with, and closes.
 */
class LoginActivity : Activity() {

  companion object {

    @JvmStatic
    fun start(context: Context, option: Boolean, flag: Int) {
      context.startActivity(Intent(context, LoginActivity::class.java)
          .putExtra("option", option)
          .putExtra("flag", flag))
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_login)
    val account = findViewById<EditText>(R.id.account)
    findViewById<View>(R.id.btn_sign_in).setOnClickListener {
      // Trimming makes whitespace-only input count as empty, as LoginActivityTest checks with two
      // spaces.
      val name = account.text.toString().trim()
      if (name.isEmpty()) {
        Toast.makeText(this, R.string.empty_account, Toast.LENGTH_SHORT).show()
      } else {
        // A missing flag extra reads as 0; the user comes from a new AccountManager bound to this
        // activity.
        EventBus.getDefault().post(UserLoginEvent(AccountManager(this).signIn(name), intent.getIntExtra("flag", 0)))
        finish()
      }
    }
  }
}
