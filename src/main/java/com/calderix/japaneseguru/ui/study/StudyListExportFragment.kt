/*
 * Builds a PDF of the current study list, shows it in an embedded viewer, and lets premium users
 * save it through the system document picker or send it to the print framework. onCreateView wires
 * the toolbar and buttons, then posts createPdf, which draws the pages on a background dispatcher
 * and writes the result to a file named "pdf" in the app's files directory. That single file is
 * the hand-off point: the viewer loads it, PdfDocumentAdapter streams it to the printer, and
 * saveFileToExternalStorage copies it to a chosen Uri, so each of them reads whatever the last
 * completed build wrote. While a build runs, navigation, back, the floating buttons and the
 * settings item are disabled, and they are restored when the build ends or fails.
 */
package com.calderix.japaneseguru.ui.study

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.pdf.PdfDocument
import android.net.Uri
import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import android.print.PrintManager
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import helpers.BoxingUtils
import com.github.barteksc.pdfviewer.PDFView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.calderix.japaneseguru.R
import com.calderix.japaneseguru.classes.ApplicationController
import com.calderix.japaneseguru.classes.CustomActivity
import com.calderix.japaneseguru.classes.CustomFragment
import app.database.ExportTarget as ExportType
import com.calderix.japaneseguru.classes.Utils
import app.database.Verb
import app.database.WordEntry
import app.dialog.OptionDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import menus.MenuHelper as StudyListFactory
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.util.Locale

/**
 * Holds the views and export state shared by the PDF build, the menu handlers and the save and
 * print actions.
 */
class StudyListExportFragment: CustomFragment() {

    lateinit var mainLayout: FrameLayout
    lateinit var progressBar: ProgressBar
    /**
     * Copied from StudyContentsFragment.drawingList in each onCreateView. Its getKanaDisplay value
     * picks the data source and the sorting in createPdf, and its getDefaultText names the saved
     * file and the crash log key.
     */
    private var drawingList: Verb? = null
    /**
     * Only ExportType.WritingSheet draws the practice grid and adds the settings menu item.
     */
    private var exportType: ExportType? = null
    lateinit var toolbar: Toolbar
    lateinit var activity: CustomActivity
    /**
     * Scope of the running PDF build. createPdf cancels it before starting another, and
     * onCreateView and onDestroy cancel it too, so an earlier build does not keep running.
     */
    private var coroutinScope: CoroutineScope? = null

    /**
     * Set only when the writing sheet menu is inflated. Otherwise it stays null and the enable and
     * disable calls on it do nothing.
     */
    private var menuItemSettings: MenuItem? = null
    private var floatingActionButtonSave: FloatingActionButton? = null
    private var floatingActionButtonPrint: FloatingActionButton? = null
    private var pdfViewer: PDFView? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        try {
            // Cancels a scope left over from an earlier view, since this view starts its own
            // build; any exception from the cancel is ignored.
            coroutinScope?.cancel("cancelled")
        } catch (e: Exception) {
        }

        drawingList = StudyContentsFragment.drawingList

        // The cast needs a "type" argument holding the serialized export target; if it is absent,
        // casting null to the non-null type throws.
        exportType = arguments?.getSerializable("type") as ExportType

        val view = inflater.inflate(R.layout.fragment_export, container, false)
        currentView = view

        activity = requireActivity() as CustomActivity
        activity.setSupportActionBar(view.findViewById(R.id.toolbar))

        toolbar = view.findViewById(R.id.toolbar)
        toolbar.title = this.requireContext().resources.getString(R.string.export)

        // Leaving is allowed only while the progress bar is gone, that is, when no build is
        // running.
        toolbar.setNavigationOnClickListener {
            if (progressBar.visibility == View.GONE) {
                activity.finish()
            }
        }

        val actionbar: ActionBar? = activity.supportActionBar

        if (actionbar != null){
            actionbar.setDisplayHomeAsUpEnabled(true)
        }

        activity.setTitle(toolbar.title)

        mainLayout = currentView!!.findViewById(R.id.main_layout)
        progressBar = currentView!!.findViewById(R.id.progress_bar)

        floatingActionButtonSave = currentView?.findViewById(R.id.fab_save)
        // Save and print are premium only; other users get a message and nothing is exported.
        floatingActionButtonSave?.setOnClickListener {
            if (ApplicationController.instance.settings.isPremium) {
                Utils.logEvent("export", "type", "save")
                savePdf()
            } else {
                context?.let { Utils.showMessage(activity, Utils.getLocalizedString(it, R.string.premium_feature)) }
            }
        }

