package com.calderix.japaneseguru.classes

/**
 * The words added to the study, by their STUDY_ID (the kanji), in the order they were added.
 */
class StudyList(val names: List<String>)
