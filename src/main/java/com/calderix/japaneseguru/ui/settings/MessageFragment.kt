/*
 * Sends a help-desk message from a form. onCreateView inflates the form, sets up the toolbar and
 * fills the e-mail field from the saved settings. sendMessage checks the input, saves the address,
 * disables the button and hands a POST connection and its JSON body to a BackgroundTask on a new
 * thread. sendMessageRequest writes the body and reads the answer there, then posts a
 * MessageFragmentRunnable to the view with 1 on success or 0 on failure. The companion's
 * showContent and hideContent switch the screen between the form and the thank-you text.
 */
package com.calderix.japaneseguru.ui.settings

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.RadioGroup
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import app.database.BackgroundTask

import com.google.android.material.button.MaterialButton
import com.google.gson.Gson
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.ApplicationController
import com.calderix.japaneseguru.classes.CustomActivity
import com.calderix.japaneseguru.classes.CustomFragment
import com.calderix.japaneseguru.classes.Utils

import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

/**
 * A message to the help desk: the user's e-mail address, the message and a mood. The request is
 * sent by BackgroundTask kind 7 on its own thread; the form comes back on failure, and a thank-you
 * text replaces it once the help desk has answered.
 */
class MessageFragment : CustomFragment() {

    /**
     * Assigned in onCreateView from the host activity; because it is lateinit, reading it before
     * that throws.
     */
    lateinit var activity: CustomActivity
    private var editTextEmail: EditText? = null
    private var editTextMessage: EditText? = null
    private var radioGroupMood: RadioGroup? = null
    private var buttonSend: MaterialButton? = null
    private var layoutContent: View? = null
    private var textViewSent: TextView? = null
    private var progressBar: ProgressBar? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val v = inflater.inflate(R.layout.fragment_message, container, false)
        currentView = v

        // The cast throws ClassCastException if the host is not a CustomActivity, so this fragment
        // can only be shown in such a screen.
        activity = requireActivity() as CustomActivity
        val toolbar = v.findViewById<Toolbar>(R.id.toolbar)
        activity.setSupportActionBar(toolbar)
        activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.title = requireContext().resources.getString(R.string.message_title)
        activity.title = toolbar.title
        toolbar.setNavigationIcon(R.drawable.ic_close)
        toolbar.setNavigationOnClickListener { activity.onBackPressed() }

        editTextEmail = v.findViewById(R.id.edit_text_message_email)
        editTextMessage = v.findViewById(R.id.edit_text_message)
        radioGroupMood = v.findViewById(R.id.radio_group_message_mood)
        buttonSend = v.findViewById(R.id.button_message_send)
        layoutContent = v.findViewById(R.id.layout_message_content)
        textViewSent = v.findViewById(R.id.text_view_message_sent)
        progressBar = v.findViewById(R.id.progress_bar_message)

        // The address given last time is offered again.
        editTextEmail?.setText(ApplicationController.instance.settings.messageEmail)
        buttonSend?.setOnClickListener(HelpFragmentClickListener(this, 5))

