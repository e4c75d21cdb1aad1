/*
 * Shows one character in either a multiple-choice layout or a flashcard drawing card, and swaps it
 * with an indicator card as the answer is hidden or revealed. The constructor binds the views and
 * passes its arguments through the chinese and show setters. In flashcard mode it then switches to
 * the drawing card, which has its own character text and fixed sizes. Colour follows hasValue and
 * the error flag. The _show state is shared by show, which sets alpha at once, and showAnimate,
 * which fades.
 */
package com.calderix.japaneseguru.ui.study.session

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.view.ViewCompat

import app.database.EasingInterpolator
import app.database.StudyModule

import com.google.android.material.card.MaterialCardView
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.Utils

@SuppressLint("ViewConstructor")
class CharacterTranscriptionView(context: Context, chinese_value: String, has_value: Boolean, show_value: Boolean, val module: StudyModule, val isFlashcards: Boolean): FrameLayout(context) {
    private var _show = false
    private var _error = false
    /**
     * When false, show never hides the character: the text stays opaque and the indicator hidden.
     */
    var hasValue = true
    private var _chinese: String = ""
    var isShowing = true

    internal lateinit var textViewChinese: TextView
    lateinit var indicator: CardView

    /**
     * drawingView is looked up in both modes, but only flashcard mode makes it visible.
     * cardDrawingView and textViewChineseFlashcard are assigned only in flashcard mode and stay
     * null otherwise.
     */
    var drawingView: FlashcardDrawingView? = null
    var cardDrawingView: MaterialCardView? = null
    var textViewChineseFlashcard: TextView? = null


    var chinese: String
        get(){return _chinese}
        set(value) {
            _chinese = value
            textViewChinese.text = value
            // hasValue false gives the plain text_study_normal colour; otherwise the error flag
            // picks text_cloud or red.
            if(!hasValue)
                textViewChinese.setTextColor(Utils.getColor(context, R.color.text_study_normal))
            else {
                if(!error)
                    textViewChinese.setTextColor(Utils.getColor(context, R.color.text_cloud))
                else
                    textViewChinese.setTextColor(Utils.getColor(context, R.color.color_red_wrong))
            }
        }

    var error: Boolean
        get(){return _error}
        set(value) {
            _error = value
            if(value)
                textViewChinese.setTextColor(Utils.getColor(context, R.color.color_red_wrong))
            else
                textViewChinese.setTextColor(Utils.getColor(context, R.color.text_cloud))
        }

    var show: Boolean
        get(){return _show}
        set(value) {
            _show = value
            if(hasValue) {
                if(_show) {
                    textViewChinese.alpha = 1f
                    indicator.alpha = 0f
                }
                else {
                    textViewChinese.alpha = 0f
                    indicator.alpha = 1f
                }
            } else {
                textViewChinese.alpha = 1f
                indicator.alpha = 0f
            }
        }

