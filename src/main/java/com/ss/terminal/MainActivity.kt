/*
 * Hosts the terminal launcher on the home screen and forwards its create and destroy. After the
 * launcher is built, onCreate sets up the DynamicLinkHelper's messaging. Any message found in the
 * Intent that opened the activity is then shown as a long toast.
 */
package com.ss.terminal

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.widget.Toast

import billing.BillingHelper

import promo.DynamicLinkHelper

/**
 * The home screen: the terminal launcher, its messaging and the message of the link that opened it.
 */
class MainActivity : FragmentActivity() {

  private val launcher = ArisTerminal()
  private lateinit var dynamicLinkHelper: DynamicLinkHelper

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    launcher.onCreate(this)
    dynamicLinkHelper = DynamicLinkHelper(this, BillingHelper())
    dynamicLinkHelper.initMessaging()
    // A null message means nothing to show; MainActivityTest opens with a msg=hello link and
    // expects the toast "hello".
    DynamicLinkHelper.handleDynamicLink(this, intent) { msg ->
      if (msg != null) Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    dynamicLinkHelper.onActivityResult(requestCode, resultCode, data)
  }

  override fun onDestroy() {
    // The launcher is torn down before super.onDestroy, which stops widget tasks and its EventBus
    // registration while the activity still exists.
    launcher.onDestroy()
    super.onDestroy()
  }
}