        return v
    }

    /**
     * Smileys as the help desk counts them: 0 good, 1 so-so, 2 bad.
     */
    private fun selectedMood(): Int {
        // An empty group reports -1, which falls to else like the good button, so no choice counts
        // as 0.
        return when (radioGroupMood?.checkedRadioButtonId) {
            R.id.radio_message_neutral -> 1
            R.id.radio_message_bad -> 2
            else -> 0
        }
    }

    private fun sendMessage() {
        // A missing view or text gives an empty string rather than null, so an absent address is
        // sent and saved as empty.
        val email = editTextEmail?.text?.toString()?.trim() ?: ""
        val message = editTextMessage?.text?.toString()?.trim() ?: ""
        // Only the message is required; an empty e-mail passes. A message of spaces only is
        // trimmed to empty and rejected here with a snackbar.
        if (message.isEmpty()) {
            currentView?.let { Utils.showSnackbar(it, Utils.getString(context, R.string.message_empty)) }
            return
        }
        // The address is saved before the request, so it is kept even when sending fails.
        ApplicationController.instance.settings.messageEmail = email
        ApplicationController.instance.settings.save()

        // The button stays disabled until showContent enables it, so a second request cannot start
        // while one is running.
        buttonSend?.isEnabled = false
        progressBar?.visibility = VISIBLE

        // The endpoint path is appended to the help-desk base address held by
        // ApplicationController.
        val url = URL(ApplicationController.instance.helpDeskUrl + "/wcf/service/sendmessage")
        val http = (url.openConnection() as HttpURLConnection).apply {
            requestMethod = "POST"
            setRequestProperty("Content-Type", "text/plain")
            setRequestProperty("Accept", "application/json")
            // doOutput has to be set before sendMessageRequest can write the body through
            // outputStream.
            doOutput = true
        }
        val platform = if ("google".contains("google")) "Android" else "Huawei"
        // The JSON body is built here on the UI thread; only the finished string goes to the
        // background thread.
        val json = Gson().toJson(
            JsonMessage(
                Utils.escape(email),
                Utils.escape(message),
                "japanese",
                selectedMood(),
                ApplicationController.instance.buildString,
                Build.MANUFACTURER + " " + Build.MODEL,
                platform
            )
        )
        // The network is not used on the UI thread.
        Thread(BackgroundTask(http, this, json, 7)).start()
    }

    /**
     * Runs on BackgroundTask's thread: writes the message and reads the whole answer. Any failure,
     * an HTTP error status included, brings the form back.
     */
    fun sendMessageRequest(http: HttpURLConnection, jsonParam: String) {
        try {
            http.outputStream.use {
                // The body is sent as UTF-8 bytes; use closes the stream after writing, which ends
                // the request body.
                val input = jsonParam.toByteArray(charset("utf-8"))
                it.write(input, 0, input.size)
            }
            // Opening the input stream fetches the response. Its lines are read to the end and
            // discarded, because the content of the answer is not used.
            BufferedReader(InputStreamReader(http.inputStream, "utf-8")).use { br ->
                while (br.readLine() != null) {
                    continue
                }
            }
            // View.post runs the runnable on the UI thread. If currentView is null, nothing is
            // posted and the spinner stays visible.
            currentView?.post(MessageFragmentRunnable(this, 1))
        } catch (e: Exception) {
            Utils.log("MESSAGE NOT SENT: $e")
            currentView?.post(MessageFragmentRunnable(this, 0))
        } finally {
            // The connection is released after both outcomes, because finally also runs after the
            // catch.
            http.disconnect()
        }
    }

    companion object {
        @JvmStatic
        fun onButtonClick(fragment: MessageFragment, view: View?) {
            fragment.sendMessage()
        }

        /**
         * The form again, after a failed request, with the reason.
         */
        @JvmStatic
        fun showContent(fragment: MessageFragment) {
            // The button is enabled again so the user can retry; the message text is still in its
            // field.
            fragment.progressBar?.visibility = GONE
            fragment.buttonSend?.isEnabled = true
            fragment.textViewSent?.visibility = GONE
            fragment.layoutContent?.visibility = VISIBLE
            fragment.currentView?.let {
                Utils.showSnackbar(it, Utils.getString(fragment.context, R.string.message_failed))
            }
        }

        /**
         * The message was delivered: the form gives way to the thank-you text.
         */
        @JvmStatic
        fun hideContent(fragment: MessageFragment) {
            fragment.progressBar?.visibility = GONE
            fragment.layoutContent?.visibility = GONE
            fragment.textViewSent?.visibility = VISIBLE
            // Only the message is cleared; the e-mail field keeps its address for the next
            // message.
            fragment.editTextMessage?.setText("")
        }
    }
}
