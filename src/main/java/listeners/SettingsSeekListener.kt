package listeners

import android.content.Context
import android.widget.SeekBar
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.views.SettingsSession
import helpers.ConjugationTextHelper
import settings.AppContainer

/**
 * The kanji seek bar of the session drawer: its progress is the kanji mode, 0 kanji only, 1 avoid
 * kanji, 2 ignore the levels, and the mode's name shows beside the bar.
 */
class SettingsSeekListener(val session: SettingsSession, val context: Context) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        AppContainer.instance().settings().kanjiMode = progress
        session.kanjiModeText?.text = context.getString(
            when (progress) {
                0 -> R.string.session_kanji_only
                1 -> R.string.session_avoid_kanji
                else -> R.string.session_ignore_levels
            }
        )
        ConjugationTextHelper.update()
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
    }
}
