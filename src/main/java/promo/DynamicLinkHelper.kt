/*
 * Groups Firebase and Play Store helpers for the launcher. They build follow-us config rows,
 * compose Play Store links with an encoded referrer, read a msg parameter from incoming Firebase
 * Dynamic Links and subscribe to a messaging topic. Most helpers are stateless companion functions
 * that take the context they need. An instance only starts messaging and forwards activity results
 * to an account manager.
 */
package promo

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v4.app.FragmentActivity
import android.view.View

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.PendingDynamicLinkData
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.FirebaseMessaging
import com.ss.aris.hacker.R
import com.ss.berris.accounts.AccountManager
import com.ss.berris.configs.ConfigItem2
import com.ss.berris.impl.DebugFlags
import com.ss.berris.impl.PremiumStore
import com.ss.berris.themes.Theme
import com.ss.common.Logger

import billing.BillingHelper

import indi.shinado.piping.bill.IBillManager
import indi.shinado.piping.bill.PurchaseItemCallback

import java.net.URLEncoder

class DynamicLinkHelper(private val context: FragmentActivity, private val billingManager: BillingHelper) {

  companion object {

    fun packageName(): String {
      return "com.ss.aris"
    }

    fun buildFollowUsItems(context: Context): List<ConfigItem2> {
      val items = ArrayList<ConfigItem2>()
      ConfigItem2(R.string.title_config_follow_us).also { items.add(it) }
      // Each row pairs a title, a subtitle and an icon with a click action that ignores both
      // lambda arguments.
      ConfigItem2(ConfigItem2.linkType(), R.string.twitter, R.string.follow_me_on_twitter, "", { _, _ -> context.followTwitter() }).apply { setIcon(R.drawable.ic2_twitter) }.also { items.add(it) }
      ConfigItem2(ConfigItem2.linkType(), R.string.facebook, R.string.follow_me_on_facebook, "", { _, _ -> context.followFacebook() }).apply { setIcon(R.drawable.ic2_facebook) }.also { items.add(it) }
      ConfigItem2(ConfigItem2.linkType(), R.string.whatsapp, R.string.follow_me_on_whatsapp, "", { _, _ -> context.followWhatsapp() }).apply { setIcon(R.drawable.ic2_whatsapp) }.also { items.add(it) }
      items.add(ConfigItem2.divider())
      return items
    }

    /**
     * Example: pkg com.ss.aris with configId abc gives params original=<origin
     * id>&pkg=com.ss.aris&configs=abc. That string is URL-encoded, so its & and = become %26 and
     * %3D inside the single referrer value. A null or empty configId leaves out the configs pair.
     */
    fun buildPlayStoreLink(context: Context, pkg: String, configId: String? = null): String {
      var params = "original=${PremiumStore(context).getOriginId()}&pkg=$pkg"

      if (configId != null && configId.isNotEmpty()) {
        params += "&configs=${configId}"
      }

      return "https://play.google.com/store/apps/details?id=$pkg&referrer=${URLEncoder.encode(params, "utf-8")}"
    }

    private fun logDebug(message: String) {
      Logger.d("DynamicLink", message)
    }

    fun handleDynamicLink(activity: Activity, intent: Intent, then: (String?) -> Unit) {
      FirebaseDynamicLinks.getInstance()
          .getDynamicLink(intent)
          .addOnSuccessListener(activity, OnSuccessListener<PendingDynamicLinkData> { pendingDynamicLinkData ->
            var deepLink: Uri? = null
            // With no pending data or no link URI, then is never called. It receives null on
            // failure, and also when a link lacks msg.
            if (pendingDynamicLinkData != null)
              deepLink = pendingDynamicLinkData.link
            if (deepLink != null)
              then(deepLink.getQueryParameter("msg"))
          })
          .addOnFailureListener(activity, OnFailureListener { e -> logDebug("BROKEN: " + e.message); then(null) })
    }

    fun initBilling(activity: Activity, theme: Theme, billingManager: IBillManager, callback: PurchaseItemCallback) {
      // No-op.
    }

    fun bindMoreButton(dialog: Dialog) {
      val context = dialog.context
      // The safe call skips binding when the dialog's layout has no btn_more view.
      dialog.findViewById<View>(R.id.btn_more)?.apply {
        setOnClickListener {
          // Each click builds a fresh options dialog and replaces the parent's dismiss listener,
          // so dismissing the parent closes only the latest one.
          val opts = buildFollowUsItems(context)
          val sd = SimpleCallbackDialog(context)
          sd.build(opts)
          dialog.setOnDismissListener { sd.dismiss() }
        }
      }
    }

    /**
     * Case-sensitive prefix check; an empty id returns false.
     */
    fun isGpaId(id: String): Boolean = id.startsWith("GPA")

    fun isSupported(): Boolean {
      return true
    }
  }

  fun initMessaging() {
    val token = FirebaseInstanceId.getInstance().getToken();
    logDebug("token: $token");
    // Debug builds subscribe to the test topic and others to notifications; the outcome is logged
    // only in debug.
    FirebaseMessaging.getInstance().subscribeToTopic(
        if (DebugFlags.isDebug()) "test" else "notifications").addOnCompleteListener(OnCompleteListener<Void> {
      if (it != null) {
        if (DebugFlags.isDebug()) {
          if (it.isSuccessful) logDebug("topic sub: successful")
          else logDebug("topic sub: failed")
        }
      }
    });
  }

  private var accountManager: AccountManager? = null;

  /**
   * Forwarded only when accountManager is set; otherwise the result is dropped.
   */
  fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    accountManager?.onActivityResult(requestCode, resultCode, data);
  }
}
