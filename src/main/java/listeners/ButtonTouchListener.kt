package listeners

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import handlers.PickerHoldHandler

/**
 * On a number picker's minus (kind 0) or plus (kind 1) button: while the button is held down,
 * handler keeps stepping the value. The touch is not consumed, so a short tap still steps once
 * through the button's own click.
 */
class ButtonTouchListener(val kind: Int) : View.OnTouchListener {
    var handler: PickerHoldHandler? = null

    var pressed = false

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                pressed = true
                handler?.start()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                pressed = false
                handler?.stop()
            }
        }
        return false
    }
}
