/*
 * Builds a terminal home screen inside the given activity. onCreate stores the activity, lets the
 * subclass fill its configurations and set its layout, and sets the theme wallpaper. It then
 * creates a DeviceConsole that types the start text, and hands that console to the subclass's
 * widget before adding the widget's view. Last, it registers the launcher on the default EventBus;
 * onDestroy stops the widget and unregisters.
 */
package com.ss.arison.multiple

import android.app.Activity
import android.view.View
import android.view.ViewGroup

import com.ss.aris.ThemeConfig
import com.ss.aris.hacker.R
import com.ss.aris.open.console.impl.DeviceConsole
import com.ss.aris.open.widget.ArisWidget
import com.ss.berris.TerminalContract

import org.greenrobot.eventbus.EventBus

/**
 * A terminal home screen inside its activity, which calls onCreate and onDestroy.
 */
abstract class BaseMultipleTerminalLauncher : TerminalContract {

  protected lateinit var that: Activity
  protected lateinit var configurations: Configurations
  protected lateinit var globalConfig: GlobalConfig
  private lateinit var widget: ArisWidget

  /**
   * Empty by default; it runs before the layout is set and before the start text is read, so a
   * subclass's setInitText takes effect.
   */
  open fun initConfigurations() {
  }

  abstract fun B(): Boolean

  abstract fun provideWidget(): ArisWidget

  abstract fun setContentView()

  /**
   * Both helpers delegate to the stored activity, so they work only after onCreate has set that.
   */
  fun setContentView(layout: Int) = that.setContentView(layout)

  fun <T : View> findViewById(id: Int): T = that.findViewById(id)

  fun onCreate(activity: Activity) {
    that = activity
    configurations = Configurations()
    globalConfig = GlobalConfig(activity)
    initConfigurations()
    setContentView()

    val theme = ThemeConfig()
    getBackgroundImage().setImageResource(theme.wallpaper.removePrefix("drawable://").toInt())
    val console = DeviceConsole(findViewById(R.id.console), getTypeface(), theme.colorPrimary)
    val version = activity.packageManager.getPackageInfo(activity.packageName, 0).versionName
    // Every "$v" in the start text becomes the app's version name; "v$v" with version 1.0 types
    // "v1.0".
    console.display(configurations.initText.replace("\$v", version))

    widget = provideWidget()
    // The widget gets its context and console before getView is called, the order ArisWidget asks
    // for.
    widget.onCreate(activity, console)
    val container = findViewById<ViewGroup>(R.id.widget_container)
    container.addView(widget.getView(container, null))
    // EventBus refuses to register an object without subscriber methods; MainActivityTest expects
    // a UserLoginEvent subscriber once this has run.
    EventBus.getDefault().register(this)
  }

  fun onDestroy() {
    // The widget stops its interval tasks first; unregistering then keeps events from reaching a
    // destroyed launcher.
    widget.onDestroy()
    EventBus.getDefault().unregister(this)
  }
}
