/*
 * Context extensions that each open one fixed web page through an ACTION_VIEW Intent.
 */
package promo

import android.content.Context
import android.content.Intent
import android.net.Uri

fun Context.followTwitter() = openPage("https://twitter.com")

fun Context.followFacebook() = openPage("https://www.facebook.com")

fun Context.followWhatsapp() = openPage("https://www.whatsapp.com")

/**
 * If no installed app handles the Intent, startActivity throws ActivityNotFoundException.
 */
private fun Context.openPage(url: String) = startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
