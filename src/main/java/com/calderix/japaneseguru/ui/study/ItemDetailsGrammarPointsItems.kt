/*
 * Builds the related grammar point cards for an item details screen as an extension on
 * ItemDetailsFragment. It reads the list held in the grammarPoints reference and inflates one card
 * per point, with normalised question, answer and example text and an HTML explanation. Each card
 * gets buttons for related words found in the read helper's itemById map, and the cards are
 * stacked with separators into grammarLayout. The fragment's unlocked flag, lastClickTime and
 * progressBar are shared state that the cards read or update.
 */
package com.calderix.japaneseguru.ui.study

import android.content.Context
import android.os.SystemClock
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import com.google.android.material.button.MaterialButton
import com.calderix.japaneseguru.MainActivity
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.ApplicationController
import com.calderix.japaneseguru.classes.Utils
import app.database.ReferenceItem
import kotlin.jvm.internal.Ref

/**
 * grammarPoints.element must be non-null, because a null value throws inside the try and the
 * section's visibility is left as it was.
 */
fun ItemDetailsFragment.addGrammarPointItems(
	grammarPoints: Ref.ObjectRef<List<ReferenceItem>?>,
	separatorParams: Ref.ObjectRef<LinearLayout.LayoutParams?>,
	context: Context,
	grammarLayout: LinearLayout,
	completeList: List<ReferenceItem?>?,
	view: View,
	centeredButtonParams: LinearLayout.LayoutParams
) {
	try {
		if (grammarPoints.element!!.isNotEmpty()) {
			// One 1dp-high, full-width params object is created here and reused by every
			// separator, including the one placed before the more button.
			separatorParams.element = LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				Utils.dpToPx(context, 1f).toInt()
			)
			separatorParams.element!!.gravity = Gravity.FILL_HORIZONTAL
			separatorParams.element!!.setMargins(
				0,
				Utils.dpToPx(context, 0f).toInt(),
				0,
				Utils.dpToPx(context, 0f).toInt()
			)
			var counter = 0
			for (grammarPoint in grammarPoints.element!!) {
				counter++
				if (counter > 1) {
					val separator =
						View(context)
					separator.setBackgroundResource(R.drawable.bg_separator)
					separator.layoutParams = separatorParams.element
					grammarLayout.addView(separator)
				}
				val item = LayoutInflater.from(context)
					.inflate(R.layout.list_grammar_item, null, false)

				// When the fragment is locked, a guard overlay is shown over the card, and tapping
				// it shows the premium-required message.
				if (!unlocked) {
					val flGuard = item.findViewById<FrameLayout>(R.id.flGuard)
					flGuard.visibility = View.VISIBLE
					flGuard.setOnClickListener {
						val message = Utils.getString(context, R.string.global_premium_required)
						Utils.showMessage(activity ?: MainActivity.instance!!, message)
					}
				}

				item.findViewById<TextView>(R.id.txtLevel).text = "JLPT N" + grammarPoint.level
				val cvCard = item.findViewById<View>(R.id.cvCard)
				ViewCompat.setElevation(
					cvCard,
					if (Utils.isTablet(context)) 14f else 7f
				)
				// ASCII periods become ideographic full stops, and a doubled stop is collapsed. A
				// stop is appended when no end mark is present, so a pattern with no final mark
				// gains one.
				val pattern =
					grammarPoint.question.trim().replace(".", "\u3002").replace("\u3002\u3002", "\u3002")
				val question = if (pattern.endsWith("\uff1f") || pattern.endsWith("\u3002") || pattern.endsWith(
						"\uff01"
					) || pattern.endsWith("?") || pattern.endsWith(".") || pattern.endsWith("!")
				) pattern else "$pattern\u3002"
				// Answers are normalised the other way: the ideographic comma and stop become
				// ASCII, and spaces inside brackets are dropped. A '.' is appended if there is no
				// end mark, so 'to be ( doing )' becomes 'to be (doing).'.
				val answer = grammarPoint.answer
					.trim()
					.replace("\u3001", ",")
					.replace("\u3002", ".")
					.replace("( ", "(")
					.replace(" )", ")")
				var answerShort =
					if (answer.endsWith("\uff1f") || answer.endsWith("?") || answer.endsWith(
							"."
						) || answer.endsWith("\uff01") || answer.endsWith("!")
					) answer else "$answer."

				// Language 6 keeps its original casing
				if (ApplicationController.instance.languageId != 6) answerShort = answerShort.lowercase()

				var example = grammarPoint.example.trim()
				example = if (example.endsWith("\uff1f") || example.endsWith("?") || example.endsWith(
						"."
					) || example.endsWith("\uff01") || example.endsWith("!")
				) example else "$example."
				val exampleShort = Utils.capitalize(example)

				// translation
				val explanation: TextView = item.findViewById(R.id.txtExplanation)

				var exampleHtml = grammarPoint.meaning
				if (ApplicationController.instance.languageId != 6) exampleHtml = exampleHtml.lowercase()
				// The explanation shows the title in large text, then ' — subtitle' only when the
				// subtitle differs from the title. After a line break come an arrow and the
				// meaning in bold white. Full-width slashes become '/' afterwards.
				val explanationHtml = ("<font color='" + Utils.getColorHex(context, R.color.colorGrammarSeparator) + "'>" +
						"<big>" + grammarPoint.title + "</big></font>" +
						(if (grammarPoint.subtitle != grammarPoint.title) " \u2014 <font color='" + Utils.getColorHex(
							context,
							R.color.colorGrammarExplanation
						) + "'>" + grammarPoint.subtitle + "</font>" else "") +
						"<br>" +
						"<font color='" + Utils.getColorHex(
					context,
					R.color.colorGrammarSeparator
				) + "'> \u27a1\ufe0e </font>" +
						"<font color='" + Utils.getColorHex(
					context,
					R.color.NeverchangingWhite
				) + "'><b>" + exampleHtml + "</b></font>")
					.replace("\uff0f", "/").replace("( ", "(").replace("/ ", "/")
				explanation.text = Utils.fromHtml(explanationHtml)

				val questionView: TextView = item.findViewById(R.id.txtQuestion)
				val answerView: TextView = item.findViewById(R.id.txtAnswer)
				val exampleView: TextView = item.findViewById(R.id.txtExample)
				questionView.text = question.replace("( ", "(").replace("/ ", "/")
				answerView.text = answerShort.replace("\uff0f", "/").replace("( ", "(").replace("/ ", "/")
				exampleView.text = exampleShort.replace("( ", "(").replace("/ ", "/")
				val words = ArrayList<String>()

				if (!grammarPoint.relatedWords.contains(" ")) grammarPoint.relatedWords = grammarPoint.relatedWords + " "

				// Only related words that are keys in itemById become buttons. For 'taberu nomu'
				// with only 'taberu' known, one button appears.
				for (word in grammarPoint.relatedWords.split(" ")) {
					if (ApplicationController.instance.dbAccessHelperRead.itemById.containsKey(word)) {
						words.add(word)
					}
				}
				val hsButtons = item.findViewById<HorizontalScrollView>(R.id.hsButtons)
				if (words.isNotEmpty()) {
					hsButtons.visibility = View.VISIBLE
					val buttonsLayout = item.findViewById<LinearLayout>(R.id.ll)
					val buttonParams = LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT
					)
					buttonParams.setMargins(8, 0, 8, 0)
					val buttonFirstParams = LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT
					)
					// The first button gets a 20dp start inset and later ones get 8-pixel margins,
					// chosen by whether buttonsLayout is still empty.
					buttonFirstParams.setMargins(Utils.dpToPx(context, 20f).toInt(), 0, 8, 0)
					for (btnText in words.toList()) {
						val wordButton = MaterialButton(context, null)
						wordButton.setTextColor(Utils.getColor(context, R.color.NeverchangingWhite))
						wordButton.setBackgroundColor(Utils.getColor(context, R.color.Tomato))
						wordButton.text = btnText
						wordButton.typeface = ResourcesCompat.getFont(context, R.font.main)
						wordButton.textSize = 18f
						wordButton.cornerRadius = context.resources.getDimension(R.dimen.border_radius).toInt()
						wordButton.layoutParams =
							if (buttonsLayout.childCount == 0) buttonFirstParams else buttonParams
						wordButton.setOnClickListener {
							// Clicks within 1000 ms of the fragment's lastClickTime are ignored,
							// and this timer is shared with the more button. If loadDetails
							// throws, only the word is logged.
							if (SystemClock.elapsedRealtime() - lastClickTime >= 1000) {
								lastClickTime = SystemClock.elapsedRealtime()
								wordButton.isEnabled = false
								try {
									loadDetails(btnText)
								} catch (e: Exception) {
									Utils.log(btnText)
								}
							}
							wordButton.isEnabled = true
						}
						buttonsLayout.addView(wordButton)
					}
				} else hsButtons.visibility = View.GONE
				grammarLayout.addView(item)
				// Long lists show only the first five items and a button for the rest
				if (completeList == null && grammarPoints.element!!.size > 5 && counter >= 5) {
					val separator = View(context)
					separator.setBackgroundColor(Utils.getColor(context, R.color.colorGrammarSeparatorLine))
					separator.layoutParams = separatorParams.element
					grammarLayout.addView(separator)
					val moreBtn =
						MaterialButton(context, null)
					moreBtn.setBackgroundColor(Utils.getColor(context, R.color.Tomato))
					moreBtn.setTextColor(Utils.getColor(context, R.color.CornflowerBlue))
					moreBtn.text = getString(R.string.global_more) + " (" + (grammarPoints.element!!.size - counter) + ")"
					moreBtn.cornerRadius = context.resources.getDimension(R.dimen.border_radius).toInt()
					moreBtn.layoutParams = centeredButtonParams
					moreBtn.setOnClickListener { _: View? ->
						if (SystemClock.elapsedRealtime() - lastClickTime >= 1000) {
							lastClickTime = SystemClock.elapsedRealtime()
							moreBtn.isEnabled = false
							// A click shows the progress bar, removes this button and its
							// separator, and queues setGrammarPoints with the current list on the
							// view.
							progressBar.visibility = View.VISIBLE
							grammarLayout.removeView(moreBtn)
							grammarLayout.removeView(separator)
							view.post { setGrammarPoints(view, grammarPoints.element) }
						}
						moreBtn.isEnabled = true
					}
					grammarLayout.addView(moreBtn)
					break
				}
			}
			// The section is shown after the loop, whether it ran through or stopped at the more
			// button. An empty list hides it instead.
			view.findViewById<LinearLayout>(R.id.flRelevantGrammarPoints)
				.visibility = View.VISIBLE
		} else {
			view.findViewById<LinearLayout>(R.id.flRelevantGrammarPoints).visibility = View.GONE
		}
	} catch (ignored: java.lang.Exception) {
	}
}
