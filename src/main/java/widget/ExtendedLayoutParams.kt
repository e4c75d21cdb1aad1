package widget

import android.view.ViewGroup
import com.google.android.flexbox.FlexboxLayout

/** The layout parameters of a tile in a FlexboxLayout, wrapping its content until sized. */
class ExtendedLayoutParams : FlexboxLayout.LayoutParams(
    ViewGroup.LayoutParams.WRAP_CONTENT,
    ViewGroup.LayoutParams.WRAP_CONTENT
)
