package com.calderix.japaneseguru.ui.reference.fragments

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import helpers.BoxingUtils as OptionCallback
import app.database.ReferenceItem
import app.database.StudyCategory as ReferenceType
import app.dialog.OptionDialog
import com.calderix.japaneseguru.MainActivity
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.ApplicationController
import com.calderix.japaneseguru.classes.CustomActivity
import com.calderix.japaneseguru.classes.CustomFragment
import menus.MenuHelper as StudyListFactory
import com.calderix.japaneseguru.classes.Utils
import com.calderix.japaneseguru.ui.reference.ReferenceListActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

class ReferenceListFragment : CustomFragment() {
    private var adapter: ReferenceListItemAdapter? = null
    private var adapterDictionary: DictionaryItemAdapter? = null
    private var activity: CustomActivity? = null
    var coroutinScopeLists: CoroutineScope? = null
    private var headerItemDecoration: ReferenceListItemHeaderItemDecoration? = null
    lateinit var referenceType: ReferenceType
    lateinit var toolbar: Toolbar
    lateinit var progressBar: ProgressBar
    lateinit var mainLayout: FrameLayout
    private var recyclerView: RecyclerView? = null
    private val type: ReferenceType? = null
    private lateinit var waseiEigo: List<List<String>>
    private fun setWaseiEigo() {
        val list = ArrayList<ReferenceItem>()
        val list2 = ArrayList<List<String>>()
        for (item in waseiEigo) {
            val str = item[0]
            // An entry that lists alternatives, e.g. "a; b or c", becomes one row per alternative.
            // Each row keeps the same reading, meaning and origin. Every row is expected to hold
            // at least four fields.
            if (str.contains(";") || str.contains(" or ")) {
                val strings = str.split(";", " or ").toTypedArray()
                for (j in strings.indices) {
                    val keywordWaseiEigo = listOf(
                        strings[j], item[1], item[2], item[3]
                    )
                    list2.add(keywordWaseiEigo)
                }
            } else {
                list2.add(item)
            }
        }
        for (i in list2.indices) {
            val item = list2[i]
            val itemMenu = ReferenceItem()
            var keyword = item[0]
            // Only the first space-separated word is used as the dictionary key. Rows whose key is
            // absent from the dictionary are skipped.
            if (keyword.contains(" ")) {
                val targets =
                    item[0].split(" ").toTypedArray()
                keyword = targets[0]
            }
            if (!ApplicationController.instance.database.dictionary.containsKey(keyword)) {
                continue
            }
            itemMenu.title = keyword
            val pronunciation: String =
                if (item[1].length > 0) "<font color='" + Utils.getColorHex(
                    context,
                    R.color.dark_magenta
                ) + "'> " + item[1] + "</font><br><br>" else ""
            // Turns the source languages into localized names joined with " + "
            var languages = item[3]
            var origin = ""
            // A plain list is normalised so that split(" + ") yields single labels, e.g. "English
            // and French" gives "English + French". A lone "English" gets a trailing " + " and
            // splits into "English" and an empty piece that is skipped.
            if (!languages.contains("(") && !languages.contains("via ")) {
                languages = languages.replace(" and ", " + ").replace(", ", " + ")
                if (!languages.contains("+")) {
                    languages = "$languages + "
                }
            } else if (languages.contains("via ")) {
                languages = languages.replace(", ", " ")
            }
            for (language in languages.split(" + ")) {
                if (language.length > 0) {
                    // Unknown labels are kept verbatim, wrapped in "**".
                    val sb = when (language) {
                        "Korean" -> origin + Utils.getLocalizedString(context, R.string.origin_korean)
                        "Chinese" -> origin + Utils.getLocalizedString(context, R.string.origin_chinese)
                        "Portuguese or English" -> origin + Utils.getLocalizedString(
                            context, R.string.origin_portuguese_or_english
                        )
                        "French-made English" -> origin + Utils.getLocalizedString(
                            context, R.string.origin_ancient_greek
                        )
                        "Portuguese" -> origin + Utils.getLocalizedString(context, R.string.origin_portuguese)
                        "Russian" -> origin + Utils.getLocalizedString(context, R.string.origin_russian)
                        "Japanese" -> origin + Utils.getLocalizedString(context, R.string.origin_japanese)
                        "French (though probably from English, which uses the same term)" -> origin + Utils.getLocalizedString(
                            context, R.string.origin_french_probably_english
                        )
                        "Italian" -> origin + Utils.getLocalizedString(context, R.string.origin_italian)
                        "Spanish" -> origin + Utils.getLocalizedString(context, R.string.origin_spanish)
                        "Ancient Greek" -> origin + Utils.getLocalizedString(
                            context, R.string.origin_ancient_greek
                        )
                        "Latin via German" -> origin + Utils.getLocalizedString(
                            context, R.string.origin_latin_via_german
                        )
                        "Ainu" -> origin + Utils.getLocalizedString(context, R.string.origin_ainu)
                        "English" -> origin + Utils.getLocalizedString(context, R.string.origin_english)
                        "Dutch" -> origin + Utils.getLocalizedString(context, R.string.origin_dutch)
                        "Greek" -> origin + Utils.getLocalizedString(context, R.string.origin_greek)
                        "Latin" -> origin + Utils.getLocalizedString(context, R.string.origin_latin)
                        "Mandarin" -> origin + Utils.getLocalizedString(context, R.string.origin_mandarin)
                        "Pekinese" -> origin + Utils.getLocalizedString(context, R.string.origin_pekinese)
                        "Mongolian" -> origin + Utils.getLocalizedString(context, R.string.origin_mongolian)
                        "British English" -> origin + Utils.getLocalizedString(
                            context, R.string.origin_british_english
                        )
                        "Dutch or Portuguese" -> origin + Utils.getLocalizedString(
                            context, R.string.origin_dutch_or_portuguese
                        )
                        "English (international)" -> origin + Utils.getLocalizedString(
                            context, R.string.origin_english_international
                        )
                        "North Korean" -> origin + Utils.getLocalizedString(
                            context, R.string.origin_north_korean
                        )
                        "English via Chinese" -> origin + Utils.getLocalizedString(
                            context, R.string.origin_english_via_chinese
                        )
                        "Dutch or English" -> origin + Utils.getLocalizedString(
                            context, R.string.origin_dutch_or_english
                        )
                        "Sanskrit via Chinese" -> origin + Utils.getLocalizedString(
                            context, R.string.origin_sanskrit_via_chinese
                        )
                        "English?" -> origin + Utils.getLocalizedString(
                            context, R.string.origin_english_uncertain
                        )
                        "Sanskrit" -> origin + Utils.getLocalizedString(context, R.string.origin_sanskrit)
                        "French" -> origin + Utils.getLocalizedString(context, R.string.origin_french)
                        "German" -> origin + Utils.getLocalizedString(context, R.string.origin_german)
                        else -> "$origin**$language**"
                    }
                    // Each label is followed by " + ", so the trailing one is stripped below.
                    origin = "$sb + "
                }
            }
            // For example, "Korean + " trims to "Korean +" and then becomes "Korean " with one
            // space left.
            if (origin.trim().endsWith("+")) {
                origin = origin.trim().substring(0, origin.trim().length - 1)
            }
            val translations = Utils.getColorHex(
                context,
                R.color.yakuleave_color
            )
            val word =
                pronunciation + item[2] + "<br><br><font color='" + translations + "' size='10sp'><b>" + origin + "</b></font>"
            itemMenu.text = word
            // The origin is appended directly after the meaning with no separator, so search
            // matches span both.
            itemMenu.searchText = (item[1] + " " + item[2] + origin).trim()
            itemMenu.icon = R.drawable._cat_reference
            itemMenu.type = referenceType
            list.add(itemMenu)
        }
        adapter =
            ReferenceListItemAdapter(this, list)
        // The decoration needs the adapter and a non-null recyclerView, so it is created after the
        // adapter and before the adapter is attached.
        headerItemDecoration = ReferenceListItemHeaderItemDecoration(
            this,
            recyclerView!!,
            adapter!!,
            adapter!!
        )
        recyclerView?.addItemDecoration(headerItemDecoration!!)
        recyclerView?.adapter = adapter
    }

