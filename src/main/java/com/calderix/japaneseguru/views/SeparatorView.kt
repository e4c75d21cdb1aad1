/*
 * Inflates a separator layout into itself and takes its title from a styled XML attribute or from
 * setTitle. In the constructor an empty or missing title leaves the layout's text as it is.
 */
package com.calderix.japaneseguru.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.calderix.japaneseguru.R

class SeparatorView : LinearLayout {
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(context, R.layout.view_separator, this)
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.SeparatorView)
        val title: String = attributes.getString(1) ?: ""
        val titleView: TextView = findViewById(R.id.title_text)
        if (title.length > 0) titleView.text = attributes.getString(1)
        attributes.recycle()
    }

    /**
     * An empty title hides the title view instead of replacing its text.
     */
    fun setTitle(title: String) {
        val titleView: TextView = findViewById(R.id.title_text)
        if (title.length > 0) titleView.text = title
        else titleView.visibility = View.GONE
    }
}
