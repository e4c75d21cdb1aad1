package com.calderix.japaneseguru

import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * Runs the main looper until [done] holds: the app's background threads and coroutines post
 * their results to the main thread, so a test waits for them this way. Each round moves the
 * looper's clock on by one frame, so that layouts requested meanwhile are done. Fails after [millis].
 */
fun waitUntil(millis: Long = 10_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + millis
    while (true) {
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
        if (done()) return
        check(System.currentTimeMillis() < end) { "condition not met in $millis ms" }
        Thread.sleep(10)
    }
}
