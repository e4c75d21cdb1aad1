/*
 * Picks three choice words for a translation exercise and writes them into Ref holders that the
 * caller shares, so the caller reads the results after load() returns. load() first builds a
 * candidate pool in one of four ways. If the reading contains "$", it uses kana syllables. If the
 * kanji is kana-only, it uses kana-only words. If no meaning is selected, it uses session or list
 * words. Otherwise it uses the kana list. It then draws three entries at random, removing each one
 * after it is used. When fragment.version is set, it also fetches the matching item for each word.
 */
package com.calderix.japaneseguru.ui.study.session

import com.calderix.japaneseguru.classes.ApplicationController
import com.calderix.japaneseguru.classes.Utils
import app.database.KanaClassifier
import kotlin.jvm.internal.Ref
import kotlin.random.Random
import app.database.WordEntry as Choice

internal class LoadChoicesAction(
    val fragment: TranslationFragment,
    val random: Random,
    val word1: Ref.ObjectRef<String?>,
    val item1: Ref.ObjectRef<Choice?>,
    val word2: Ref.ObjectRef<String?>,
    val item2: Ref.ObjectRef<Choice?>,
    val word3: Ref.ObjectRef<String?>,
    val item3: Ref.ObjectRef<Choice?>
)
{
    fun load()
    {
        // Every branch below assigns words before the draws read it.
        lateinit var words: MutableList<String>
    
        if (fragment.currentDrawingStudy.reading.contains("$"))
        {
            Utils.log("SEARCHING KANA")
            val kanaList = KanaClassifier.kanaSyllables.toList()
            val cleanWord = fragment.word.replace("$", "")
            // Keeps only syllables with the same length as the cleaned word, and only for lengths
            // 1 or 2; a cleaned word of length 3 leaves the pool empty.
            words = kanaList.filter { (it != cleanWord && it != fragment.currentDrawingStudy.kana) && ((cleanWord.length == 1 && it.length == 1) || (cleanWord.length == 2 && it.length == 2)) }.toMutableList()
        }
        else if (KanaClassifier.isKanaOnly(fragment.currentDrawingStudy.kanji))
        {
            val shuffleList = fragment.availableWords
            // Session words are used only when there are more than six; otherwise the keys of
            // listsById serve as the pool.
            if (shuffleList != null && shuffleList.size > 6)
            {
                // distinctBy keeps only the first word for each kana reading, so words that share
                // a reading cannot all appear.
                words = shuffleList.distinctBy { it.kana }.map { it.kanji }.filter { KanaClassifier.isKanaOnly(it) && it != fragment.word && it != fragment.currentDrawingStudy.kana && !it.contains("$") }.toMutableList()
            }
            else
            {
                words = ApplicationController.instance.database.listsById.keys.filter { KanaClassifier.isKanaOnly(it) && it != fragment.word }.toMutableList()
            }
        
            // Too few candidates: fall back to random vocabulary from the dictionary
            if (words.isEmpty() || words.count() < 3)
            {
                val readableDatabase = ApplicationController.instance.database.readableDatabase
                val sql = " SELECT DISTINCT  D.KANA " +
                        " FROM  DICTIONARY D " +
                        " JOIN TRANSLATIONS.DICTIONARY TD ON (TD.DICTIONARY_ID = D.DICTIONARY_ID) " +
                        " WHERE D.JLPT_VOCABULARY != 0 AND D.KANA != ?" +
                        " GROUP BY TD.ENGLISH " +
                        " ORDER BY RANDOM() LIMIT 20 "
                val rand = ArrayList<String>()
                // The current word is bound to the ? placeholder, which keeps it out of the
                // results.
                val cursor = readableDatabase.rawQuery(sql, arrayOf(fragment.word))
                while (cursor.moveToNext())
                {
                    rand.add(cursor.getString(0).trim())
                }
                cursor.close()
                words = rand.toMutableList()
            }
        }
        else if (fragment.currentDrawingStudy.meaningSelected.trim().isEmpty())
        {
            val shuffleList = fragment.availableWords
            if (shuffleList != null && shuffleList.size > 6)
            {
                words = shuffleList.map { it.kanji }.filter { (it != fragment.word && it != fragment.currentDrawingStudy.kana && !it.contains("$")) }.toMutableList()
            }
            else
            {
                words = ApplicationController.instance.database.listsById.keys.filter { (it != fragment.word && it != fragment.currentDrawingStudy.kana) }.toMutableList()
            }
        }
        else
        {
            val kanaList = KanaClassifier.kanaList.filter { (it != fragment.currentDrawingStudy.kanji && it != fragment.currentDrawingStudy.kana) }
            words = kanaList.toMutableList()
        }
    
        for (option in words) {
            Utils.log("FOUND: $option")
        }
    
        val size1 = words.count()
        // nextInt(size) throws when size is 0, so the pool needs at least three entries for all
        // three draws; with 3 entries the sizes go 3, 2, 1.
        val r0 = random.nextInt(size1)
        word1.element = words[r0]
        // remove drops only the first equal string, so a pool that holds duplicates can still
        // yield the same word twice.
        words.remove(word1.element)
        if (fragment.version)
        {
            // The !! holds because word1.element was just set from a non-null list entry.
            item1.element = fragment.getItem(word1.element!!)
        }
    
        val size2 = words.count()
        val r1 = random.nextInt(size2)
        word2.element = words[r1]
        words.remove(word2.element)
        if (fragment.version)
        {
            item2.element = fragment.getItem(word2.element!!)
        }
    
        val size3 = words.count()
        val r2 = random.nextInt(size3)
        word3.element = words[r2]
        words.remove(word3.element)
        if (fragment.version)
        {
            item3.element = fragment.getItem(word3.element!!)
        }
    }
}
