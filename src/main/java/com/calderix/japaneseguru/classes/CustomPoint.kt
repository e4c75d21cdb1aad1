/*
 * A pair of float coordinates, zero by default, whose accessors @Keep preserves.
 */
package com.calderix.japaneseguru.classes

import androidx.annotation.Keep

class CustomPoint {

    @get:Keep @set:Keep var x: Float = 0.toFloat()
    @get:Keep @set:Keep var y: Float = 0.toFloat()
}
