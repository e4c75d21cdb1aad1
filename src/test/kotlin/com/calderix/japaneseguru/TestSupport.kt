package com.calderix.japaneseguru

import android.content.Intent
import com.calderix.japaneseguru.classes.ApplicationController
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper

/**
 * Runs the main looper until [done] holds: the app's background threads and coroutines post
 * their results to the main thread, so a test waits for them this way. Fails after [millis].
 */
fun waitUntil(millis: Long = 10_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + millis
    while (true) {
        ShadowLooper.idleMainLooper()
        if (done()) return
        check(System.currentTimeMillis() < end) { "condition not met in $millis ms" }
        Thread.sleep(10)
    }
}

/**
 * Starts the app as the user does, at MainActivity, and waits for the database preparation that
 * its launch runs on a thread of its own. That thread holds the static StudyDatabaseHelper.debug
 * while it runs; a test ending before it would leave the next test's launch skipping its own.
 */
fun launchApp(intent: Intent? = null): MainActivity {
    val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    waitUntil(30_000) { !ApplicationController.instance.database.needsUpdate }
    return main
}
