package com.calderix.japaneseguru.ui.reference.fragments

import java.util.Comparator

/** Treats every pair of entries as equal, so the existing order is kept. */
class RadicalsComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        val d1 = 0
        val d2 = 0
        // Always 0, so a stable sort keeps the incoming order.
        return if (d1 < d2) -1 else (if (d1 == d2) 0 else 1)
    }
}
