package com.calderix.japaneseguru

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
