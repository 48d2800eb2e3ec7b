/*
 * Describes one row for SimpleCallbackDialog: the type picks header, link or divider, and the
 * title and summary are string resource ids. A link's callback receives the row and its value. The
 * one-argument constructor makes a header, and divider() makes a bare divider.
 */
package com.ss.berris.configs

/**
 * A row of a settings list: a header, a link that runs its callback when tapped, or a divider.
 */
class ConfigItem2(val type: Int, val titleRes: Int, val summaryRes: Int = 0, val value: String = "",
                  val callback: ((ConfigItem2, String) -> Unit)? = null) {

  companion object {
    const val TYPE_HEADER = 0
    const val TYPE_LINK = 1
    const val TYPE_DIVIDER = 2

    fun linkType() = TYPE_LINK

    fun divider() = ConfigItem2(TYPE_DIVIDER, 0)
  }

  /**
   * Stays 0 until setIcon is called; it is the only field changed after construction.
   */
  var iconRes = 0
    private set

  constructor(titleRes: Int) : this(TYPE_HEADER, titleRes)

  fun setIcon(iconRes: Int) {
    this.iconRes = iconRes
  }
}
