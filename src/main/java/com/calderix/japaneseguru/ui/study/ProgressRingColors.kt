package com.calderix.japaneseguru.ui.study

import com.mikhaellopez.circularprogressbar.CircularProgressBar

// The colours of the progress rings of the item screens, set as the Java-style calls there do.
internal fun CircularProgressBar.setProgressBarColor(color: Int) {
    progressBarColor = color
}

internal fun CircularProgressBar.setBackgroundProgressBarColor(color: Int) {
    backgroundProgressBarColor = color
}