    init {
        val view = View.inflate(getContext(), R.layout.view_character_transcription, this)
        textViewChinese = view.findViewById(R.id.textview_chinese)
        indicator = view.findViewById(R.id.view_indicator)
        // chinese is set while hasValue still holds its default true, so the first colour is
        // text_cloud even when has_value is false. show then runs with the real hasValue.
        chinese = chinese_value
        hasValue = has_value
        show = show_value

        drawingView = view.findViewById(R.id.drawingview_multiple_choice)
        if (isFlashcards) {
            // Flashcard mode hides the multiple-choice layout and the plain character (alpha 0),
            // and shows the character on the drawing card instead.
            view.findViewById<LinearLayout>(R.id.layout_multiple_choice)?.visibility = GONE
            cardDrawingView = view.findViewById(R.id.cardview_drawing)
            cardDrawingView?.visibility = VISIBLE
            // Tablets get twice the card elevation: 14 versus 7.
            ViewCompat.setElevation(cardDrawingView!!, if (Utils.isTablet(context)) 14f else 7f)
            drawingView?.visibility = VISIBLE
            textViewChinese?.alpha = 0f

            textViewChineseFlashcard = view.findViewById(R.id.textViewChineseFlashcard)
            textViewChineseFlashcard?.text = chinese_value
            view.findViewById<LinearLayout>(R.id.layout_flashcard)?.layoutParams?.let {
                // Width changes only when the params are FrameLayout.LayoutParams or a subtype;
                // other params are left untouched.
                if (it is LayoutParams) {
                    it.width = Utils.dpToPx(context, 58f).toInt()
                }
            }

            drawingView?.layoutParams?.let {
                if (it is LayoutParams) {
                    // A 52 dp square, converted to pixels and truncated to Int.
                    val size = Utils.dpToPx(context, 52f).toInt()
                    it.width = size
                    it.height = size
                }
            }

            setIsSelected(false)

            if (!isShowing) cardDrawingView?.alpha = 0f
        } else {
            // GONE rather than INVISIBLE, so the drawing views take no layout space outside
            // flashcard mode.
            cardDrawingView?.visibility = GONE
            drawingView?.visibility = GONE
        }

        transcriptionVisibility()
    }

    fun transcriptionVisibility(show: Boolean = false) {
    }

    var showAnimate: Boolean
        get(){return _show}
        set(value) {
            if(_show != value) {
                _show = value
                var duration = 800L
                var ok = value
                // Same timing as in CharacterToneView: a 300 ms fade-in on reveal, an 800 ms
                // fade-out on hide, and always a fade-in when hasValue is false.
                if(hasValue)
                {
                    if(_show) {
                        duration = 300
                        textViewChinese.alpha = 1f
                    }
                    else
                        indicator.alpha = 1f
                }
                else {
                    ok = true
                    duration = 300
                    indicator.alpha = 0f
                }
                textViewChinese.clearAnimation()
                val animation = AnimationUtils.loadAnimation(context, if (ok) R.anim.text_appear else R.anim.text_disappear).apply {
                    this.duration = duration
                }
                animation.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {
                    }
                    // Final alpha is applied only when the animation ends, so the indicator
                    // appears after the fade-out rather than during it.
                    override fun onAnimationEnd(animation: Animation?) {
                        if(!ok) {
                            textViewChinese.alpha = 0f
                            indicator.alpha = 1f
                        } else indicator.alpha = 0f
                    }
                    override fun onAnimationRepeat(animation: Animation?) {
                    }
                })
                if(ok)
                    animation.interpolator = EasingInterpolator(0)
                textViewChinese.startAnimation(animation)
            }
        }

    fun reset() {
        // error = false sets text_cloud; the branch below then switches to text_study_normal when
        // there is no value.
        error = false
        if(hasValue)
            textViewChinese.setTextColor(Utils.getColor(context, R.color.text_cloud))
        else
            textViewChinese.setTextColor(Utils.getColor(context, R.color.text_study_normal))
    }

    fun setIsSelected(selected: Boolean) {
        // Both states use a 2 dp stroke, and only the colour marks selection. Outside flashcard
        // mode cardDrawingView is null, so these calls do nothing.
        if (selected) {
            cardDrawingView?.setStrokeColor(Utils.getColor(context, R.color.colorPrimary))
            cardDrawingView?.setStrokeWidth(Utils.dpToPx(context, 2f).toInt())
        } else {
            cardDrawingView?.setStrokeColor(Utils.getColor(context, R.color.drawing_card_not_selected))
            cardDrawingView?.setStrokeWidth(Utils.dpToPx(context, 2f).toInt())
        }
    }

    fun setShowChinese(show: Boolean) {
        // GONE removes the flashcard text from the layout instead of keeping its space; nothing
        // happens outside flashcard mode, where the view is null.
        if (show) {
            textViewChineseFlashcard?.visibility = VISIBLE
        } else {
            textViewChineseFlashcard?.visibility = GONE
        }
    }
}
