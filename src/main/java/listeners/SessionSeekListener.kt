package listeners

import android.widget.SeekBar
import com.calderix.japaneseguru.views.SettingsSession
import helpers.ConjugationTextHelper
import settings.AppContainer

/**
 * The size seek bar of the session drawer: progress 0 is size level 5, and the level shows
 * beside the bar.
 */
class SessionSeekListener(val session: SettingsSession) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        val level = progress + 5
        AppContainer.instance().settings().sizeLevel = level
        session.sizeValueText?.text = level.toString()
        ConjugationTextHelper.update()
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
    }
}
