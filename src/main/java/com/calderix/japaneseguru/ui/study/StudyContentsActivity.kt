/*
 * Sets up the study contents screen: onCreate applies the theme and calls Utils.configureActivity
 * with false before inflating the layout. It then calls the inherited buildUI and
 * loadStudyContentsFragment. The class is open, so subclasses can extend it.
 */
package com.calderix.japaneseguru.ui.study

import android.os.Bundle
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.CustomActivity
import com.calderix.japaneseguru.classes.Utils

open class StudyContentsActivity : CustomActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(2132083305)
        Utils.configureActivity(this, false)
        setContentView(R.layout.activity_study_contents)
        buildUI()
        loadStudyContentsFragment()
    }

}
