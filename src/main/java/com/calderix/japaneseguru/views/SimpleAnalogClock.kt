/*
 * Builds a still analog clock from a face image and three hand images stacked in one inflated
 * layout. Each image comes from an XML attribute or, failing that, a bundled default drawable. An
 * optional tint is applied, and each hand is turned to a fixed angle read from the attributes. All
 * of this happens once in init; the hand views are public, so other code can reach them
 * afterwards.
 */
package com.calderix.japaneseguru.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import com.calderix.japaneseguru.R.styleable as Styleables
import com.calderix.japaneseguru.R

class SimpleAnalogClock(context: Context, attrs: AttributeSet?) :
    RelativeLayout(context, attrs, 0, 0) {
    val hourHand: AppCompatImageView
    val minuteHand: AppCompatImageView
    val secondHand: AppCompatImageView

    init {
        inflate(context, R.layout.simple_analog_clock, this)
        // The casts require the layout to define these four ids as AppCompatImageView; a missing
        // id or another view type makes construction throw.
        val imageView = findViewById<View?>(R.id.face) as AppCompatImageView
        hourHand = findViewById<View?>(R.id.hour_hand) as AppCompatImageView
        minuteHand = findViewById<View?>(R.id.minute_hand) as AppCompatImageView
        secondHand = findViewById<View?>(R.id.second_hand) as AppCompatImageView

        // The indices below are positions in the simpleAnalogClock styleable: drawables at 0, 2, 5
        // and 8, tints at 1, 4, 7 and 10, and rotations at 3, 6 and 9, each in face, hour, minute,
        // second order.
        val obtainStyledAttributes =
            context.getTheme().obtainStyledAttributes(attrs, Styleables.simpleAnalogClock, 0, 0)


        var drawable = obtainStyledAttributes.getDrawable(0)
        val drawable2 = obtainStyledAttributes.getDrawable(2)
        val drawable3 = obtainStyledAttributes.getDrawable(5)
        val drawable4 = obtainStyledAttributes.getDrawable(8)

        if (drawable == null) {
            drawable = context.getDrawable(R.drawable.sac_main_dial)
        }

        imageView.setImageDrawable(drawable)
        hourHand.setImageDrawable(if (drawable2 == null) context.getDrawable(R.drawable.sac_analog_hour_hand) else drawable2)
        minuteHand.setImageDrawable(if (drawable3 == null) context.getDrawable(R.drawable.sac_analog_minute_hand) else drawable3)
        secondHand.setImageDrawable(if (drawable4 == null) context.getDrawable(R.drawable.sac_analog_second_hand) else drawable4)

        // White doubles as the "no tint set" marker
        val color = Color.WHITE
        // getColor returns white when an attribute is absent, so an hour tint of #FFFFFF leaves
        // the hour hand untinted, while #FF0000 applies a filter.
        val color2 = obtainStyledAttributes.getColor(1, color)
        val color3 = obtainStyledAttributes.getColor(4, color)
        val color4 = obtainStyledAttributes.getColor(7, color)
        val color5 = obtainStyledAttributes.getColor(10, color)

        if (color2 != color) {
            imageView.setColorFilter(color2)
        }
        if (color3 != color) {
            hourHand.setColorFilter(color3)
        }
        if (color4 != color) {
            minuteHand.setColorFilter(color4)
        }
        if (color5 != color) {
            secondHand.setColorFilter(color5)
        }



        // Rotations are in degrees and default to 0, which leaves each hand as drawn; a View
        // rotates around its center unless a pivot is set.
        hourHand.setRotation(
            obtainStyledAttributes.getFloat(
                3,
                0f
            )
        )
        minuteHand.setRotation(
            obtainStyledAttributes.getFloat(
                6,
                0f
            )
        )
        secondHand.setRotation(
            obtainStyledAttributes.getFloat(
                9,
                0f
            )
        )
        // recycle comes after the last read, because the TypedArray must not be used once it is
        // returned to the pool.
        obtainStyledAttributes.recycle()
    }
}
