/*
 * Shows one study character with its transcription and swaps the transcription with an indicator
 * card as the answer is hidden or revealed. The constructor inflates the layout and binds the
 * child views first, then passes its arguments through the property setters, which all write to
 * those views. Colours follow the error flag, the traditional flag and whether a transcription
 * exists. The _show state is shared by show, which sets alpha at once, and showAnimate, which
 * fades through an animation. textViewEmpty and textViewEmpty2 receive copies of the transcription
 * text.
 */
package com.calderix.japaneseguru.ui.study.session

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

import app.database.EasingInterpolator
import app.database.WordEntry

import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.Utils

/**
 * The constructor takes study data instead of an AttributeSet, so the view cannot be inflated from
 * XML; the lint warning about that is suppressed.
 */
@SuppressLint("ViewConstructor")
class CharacterToneView(context: Context, chinese_value: String, transcription_value: String, transcription_notone_value: String, transcription_tonenumber: String, show_value: Boolean, val traditional: Boolean, val drawingStudy: WordEntry):
    FrameLayout(context) {
    /**
     * Backs both show and showAnimate; showAnimate compares against it to skip a toggle to the
     * state already held.
     */
    private var _show = false
    private var _error = false
    private var _chinese: String = ""
    private var _transcription: String = ""
    private var _transcriptionNoTones: String = ""
    private var _transcriptionToneNumber: String = ""

    private lateinit var textViewChinese: TextView
    internal lateinit var textViewTranscription: TextView
    private lateinit var textViewEmpty: TextView
    private lateinit var textViewEmpty2: TextView
    lateinit var indicator: CardView

    var chinese: String
        get() {return _chinese}
        set(value) {
            // Reads _transcription, so call order matters: init sets chinese before transcription,
            // so the character always starts in text_study_normal. With a transcription, the
            // character takes text_cloud or traditional_standard and the transcription green or
            // red by the error flag.
            _chinese = value
            textViewChinese.text = value
            if(transcription.isEmpty())
                textViewChinese.setTextColor(Utils.getColor(context, R.color.text_study_normal))
            else {
                if(!traditional)
                    textViewChinese.setTextColor(Utils.getColor(context, R.color.text_cloud))
                else
                    textViewChinese.setTextColor(Utils.getColor(context, R.color.traditional_standard))
                if(!error)
                    textViewTranscription.setTextColor(Utils.getColor(context, R.color.green_study))
                else
                    textViewTranscription.setTextColor(Utils.getColor(context, R.color.color_red_wrong))
            }
        }

    var error: Boolean
        get() {return _error}
        set(value) {
            _error = value
            if(!traditional)
                textViewTranscription.setTextColor(Utils.getColor(context, R.color.text_cloud))
            else
                textViewTranscription.setTextColor(Utils.getColor(context, R.color.traditional_standard))
            // This branch sets the colour that remains: red for an error, green otherwise.
            if(_error) {
                textViewTranscription.setTextColor(Utils.getColor(context, R.color.color_red_wrong))
            } else {
                textViewTranscription.setTextColor(Utils.getColor(context, R.color.green_study))
            }
        }

    var show: Boolean
        get() {return _show}
        set(value) {
            _show = value
            // With an empty transcription there is nothing to hide, so the text stays opaque and
            // the indicator hidden whatever value is.
            if(transcription.isNotEmpty()) {
                if(_show) {
                    textViewTranscription.alpha = 1f
                    indicator.alpha = 0f
                }
                else {
                    textViewTranscription.alpha = 0f
                    indicator.alpha = 1f
                }
            } else {
                textViewTranscription.alpha = 1f
                indicator.alpha = 0f
            }
        }

    var showAnimate: Boolean
        get() {return _show}
        set(value) {
            // Acts only on a change of state. With a non-empty transcription, true gives a 300 ms
            // text_appear with the eased interpolator, and false gives an 800 ms text_disappear
            // while the indicator turns opaque at once.
            if(_show != value) {
                _show = value
                var ok = value
                var duration = 800L
                if (transcription.isNotEmpty()) {
                    if(_show)
                    {
                        duration = 300
                        textViewTranscription.alpha = 1f
                        // Revealing replaces the tone-free text set by transcriptionNoTones with
                        // the full transcription.
                        textViewTranscription.text = transcription
                    }
                    else
                        indicator.alpha = 1f
                }
                else {
                    // Without a transcription the view always animates in, even when value is
                    // false.
                    ok = true
                    duration = 300
                    indicator.alpha = 0f
                }
                // Stops any animation from an earlier toggle before the new one starts.
                textViewTranscription.clearAnimation()
                val animation = AnimationUtils.loadAnimation(context, if (ok) R.anim.text_appear else R.anim.text_disappear).apply {
                    this.duration = duration
                }
                animation.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {
                    }
                    // Final alpha is set only when the animation ends: hidden text and a visible
                    // indicator after a fade-out, a hidden indicator after a fade-in.
                    override fun onAnimationEnd(animation: Animation?) {
                        if(!ok) {
                            textViewTranscription.alpha = 0f
                            indicator.alpha = 1f
                        } else indicator.alpha = 0f
                    }
                    override fun onAnimationRepeat(animation: Animation?) {
                    }
                })
                if(ok)
                    animation.interpolator = EasingInterpolator(0)
                textViewTranscription.startAnimation(animation)
            }
        }

    var transcription: String
        get() {return _transcription}
        set(value) {
            _transcription = value
            // Adds at most one newline to textViewEmpty2 for a multi-line transcription; the
            // contains check keeps repeated sets from stacking newlines. This setter leaves the
            // displayed text unchanged.
            if(_transcription.contains("\n") && !textViewEmpty2.text.toString().contains("\n"))
                textViewEmpty2.text = "${textViewEmpty2.text}\n"
        }


    var transcriptionNoTones: String
        get() {return _transcriptionNoTones}
        set(value) {
            _transcriptionNoTones = value
            // textViewTranscription shows this tone-free form until showAnimate(true) puts the
            // full transcription in its place.
            textViewTranscription.text = value
            if(_transcriptionNoTones.contains("\n") && !textViewEmpty2.text.toString().contains("\n"))
                textViewEmpty2.text = "${textViewEmpty2.text}\n"
        }


    var transcriptionToneNumber: String
        get() {return _transcriptionToneNumber}
        set(value) { _transcriptionToneNumber = value }

    init {
        // Views are bound first because every setter below writes to them.
        val view = View.inflate(getContext(), R.layout.view_character_tone, this)
        textViewChinese =view.findViewById(R.id.textview_chinese)
        textViewTranscription =view.findViewById(R.id.textview_transcription)
        textViewEmpty =view.findViewById(R.id.textview_empty)
        textViewEmpty2 =view.findViewById(R.id.textview_empty2)
        indicator = view.findViewById(R.id.view_indicator)

        chinese = chinese_value
        transcription = transcription_value
        transcriptionNoTones = transcription_notone_value
        transcriptionToneNumber = transcription_tonenumber
        // Only transcriptions longer than five characters fill these views. For example,
        // "ab\ncdef" (7 chars) puts "abcdef" in textViewEmpty and the raw two-line string in
        // textViewEmpty2, replacing any newline the setters above appended.
        if(transcription_value.length>5) {
            val showEmpty = transcription_value.replace("\n", "").trim()
            textViewEmpty.text = showEmpty
            textViewEmpty2.text = transcription_value
        }
        // show runs after transcription is set, so it sees the real value. transcriptionVisibility
        // then overrides the transcription alpha from the preference and leaves the indicator as
        // show set it.
        show = show_value
        transcriptionVisibility()
    }

    fun reset() {
        // error = false already makes the transcription green. Unlike the chinese setter, the
        // character colour here ignores whether a transcription exists.
        error = false
        textViewTranscription.setTextColor(Utils.getColor(context, R.color.green_study))
        if(!traditional)
            textViewChinese.setTextColor(Utils.getColor(context, R.color.text_cloud))
        else
            textViewChinese.setTextColor(Utils.getColor(context, R.color.traditional_standard))
    }

    fun transcriptionVisibility() {
        val prefs = settings.AppContainer.getApplicationController().getPreferences()
        if(prefs.showTranscription)
            textViewTranscription.alpha = 1f
        else textViewTranscription.alpha = 0f
    }
}
