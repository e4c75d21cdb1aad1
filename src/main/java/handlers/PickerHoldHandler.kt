package handlers

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.calderix.japaneseguru.views.SettingsSession
import listeners.ButtonTouchListener

/**
 * Repeats a step of the session length picker while its button is held: kind 8 steps down and
 * kind 9 steps up. The first repeat comes after HOLD_DELAY, the next ones every REPEAT_INTERVAL,
 * until the button is released. Each step goes through the picker, whose listener stores the
 * value.
 */
class PickerHoldHandler(val kind: Int, val touchListener: ButtonTouchListener, val session: SettingsSession) :
    Handler(Looper.getMainLooper()) {

    fun start() {
        removeMessages(REPEAT)
        sendEmptyMessageDelayed(REPEAT, HOLD_DELAY)
    }

    fun stop() {
        removeMessages(REPEAT)
    }

    override fun handleMessage(msg: Message) {
        if (msg.what != REPEAT || !touchListener.pressed) return
        val picker = session.lengthPicker ?: return
        val before = picker.value
        if (kind == DECREMENT) picker.decrement() else picker.increment()
        // At the picker's limit the value stops changing, and so does the repeat.
        if (picker.value != before) sendEmptyMessageDelayed(REPEAT, REPEAT_INTERVAL)
    }

    companion object {
        const val DECREMENT = 8
        const val INCREMENT = 9
        private const val REPEAT = 1
        private const val HOLD_DELAY = 400L
        private const val REPEAT_INTERVAL = 100L
    }
}