        floatingActionButtonPrint = currentView?.findViewById(R.id.fab_print)
        floatingActionButtonPrint?.setOnClickListener {
            if (ApplicationController.instance.settings.isPremium) {
                Utils.logEvent("export", "type", "print")
                printPdf()
            } else {
                Utils.showMessage(activity, Utils.getLocalizedString(context, R.string.premium_feature))
            }
        }

        pdfViewer = currentView!!.findViewById(R.id.pdfView)
        pdfViewer?.setNightMode(Utils.isNightMode(context))

        // Posting defers the build until the view has been attached, so createPdf runs after this
        // method has assigned the toolbar, progress bar and activity it uses.
        currentView?.post { createPdf() }

        setHasOptionsMenu(true)

        return view
    }

    override fun onDestroy() {
        try {
            coroutinScope?.cancel("cancelled")
        } catch (e: Exception) {
        }
        super.onDestroy()
    }

    /**
     * Saving starts by opening the document picker; the copy itself is done by
     * saveFileToExternalStorage once a Uri is available.
     */
    fun savePdf() {
        openDirectory()
    }

    /**
     * Blocks user actions first, then draws on Dispatchers.IO and writes the file on a separate
     * thread. Every ending path posts back to the view to restore the toolbar icon, progress bar
     * and buttons.
     */
    fun createPdf() {
        toolbar.navigationIcon = null
        activity.setBackEnabled(false)
        progressBar.visibility = View.VISIBLE
        floatingActionButtonSave?.visibility = View.GONE
        floatingActionButtonPrint?.visibility = View.GONE
        menuItemSettings?.isEnabled = false
        coroutinScope?.cancel()
        // Without a context the method returns here, before any new scope is made.
        val context = context ?: return
        coroutinScope = CoroutineScope(Dispatchers.Main)
        coroutinScope?.launch {
        withContext(Dispatchers.IO) {
            val pdfDocument = PdfDocument()
            // 595 by 842 points is the A4 page size in PDF points; each page of the document uses
            // it.
            var pageInfo = PdfDocument.PageInfo.Builder(595, 842, 1).create()
            var page = pdfDocument.startPage(pageInfo)
            var canvas = page.canvas
            // Paints: size 64 for the large model character, size 32 in light gray for the trace
            // copies, size 11 for the meaning, a 1-point gray stroke for the grid, and a 0.5-point
            // dashed stroke drawn 2.5 on and 5 off.
            val paint = Paint()

            val typeface = ResourcesCompat.getFont(context, R.font.noto_sans_cjk_regular)
            paint.typeface = typeface
            paint.textSize = 64f

            val paint2 = Paint()
            paint2.typeface = typeface
            paint2.textSize = 32f
            paint2.color = Color.LTGRAY

            val extraPaint = TextPaint()
            extraPaint.textSize = 11f
            extraPaint.color = Color.DKGRAY

            val paintRect = Paint()
            paintRect.strokeWidth = 1f
            paintRect.color = Color.GRAY
            paintRect.style = Paint.Style.STROKE

            val paintDashedLine = Paint()
            paintDashedLine.strokeWidth = 0.5f
            paintDashedLine.color = Color.LTGRAY
            paintDashedLine.style = Paint.Style.STROKE
            paintDashedLine.pathEffect = DashPathEffect(floatArrayOf(2.5f, 5f), 0f)

            // Item exports and the two kana lists use words, the other lists use characters
            var contentsData: List<WordEntry> =
                if (exportType == ExportType.Items
                    || drawingList?.getKanaDisplay == "7770e634-bbf5-4ce4-a722-e8bb63414a4a"
                    || drawingList?.getKanaDisplay == "2d14d83f-2a1d-4349-8c36-093cc0d9ded2") {
                    // If no StudyContentsFragment instance exists, the list is empty and a writing
                    // sheet gets a page holding only its frame.
                    StudyContentsFragment.instance?.words ?: emptyList()
                } else {
                    StudyContentsFragment.instance?.characters ?: emptyList()
                }

            // The two lists named by these identifiers keep the order they were given in. Every
            // other list is sorted by order or by kanji, according to the pdfSortByOrder setting.
            if (drawingList?.getKanaDisplay != "7770e634-bbf5-4ce4-a722-e8bb63414a4a"
                && drawingList?.getKanaDisplay != "2d14d83f-2a1d-4349-8c36-093cc0d9ded2") {
                contentsData = if (ApplicationController.instance.settings.pdfSortByOrder) {
                    contentsData.sortedBy { it.order }
                } else {
                    contentsData.sortedBy { it.kanji }
                }
            }

            try {
                // celsius is the running vertical position on the current page. It starts at 64,
                // the large text size.
                var celsius = paint.textSize

                // Other export types skip the drawing, so the document holds only its first page,
                // left blank.
                if(exportType == ExportType.WritingSheet) {
                    // The frame spans x 12 to 583 and y 18 to 812 on every page.
                    val rectRight = 595 - 12f
                    val pageHeight = 842f
                    val rectBottom = pageHeight - 30f
                    canvas.drawRect(
                        12f,
                        18f,
                        rectRight,
                        rectBottom,
                        paintRect
                    )
                    // stopColumns is true when the next row is the first on its page: that row's
                    // vertical lines run up to the frame top at 18, and no group line is drawn
                    // above it.
                    var stopColumns = true
                    // drawableCount counts the same entries the loop draws, so the page break
                    // below can tell whether another row will follow and no empty page is started
                    // after the last one.
                    val drawableCount = contentsData.count { it.kanji.isNotEmpty() && it.kanji.replace("$", "").length <= 1 }
                    var drawnCount = 0

                    for (item in contentsData) {
                        // Only entries that are one character long once "$" is removed are drawn;
                        // empty and longer entries are skipped and do not move the position.
                        if (item.kanji.isEmpty() || item.kanji.replace("$", "").length > 1) {
                            continue
                        }

                        //Horizontal Lines for each group
                        if (stopColumns.not()) {
                            // Example: after the first row celsius is 152, so this line lies at
                            // 152 - 32 - 12 = 108 and spans the whole frame width.
                            val groupLineY = celsius - 64f / 2 - 12f
                            canvas.drawLine(
                                12f,
                                groupLineY,
                                rectRight,
                                groupLineY,
                                paintRect
                            )
                        }

                        // Adds the 12-point gap before each row. With the 76 added after each row,
                        // rows are 88 points apart: the first draws at 76, the second at 164.
                        if (celsius != 0f) celsius += 12f

                        val characterX = 12f * 2

                        //Big Character
                        if (ApplicationController.instance.settings.pdfShowMeaning) {
                            // With meanings shown, the character sits 4 points above the row
                            // position to leave room for the text below it; for the first row its
                            // baseline is 72 instead of 80.
                            canvas.drawText(item.kanji.replace("$", ""), characterX, celsius - 12f / 3, paint)
                        } else {
                            canvas.drawText(item.kanji.replace("$", ""), characterX, 12f / 3 + celsius, paint)
                        }

                        //Meaning
                        if (ApplicationController.instance.settings.pdfShowMeaning) {
                            // An entry marked with "$" takes meaningFr; the others take extraD.
                            var meaningText =
                                if (item.kanji.contains("$")) item.meaningFr else item.extraD
                            // Outside the two fixed lists, a meaning is cut to its first 20
                            // characters plus "...", so a 25-character meaning loses its last
                            // five.
                            if (drawingList?.getKanaDisplay != "7770e634-bbf5-4ce4-a722-e8bb63414a4a"
                                && drawingList?.getKanaDisplay != "2d14d83f-2a1d-4349-8c36-093cc0d9ded2") {
                                meaningText = if (ApplicationController.instance.settings.meaningLanguage == 0) {
                                    if (meaningText.length > 20) "${meaningText.substring(
                                        0,
                                        20
                                    )}..." else meaningText
                                } else {
                                    if (meaningText.length > 20) "${meaningText.substring(
                                        0,
                                        20
                                    )}..." else meaningText
                                }
                            }
                            // Wraps the meaning into a centered block 76 pixels wide, a little
                            // wider than the large character.
                            val staticLayout = StaticLayout(
                                meaningText,
                                extraPaint,
                                76,
                                Layout.Alignment.ALIGN_CENTER,
                                1f,
                                0f,
                                false
                            )
                            // Save and restore keep the translation from shifting later drawing.
                            // For the first row the block starts at x 18, y 11 + 76 - 6 - 4 = 77.
                            canvas.save()
                            canvas.translate(
                                characterX - 12f / 2,
                                extraPaint.textSize + celsius - 12f / 2 - 4
                            )
                            staticLayout.draw(canvas)
                            canvas.restore()
                        }

                        //First Vertical Line
                        val lastCenterFirstColumnX = characterX + 64f + 12f
                        // The first column's right edge is at x 100 (24 + 64 + 12). On a page's
                        // first row it runs from the frame top to celsius + 40, which is 116 when
                        // celsius is 76.
                        if (stopColumns) {
                            canvas.drawLine(
                                lastCenterFirstColumnX,
                                18f,
                                lastCenterFirstColumnX,
                                celsius + 64f - characterX,
                                paintRect
                            )
                        } else if (celsius + 64f + 12f + 5 >= pageHeight) {
                            // A row whose bottom comes within 5 points of the page height is the
                            // last on its page, and its lines end 2.5 points higher, at celsius +
                            // 31.5. Rows draw at 76 + 88 × k, so row 8 at 780 is the first to pass
                            // the 761 threshold, and its lines end at 811.5, just above the frame
                            // bottom at 812.
                            canvas.drawLine(
                                lastCenterFirstColumnX,
                                celsius - 64f / 2 - characterX,
                                lastCenterFirstColumnX,
                                celsius + 64f - 30f - 2.5f,
                                paintRect
                            )
                        } else {
                            canvas.drawLine(
                                lastCenterFirstColumnX,
                                celsius - 64f / 2 - characterX,
                                lastCenterFirstColumnX,
                                celsius + 64f - 30f,
                                paintRect
                            )
                        }

                        //Horizontal Lines
                        val separatorY = celsius - 12f
                        // The solid line above the practice cells lies 12 points above the row
                        // position, at 64 for the first row.
                        canvas.drawLine(
                            lastCenterFirstColumnX,
                            separatorY,
                            rectRight,
                            separatorY,
                            paintRect
                        )

                        //Horizontal Dashed Line 1
                        val middleY = celsius - 64f / 2
                        // The two dashed lines split the cells horizontally; with celsius at 76
                        // they lie at 41.5 and 85.5.
                        val lastLineY = middleY - 2.5f
                        canvas.drawLine(
                            lastCenterFirstColumnX,
                            lastLineY,
                            rectRight,
                            lastLineY,
                            paintDashedLine
                        )

                        //Horizontal Dashed Line 2
                        val dashedLineY = celsius + 12f - 2.5f
                        canvas.drawLine(
                            lastCenterFirstColumnX,
                            dashedLineY,
                            rectRight,
                            dashedLineY,
                            paintDashedLine
                        )

                        //Repetition Small Characters
                        var accumulateX = characterX + 64f + 18f
                        // All trace copies share one baseline, 24 points above the row position,
                        // and the first starts at x 106.
                        val startColumnAccumulateY = celsius - characterX
                        // lineOffsetIndex is the dashed divider half the trace size into each
                        // cell, 122 for the first cell.
                        var lineOffsetIndex = paint2.textSize / 2 + accumulateX
                        // Eleven cells, i from 0 to 10, each 44 points wide (32 of text plus a 12
                        // gap). The last copy starts at x 546 and ends at 578, inside the frame
                        // edge at 583.
                        for (i in 0..10) {

                            //Trace Characters
                            if (ApplicationController.instance.settings.pdfShowTraceCharacters) {
                                canvas.drawText(
                                    item.kanji.replace("$", ""),
                                    accumulateX,
                                    startColumnAccumulateY,
                                    paint2
                                )
                            }

                            // Moves to the next cell; its solid separator sits 6 points back, at
                            // 150 - 6 = 144 after the first cell.
                            accumulateX += paint2.textSize + 12f

                            //Column separators, except after the last column
                            if (i < 10) {
                                // The three branches follow the same top and bottom rules as the
                                // first column line: frame top on a page's first row, the
                                // shortened end on its last row, the regular span otherwise.
                                if (stopColumns) {
                                    canvas.drawLine(
                                        accumulateX - (12f / 2),
                                        18f,
                                        accumulateX - (12f / 2),
                                        celsius + 64f - characterX,
                                        paintRect
                                    )
                                    canvas.drawLine(
                                        lineOffsetIndex,
                                        18f,
                                        lineOffsetIndex,
                                        celsius + 64f - characterX,
                                        paintDashedLine
                                    )
                                } else if (celsius + 64f + 12f + 5 >= pageHeight) {
                                    canvas.drawLine(
                                        accumulateX - (12f / 2),
                                        middleY - characterX,
                                        accumulateX - (12f / 2),
                                        celsius + 64f - 30f - 2.5f,
                                        paintRect
                                    ); canvas.drawLine(
                                        lineOffsetIndex,
                                        middleY - characterX,
                                        lineOffsetIndex,
                                        celsius + 64f - 30f - 2.5f,
                                        paintDashedLine
                                    )
                                }
                                //Others
                                else {
                                    canvas.drawLine(
                                        accumulateX - (12f / 2),
                                        middleY - characterX,
                                        accumulateX - (12f / 2),
                                        celsius + 64f - 30f,
                                        paintRect
                                    )
                                    canvas.drawLine(
                                        lineOffsetIndex,
                                        middleY - characterX,
                                        lineOffsetIndex,
                                        celsius + 64f - 30f,
                                        paintDashedLine
                                    )
                                }
                            }

                            lineOffsetIndex += paint2.textSize + 12f
                        }

                        // celsius now marks the bottom of the row; the 12-point gap is added when
                        // the next row starts.
                        celsius += 76f
                        drawnCount++

                        if (celsius + 5 >= pageHeight && drawnCount < drawableCount) {
                            // A page holds nine rows: after row 8, celsius reaches 856, and 861 is
                            // at least 842. The new page gets a fresh frame, and celsius restarts
                            // at 64, so its first row again draws at 76.
                            stopColumns = true

                            pdfDocument.finishPage(page)

                            pageInfo = PdfDocument.PageInfo.Builder(595,
                                842, 1).create()
                            page = pdfDocument.startPage(pageInfo)
                            canvas = page.canvas

                            canvas.drawRect(
                                12f,
                                18f,
                                rectRight,
                                rectBottom,
                                paintRect
                            )

                            celsius = 64f
                        } else {
                            // Without a break this records whether the page is full. On the last
                            // item, a full page leaves it true, which skips the closing line
                            // below.
                            stopColumns = celsius + 5 >= pageHeight
                        }
                    }

                    // A full page gets no closing line, like the pages before it.
                    if (stopColumns.not()) {
                        // Closes the last row 2.5 points below where the next group line would go;
                        // after a single row that is y 110.5.
                        val closingLineY = celsius - 64f / 2 - 12f + 2.5f
                        canvas.drawLine(
                            12f,
                            closingLineY,
                            rectRight,
                            closingLineY,
                            paintRect
                        )
                    }
                }

                // Ends the page in progress; every started page must be finished before writeTo is
                // called.
                pdfDocument.finishPage(page)

                // The output always goes to the fixed path filesDir/pdf and replaces the previous
                // build. The viewer, the print adapter and the save copy all read this file.
                Thread {
                    val file = File(context.filesDir, "pdf")

                    try {
                        FileOutputStream(file).use { pdfDocument.writeTo(it) }
                    } catch (e: Exception) {
                        FirebaseCrashlytics.getInstance().log("Error writing PDF\r\n$e")
                        FirebaseCrashlytics.getInstance().setCustomKey("list", drawingList?.getDefaultText() ?: "N/A")
                        FirebaseCrashlytics.getInstance().setCustomKey("count", contentsData.size.toString())
                        // A write failure restores the toolbar icon, progress bar and buttons, but
                        // not the settings item or back navigation.
                        currentView?.post {
                            toolbar.setNavigationIcon(R.drawable.animated_back)
                            progressBar.visibility = View.GONE
                            if(currentView != null) {
                                showButtons(currentView!!)
                            }
                        }
                    }

                    // Runs on the UI thread: loads the written file into the viewer, closes the
                    // document, then restores all controls.
                    currentView?.post {
                        try{
                            if (pdfViewer != null) {
                                pdfViewer!!.fromFile(file).load()
                            }
                        }
                        catch (e:Exception) {
                            FirebaseCrashlytics.getInstance().log("Error showing PDF\r\n$e")
                            FirebaseCrashlytics.getInstance().setCustomKey("list", drawingList?.getDefaultText() ?: "N/A")
                            FirebaseCrashlytics.getInstance().setCustomKey("count", contentsData.size.toString())
                        }
                        // Closing releases the document's pages; writeTo has already run on the
                        // thread above.
                        pdfDocument.close()

                        toolbar.setNavigationIcon(R.drawable.animated_back)
                        progressBar.visibility = View.GONE
                        if(currentView != null) {
                            showButtons(currentView!!)
                            menuItemSettings?.isEnabled = true
                        }
                        activity.setBackEnabled(true)
                    }
                }.start()
            } catch (e: Exception) {
                // An exception during drawing ends up here: nothing is written, and the controls
                // are restored.
                Utils.logException(e)
                FirebaseCrashlytics.getInstance().log("Error creating PDF\r\n$e")
                FirebaseCrashlytics.getInstance().setCustomKey("list", drawingList?.getDefaultText() ?: "N/A")
                FirebaseCrashlytics.getInstance().setCustomKey("count", contentsData.size.toString())
                currentView?.post {
                    toolbar.setNavigationIcon(R.drawable.animated_back)
                    progressBar.visibility = View.GONE
                    if(currentView != null) {
                        showButtons(currentView!!)
                        menuItemSettings?.isEnabled = true
                    }
                    activity.setBackEnabled(true)
                }
            }
            }
        }
    }
    /**
     * Print adapter that streams the already written filesDir/pdf file; it does not lay out or
     * render pages itself.
     */
    class PdfDocumentAdapter(ctxt: Context) : PrintDocumentAdapter() {
        var context: Context? = ctxt
        override fun onLayout(
            printAttributes: PrintAttributes,
            printAttributes1: PrintAttributes,
            cancellationSignal: CancellationSignal,
            layoutResultCallback: LayoutResultCallback,
            bundle: Bundle?
        ) {
            // A cancelled layout is reported and nothing else is done.
            if (cancellationSignal.isCanceled) {
                layoutResultCallback.onLayoutCancelled()
            } else {
                // The page count is left unknown, so the print framework counts the pages from the
                // data it receives.
                val pdi = PrintDocumentInfo.Builder(" file name")
                    .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                    .setPageCount(PrintDocumentInfo.PAGE_COUNT_UNKNOWN)
                    .build()
                // The layout is reported as changed only when the new attributes differ from the
                // old ones.
                layoutResultCallback.onLayoutFinished(
                    pdi,
                    printAttributes1 != printAttributes
                )
            }
        }

        /**
         * Copies the file into the descriptor supplied by the print framework and checks for
         * cancellation after each chunk.
         */
        override fun onWrite(
            pageRanges: Array<PageRange>?,
            parcelFileDescriptor: ParcelFileDescriptor,
            cancellationSignal: CancellationSignal,
            writeResultCallback: WriteResultCallback
        ) {
            var `in`: FileInputStream? = null
            var out: OutputStream? = null
            try {
                val pdfFile = File(
                    context!!.filesDir, "pdf"
                )
                `in` = FileInputStream(pdfFile)
                out = FileOutputStream(parcelFileDescriptor.fileDescriptor)
                // Works in 16384-byte chunks; read returns -1 at the end of the file, which ends
                // the loop.
                val buf = ByteArray(16384)
                var size: Int
                while (`in`.read(buf).also { size = it } >= 0
                    && !cancellationSignal.isCanceled) {
                    out.write(buf, 0, size)
                }
                // A cancel during the copy is reported as cancelled rather than finished, even if
                // part of the file was already written.
                if (cancellationSignal.isCanceled) {
                    writeResultCallback.onWriteCancelled()
                } else {
                    // All pages are reported as written, whatever ranges were requested.
                    writeResultCallback.onWriteFinished(arrayOf(PageRange.ALL_PAGES))
                }
            } catch (e: Exception) {
                // Any failure, such as the file not existing because no build has finished, is
                // reported to the framework with the exception's message.
                writeResultCallback.onWriteFailed(e.message)
                Utils.logException(e)
            } finally {
                // Both streams are closed here whether the copy succeeded, was cancelled or
                // failed.
                try {
                    `in`?.close()
                    out?.close()
                } catch (e: IOException) {
                    Utils.logException(e)
                }
            }
        }
    }


    /**
     * Hands the print framework an adapter over the last built file, with the job name "Document"
     * and default attributes; failures are only logged.
     */
    fun printPdf() {
        val printManager = activity.getSystemService(Context.PRINT_SERVICE) as PrintManager
        try {
            val printAdapter: PrintDocumentAdapter =
                PdfDocumentAdapter(
                    activity
                )
            printManager.print(
                "Document",
                printAdapter,
                PrintAttributes.Builder().build()
            )
        } catch (e: Exception) {
            Utils.logException(e)
        }
    }

    /**
     * Shows the save and print buttons after a build has ended.
     */
    private fun showButtons(v: View) {
        floatingActionButtonSave?.visibility = View.VISIBLE
        floatingActionButtonPrint?.visibility = View.VISIBLE
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The settings item exists only for writing sheets and starts disabled; the ending path of
        // createPdf enables it.
        if(exportType == ExportType.WritingSheet) {
            inflater.inflate(R.menu.menu_export, menu)
            menuItemSettings = menu.findItem(R.id.settings)
            menuItemSettings?.isEnabled = false
        }

        StudyListFactory.styleMenu(menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every selected item flips its checked state before the id check, and the method returns
        // false for all items.
        item.setChecked(!item.isChecked())
        if (item.getItemId() == R.id.settings) {
            // Only two labels are shown. The checked array still carries five settings, indexed
            // the same way as the callback below: the meanings first, then the traced kanji.
            val options: Array<String> = arrayOf(Utils.getLocalizedString(context, R.string.pdf_meaning_display), Utils.getLocalizedString(context, R.string.pdf_kanji_display))
            val checked = booleanArrayOf(ApplicationController.instance.settings.pdfShowMeaning, ApplicationController.instance.settings.pdfShowTraceCharacters, ApplicationController.instance.settings.pdfThirdOption, ApplicationController.instance.settings.pdfFourthOption, ApplicationController.instance.settings.pdfFifthOption)
            // updated records whether any option changed while the dialog was open; the second
            // callback rebuilds the PDF only in that case.
            var updated = false
            OptionDialog().showWithCheckType(activity, R.drawable.ic_check_box, Utils.getLocalizedString(context, R.string.pdf_options), options.toList(), 1, checked.toList(), BoxingUtils.wrap { i: Int, b: Boolean ->
                if (i == 0) ApplicationController.instance.settings.pdfShowMeaning = b
                // Each index writes one setting and saves the settings at once, so a change
                // persists even if no rebuild follows.
                if (i == 1) ApplicationController.instance.settings.pdfShowTraceCharacters = b
                if (i == 2) ApplicationController.instance.settings.pdfThirdOption = b
                if (i == 3) ApplicationController.instance.settings.pdfFourthOption = b
                if (i == 4) ApplicationController.instance.settings.pdfFifthOption = b
                ApplicationController.saveSettings()
                updated = true}, { if (updated) createPdf() })
        }
        return false
    }

    /**
     * Writes the whole filesDir/pdf file into the document at uri, which is opened in "w" mode.
     */
    fun saveFileToExternalStorage(uri: Uri) {
        // Returns without writing when the fragment has no context.
        val context = context ?: return

        val contentResolver = context.contentResolver
        try {
            // A null descriptor from the resolver ends the method without writing.
            val pfd = contentResolver.openFileDescriptor(uri, "w")
            if(pfd == null) {
                return
            }

            // use closes both the descriptor and the stream, even when the write fails.
            pfd.use {
                FileOutputStream(pfd.fileDescriptor).use { fileOutputStream ->
                    val pdfFile = File(requireContext().filesDir, "pdf")
                    // Reads the whole file into memory and then writes it in a single call.
                    fileOutputStream.write(pdfFile.inputStream().use { it.readBytes() })
                }
            }

        } catch (e: FileNotFoundException) {
            Utils.logException(e)
        } catch (e: IOException) {
            Utils.logException(e)
        } catch (e: Exception) {
            // Every failure is only logged; the user is not told.
            Utils.logException(e)
        }
    }

    private fun openDirectory() {
        val intent = Intent(Intent.ACTION_CREATE_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.setType("application/pdf")
        // Suggested file name: the list's default text, or the writing-sheet string, passed
        // through Utils.normalize, lowercased, with spaces turned into underscores. If normalize
        // leaves "Kanji List" unchanged, the name is kanji_list.pdf.
        intent.putExtra(
            Intent.EXTRA_TITLE,
            Utils.normalize(
                drawingList?.getDefaultText() ?: activity.getString(R.string.exportWritingSheet)
            ).lowercase(Locale.ROOT).replace(" ", "_") + ".pdf"
        )

        // The activity, not this fragment, receives the result, under request code 1.
        activity.startActivityForResult(intent, 1)
    }
}
