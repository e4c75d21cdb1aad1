package com.calderix.japaneseguru.ui.study

import app.database.WordEntry

//Comparator used for sorting lists by their tag label
internal val tagLabelComparator = Comparator { s1: WordEntry, s2: WordEntry -> compareValues(s1.tagLabel, s2.tagLabel) }
