package com.calderix.japaneseguru

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.calderix.japaneseguru.classes.ApplicationController
import helpdesk.HelpDeskServer
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import receipts.ReceiptValidationServer
import standin.web.StudyListsServer
import java.io.File

/**
 * Starts the program here as Android would: the manifest's Application, then, with the local
 * stand-ins of the services started and the Application pointed at them, its launcher
 * activity. It saves a PNG of the window under target/ and prints the texts on screen. While a
 * class of the start is not in the build, it starts what is there and says so.
 *   mvn -q test -Dtest=StartProgram -Dsurefire.failIfNoSpecifiedTests=false
 */
class StartProgram {

    @Test
    fun start() {
        val run = if (exists(APPLICATION)) FromManifest::class.java else WithoutApplication::class.java
        JUnitCore.runClasses(run).failures.firstOrNull()?.let { throw it.exception }
    }

    /** Stands for the manifest's Application while that class is not in the build. */
    class PlainApplication : Application()

    @RunWith(RobolectricTestRunner::class)
    @Config(application = PlainApplication::class)
    class WithoutApplication {
        @Test
        fun start() {
            RuntimeEnvironment.getApplication()
            println("START: $APPLICATION is not in the build yet; a plain Application was started instead.")
        }
    }

    @RunWith(RobolectricTestRunner::class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    class FromManifest {
        @Test
        fun start() {
            println("START: ${RuntimeEnvironment.getApplication().javaClass.name} started.")
            if (!exists(LAUNCHER)) {
                println("START: $LAUNCHER is not in the build yet; only the Application was started.")
                return
            }
            val standIns = startStandIns()
            @Suppress("UNCHECKED_CAST")
            val launcher = Class.forName(LAUNCHER) as Class<Activity>
            val activity = Robolectric.buildActivity(launcher).setup().get()
            ShadowLooper.idleMainLooper()
            val root = activity.window.decorView
            println("START: ${activity.javaClass.name} is shown.")
            val file = File("target/start-screen.png")
            saveScreen(root, file)
            println("START: the window is saved in ${file.path}")
            texts(root).forEach { println("TEXT: $it") }
            standIns.forEach { it.close() }
        }
    }

    companion object {
        const val APPLICATION = "com.calderix.japaneseguru.classes.ApplicationController"
        const val LAUNCHER = "com.calderix.japaneseguru.MainActivity"

        /**
         * Starts the local stand-ins of the web service, the help desk and the receipt check on
         * this machine and points the Application at them; closing each stops it.
         */
        fun startStandIns(): List<AutoCloseable> {
            val app = ApplicationController.instance
            val web = StudyListsServer().start()
            val helpDesk = HelpDeskServer()
            val receipts = ReceiptValidationServer()
            app.webServiceUrl = web.baseUrl
            app.audioServiceUrl = web.baseUrl
            app.helpDeskUrl = helpDesk.baseUrl()
            app.receiptServiceUrl = receipts.baseUrl()
            println("START: stand-in web service (standin.web.StudyListsServer) at ${web.baseUrl}: webServiceUrl and audioServiceUrl.")
            println("START: stand-in help desk (helpdesk.HelpDeskServer) at ${app.helpDeskUrl}: helpDeskUrl.")
            println("START: stand-in receipt check (receipts.ReceiptValidationServer) at ${app.receiptServiceUrl}: receiptServiceUrl.")
            return listOf(AutoCloseable { web.stop() }, helpDesk, receipts)
        }

        fun exists(name: String) = try {
            Class.forName(name, false, StartProgram::class.java.classLoader); true
        } catch (e: ClassNotFoundException) {
            false
        }

        fun saveScreen(root: View, file: File) {
            val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            file.parentFile?.mkdirs()
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }

        fun texts(view: View): List<String> = when {
            !view.isShown -> emptyList()
            view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
            view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }
    }
}
