/*
 * Builds a scrolling vertical list from ConfigItem2 rows into one Dialog and shows it. Headers
 * become large padded titles. Links become an icon beside a title and summary, and a tap runs the
 * row's callback. Any other type becomes a gray line one dp high across the full width, and
 * dismiss closes the same dialog.
 */
package promo

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import com.ss.berris.configs.ConfigItem2
import com.ss.terminal.view.terminal2.DensityUtils

/**
 * A dialog listing ConfigItem2 rows; a tap on a link row runs its callback.
 */
class SimpleCallbackDialog(private val context: Context) {

  /**
   * One Dialog per instance, so each build replaces its content and shows it again.
   */
  private val dialog = Dialog(context)

  fun build(items: List<ConfigItem2>) {
    val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    // 12 dp is converted to pixels once and reused for every padding below.
    val padding = DensityUtils.dpToPx(12f, context)
    for (item in items) {
      when (item.type) {
        ConfigItem2.TYPE_HEADER -> list.addView(TextView(context).apply {
          setText(item.titleRes)
          textSize = 18f
          setPadding(padding, padding, padding, padding)
        })
        ConfigItem2.TYPE_LINK -> list.addView(LinearLayout(context).apply {
          gravity = Gravity.CENTER_VERTICAL
          setPadding(padding, padding, padding, padding)
          // An iconRes left at 0 sets no image, so the icon view stays empty.
          addView(ImageView(context).apply { setImageResource(item.iconRes) })
          addView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, 0, 0, 0)
            addView(TextView(context).apply { setText(item.titleRes) })
            addView(TextView(context).apply { setText(item.summaryRes) })
          })
          // A row without a callback ignores taps; otherwise the callback gets the row and its
          // value string.
          setOnClickListener { item.callback?.invoke(item, item.value) }
        })
        else -> list.addView(View(context).apply { setBackgroundColor(Color.GRAY) },
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(1f, context)))
      }
    }
    // The ScrollView lets a list taller than the dialog scroll.
    dialog.setContentView(ScrollView(context).apply { addView(list) })
    dialog.show()
  }

  fun dismiss() = dialog.dismiss()
}
