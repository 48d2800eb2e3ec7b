/*
 * Runs a terminal-style launcher screen on top of BaseMultipleTerminalLauncher, supplying its boot
 * text, font, background view, widget and type number. setContentView must run before anything
 * reads the typeface, because it is the only place TYPEFACE is assigned. A returning user sees a
 * letter dialog on first use of its config key, and its button opens login. A later UserLoginEvent
 * with flag 1 writes a VIP flag to the Users record; on success it marks the app premium locally
 * and posts a PurchaseEvent.
 */
package com.ss.terminal

import android.app.Dialog
import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import com.ss.aris.hacker.R
import com.ss.aris.open.widget.ArisWidget
import com.ss.arison.multiple.BaseMultipleTerminalLauncher
import com.ss.berris.TerminalContract
import com.ss.berris.accounts.LoginActivity
import com.ss.berris.events.PurchaseEvent
import com.ss.berris.impl.PremiumStore
import com.ss.berris.saas.LCObject

import indi.shinado.piping.account.UserInfo
import indi.shinado.piping.account.UserLoginEvent
import indi.shinado.piping.saas.ISucceedCallback

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class ArisTerminal : BaseMultipleTerminalLauncher(), TerminalContract {

  /**
   * Assigned only in setContentView, so reading it through getTypeface earlier throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var TYPEFACE: Typeface

  private val widget = SystemInfoWidget()

  override fun B(): Boolean {
    return false
  }

  override fun initConfigurations() {
    super.initConfigurations()
    // The dollar sign is escaped, so the literal text $v reaches the configuration instead of
    // being interpolated by Kotlin.
    configurations.setInitText("wsp_stp_auth_build.bui\nAccount:******\nPassword:***************\nAccess granted//\nLoading configurations...\nLoading variables...\nLoading system config...\nInitializing Protocol Aris...\nInitialization completed.\nAris Console version \$v")
  }

  fun isReturningUser(): Boolean {
    // The preference defaults to true, so a user with no stored value counts as new; only an
    // explicit false makes this return true.
    return !that.getSharedPreferences("piping", 0).getBoolean("firstTime", true)
  }

  override fun getTitle(): String? {
    return null
  }

  override fun getBackgroundImage(): ImageView = findViewById(R.id.background_image)

  override fun getTypeface() = TYPEFACE

  override fun getTerminalType(): Int {
    return 1
  }

  @Subscribe fun onUserLogedIn(event: UserLoginEvent) {
    // Both conditions must hold; any other flag or a null user leaves the purchase record
    // untouched.
    if (event.user != null && event.flag == 1) {
      savePurchase(event.user, 0)
    }
  }

  /**
   * Retries recursively from the failure callback. Retries starts at 0, and each failure with
   * retries 0 to 4 tries again with one more, so at most six saves are attempted. The toast shows
   * the count of the attempt that just failed.
   */
  private fun savePurchase(info: UserInfo, retries: Int) {
    val user = LCObject()
    user.setName("Users")
    user.setObjectId(info.id)
    user.put("isVIP", true)
    user.save(object : ISucceedCallback {
      override fun onFail(msg: String?) {
        showStatus("update purchase failed")
        if (!isRetryLimitReached(retries)) {
          savePurchase(info, retries + 1)
          Toast.makeText(that, that.getString(R.string.retry_on_failure_to_write_purchase_info, retries),
              Toast.LENGTH_LONG).show()
        }
      }

      override fun onSucceed(msg: String?) {
        showStatus("update purchase succeed")
        // The local premium flag and the PurchaseEvent follow only a confirmed remote save.
        PremiumStore(that).setPremium(true)
        EventBus.getDefault().post(PurchaseEvent(true))
      }
    })
  }

  private fun showStatus(status: String) {
    // No-op.
  }

  private fun isRetryLimitReached(retries: Int): Boolean {
    return retries >= 5
  }

  override fun provideWidget(): ArisWidget {
    return widget
  }

  override fun setContentView() {
    setContentView(R.layout.home_terminal)

    TYPEFACE = Typeface.createFromAsset(that.assets, "Consolas.ttf")
    val firstTimeUsing = globalConfig.isFirstTimeUsing("displayUpgrateArisOldUserDialog")
    val returningUser = isReturningUser()
    // The dialog appears only when both hold: this config key is seen for the first time and the
    // stored firstTime flag is false.
    if (firstTimeUsing && returningUser) {
      val dialog = Dialog(that, R.style.MGDialog)
      dialog.setContentView(R.layout.dialog_aris_letter)
      dialog.show()
      dialog.findViewById<View>(R.id.btn_login).setOnClickListener {
        dialog.dismiss()
        LoginActivity.start(that, true, 1)
      }
    }
  }
}
