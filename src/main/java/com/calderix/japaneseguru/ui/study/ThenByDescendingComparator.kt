package com.calderix.japaneseguru.ui.study

import app.database.WordEntry as Translation

// Sorts ties by the highest sort key among each entry's translations, highest first.
internal fun <T> Comparator<Pair<T, List<Translation>>>.thenByMaxTranslationKeyDescending(): Comparator<Pair<T, List<Translation>>> {
    // Each translation list must be non-empty, because maxOf throws on an empty list.
    return thenByDescending { pair -> pair.second.maxOf { it.sortKey() } }
}
