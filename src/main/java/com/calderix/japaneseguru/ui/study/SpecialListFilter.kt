/*
 * Predicate matching only lists whose uuid equals one of two fixed values.
 */
package com.calderix.japaneseguru.ui.study

import app.database.Verb as DrawingList

val SpecialListFilter: (it: DrawingList) -> Boolean =
    { it -> it.uuid == "7770e634-bbf5-4ce4-a722-e8bb63414a4a" || it.uuid == "2d14d83f-2a1d-4349-8c36-093cc0d9ded2" }