    private fun showChineseWords(referenceItem: ReferenceItem) {
        val searchText = Utils.normalizeText(referenceItem.searchText)
        // A trailing comma is added when none exists. The empty piece it produces, like any empty
        // piece, is dropped by the length check below.
        val chineseWords1 =
            (if (!searchText.contains(",")) "$searchText," else searchText).split(
                "/", ";", ",", " ", "、", "(", ")"
            )
        val chineseWords =
            ArrayList<String>()
        for (i in chineseWords1.indices) {
            if (chineseWords1[i].length > 0) {
                chineseWords.add(chineseWords1[i])
            }
        }
        val distinctWords = chineseWords.distinct()
        if (distinctWords.isNotEmpty()) {
            val dialog = OptionDialog()
            val arrayList3 = ArrayList<String>()
            for (s in distinctWords) {
                var str2 = s
                // The title is cut at the first "<" so that markup after it is not part of the
                // text removed from each word.
                val str: String = (if (referenceItem.title.contains("<")) referenceItem.title.split("<")
                    .first().trim() else referenceItem.title.trim())
                // When the title occurs more than once, only its first occurrence is removed
                val firstIndex = str2.indexOfFirst { it.toString() == str }
                val lastIndex = str2.indexOfLast { it.toString() == str }
                // A character-by-character comparison can only match a one-character title, so for
                // a longer title both indices are -1 and every occurrence is removed.
                str2 = if (firstIndex != lastIndex) str2.replaceFirst(str, "") else str2.replace(str, "")
                // "两" and the eleven numeral characters (indices 0..10) are removed so that the
                // remaining word can be looked up in the dictionary.
                var v = str2.replace("两", "").trim()
                for (i2 in 0..10) {
                    v = v.replace("〇一二三四五六七八九十"[i2].toString(), "")
                }
                if (ApplicationController.instance.database.dictionary.containsKey(v)) {
                    arrayList3.add(v)
                }
            }
            // The word list, check flags and callbacks are parallel lists. Each word gets one
            // unchecked flag and one callback at the same index.
            val arrayList4 = arrayList3.distinct().toMutableList()
            val arrayList5 = ArrayList<Boolean>()
            val arrayList6 = ArrayList<ShowChineseWords1>()
            for (word in arrayList4) {
                arrayList5.add(false)
                arrayList6.add(ShowChineseWords1(this, word, dialog))
            }
            // The dialog opens only when at least one word was found in the dictionary.
            if (arrayList4.isNotEmpty()) {
                dialog.showWithSubtitle(
                    activity ?: MainActivity.instance!!,
                    R.drawable.ic_search,
                    Utils.getLocalizedString(context, R.string.title_additional_words),
                    "",
                    emptyList(),
                    arrayList4,
                    arrayList5.toList(),
                    false,
                    arrayList6.toList()
                )
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun showParameters() {
        val arrayList = mutableListOf(
            Utils.getLocalizedString(context, R.string.parameter_kanji_level),
            Utils.getLocalizedString(context, R.string.parameter_japanesecopy_level),
            Utils.getLocalizedString(context, R.string.parameter_englishcopy_level),
            Utils.getLocalizedString(context, R.string.parameter_newcharacters)
        )
        val arrayList2 =
            mutableListOf(
                ApplicationController.instance.settings.showKanjiLevel,
                ApplicationController.instance.settings.showJapaneseCopy,
                ApplicationController.instance.settings.showEnglishCopy,
                (ApplicationController.instance.settings.newCharacters == 1)
            )
        // For these types the kanji-level option is dropped from both lists, so every later option
        // shifts down by one index. The callback's else branch relies on that shift.
        if (referenceType == ReferenceType.WaseiEigo || referenceType == ReferenceType.Sentences || referenceType == ReferenceType.Classifiers || referenceType == ReferenceType.Expressions || referenceType == ReferenceType.Standard || referenceType == ReferenceType.Frequency || referenceType == ReferenceType.Radicals || referenceType == ReferenceType.Adverbs || referenceType == ReferenceType.Conjunctions || referenceType == ReferenceType.Prepositions || referenceType == ReferenceType.Pronouns || referenceType == ReferenceType.AuxiliaryVerbs) {
            arrayList.removeAt(0)
            arrayList2.removeAt(0)
        }
        // This mutable flag is shared by the toggle callback and ShowParameters2, so the latter
        // can tell whether any option changed.
        val updated = Ref.BooleanElement()
        OptionDialog().showWithCheckType(
            activity ?: MainActivity.instance!!,
            R.drawable._cat_settings,
            Utils.getLocalizedString(context, R.string.title_options),
            arrayList.toList(),
            1,
            arrayList2.toList(),
            OptionCallback.wrap { index: Int, checked: Boolean ->
                if (referenceType != ReferenceType.WaseiEigo && referenceType != ReferenceType.Sentences && referenceType != ReferenceType.Classifiers && referenceType != ReferenceType.Expressions && referenceType != ReferenceType.Standard && referenceType != ReferenceType.Frequency && referenceType != ReferenceType.Radicals && referenceType != ReferenceType.Adverbs && referenceType != ReferenceType.Conjunctions && referenceType != ReferenceType.Prepositions && referenceType != ReferenceType.Pronouns && referenceType != ReferenceType.AuxiliaryVerbs) {
                    if (index == 0) {
                        ApplicationController.instance.settings.showKanjiLevel = checked
                    }
                    if (index == 1) {
                        ApplicationController.instance.settings.showJapaneseCopy = checked
                    }
                    if (index == 2) {
                        ApplicationController.instance.settings.showEnglishCopy = checked
                    }
                    if (index == 3) {
                        ApplicationController.instance.settings.newCharacters = (if (checked) 1 else 0)
                    }
                } else {
                    if (index == 0) {
                        ApplicationController.instance.settings.showJapaneseCopy = checked
                    }
                    if (index == 1) {
                        ApplicationController.instance.settings.showEnglishCopy = checked
                    }
                    if (index == 2) {
                        ApplicationController.instance.settings.newCharacters = (if (checked) 1 else 0)
                    }
                }
                // Settings are saved on every toggle, not once when the dialog closes.
                ApplicationController.instance.settings.save()
                updated.element = true
            },
            ShowParameters2(
                updated,
                this
            )
        )
    }

    private fun showStandardLevel(i: Int) {
        // This is the first enabled entry whose title ends with the level digits. A title ending
        // in "11" also matches level 1.
        val wordEntry = adapterDictionary?.filteredCharacters?.firstOrNull {
            it.isEnabled && it.title.endsWith(i.toString())
        }
        if (wordEntry != null) {
            val adapterPosition = adapterDictionary?.filteredCharacters
                ?.indexOf(wordEntry)
            // Scrolls the entry to the top of the list. This assumes the layout manager is a
            // LinearLayoutManager.
            if (adapterPosition != null) {
                (recyclerView?.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
                    adapterPosition, 0
                )
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        if (type != ReferenceType.WaseiEigo) {
            menuInflater.inflate(R.menu.grammar, menu)
            StudyListFactory.prepareMenu(menu)
        }
        super.onCreateOptionsMenu(menu, menuInflater)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        // When the fragment becomes visible again, the list is refreshed and the adapter is
        // reattached.
        if (!hidden) {
            if (adapter != null) {
                adapter!!.notifyDataSetChanged()
            }
            if (recyclerView != null) {
                recyclerView!!.adapter = adapter
            }
        }
        super.onHiddenChanged(hidden)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onPause() {
        // On pause, this instance is stored in a static field of ReferenceListActivity.
        ReferenceListActivity.referenceSearchListFragment = this
        // Failures while hiding the keyboard or showing the toolbar are ignored, so the adapter
        // refresh and super.onPause still run.
        try {
            if (activity != null) {
                activity!!.hideKeyboard()
                if (activity is ReferenceListActivity) {
                    (activity as ReferenceListActivity?)!!.showToolbar()
                }
            }
        } catch (e: Exception) {
        }
        if (adapter != null) {
            adapter!!.notifyDataSetChanged()
        }
        if (recyclerView != null) {
            recyclerView!!.adapter = adapter
        }
        super.onPause()
    }

    interface IStatusFav {
        fun getStatusFav(str: String?): Boolean
    }

    companion object {
        fun newInstance(background: View): ReferenceListFragment {
            val referenceListFragment = ReferenceListFragment()
            val bundle = Bundle()
            // The view tag must be an integer string within the ReferenceType ordinal range.
            // Otherwise toInt or the entries lookup throws.
            bundle.putSerializable("referencetype", ReferenceType.entries[background.tag.toString().toInt()])
            referenceListFragment.setArguments(bundle)
            return referenceListFragment
        }
    }
}
