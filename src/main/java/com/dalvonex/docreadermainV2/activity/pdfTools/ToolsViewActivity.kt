/*
 * Turns a tool tag from the launching intent into a web address, opens it with WebPageOpener when
 * a connection is available or shows a no-internet dialog otherwise, and then finishes at once.
 * All work runs inside onCreate, so the progress bar is shown and hidden within the same call and
 * the activity never stays on screen waiting for the page.
 */
package com.dalvonex.docreadermainV2.activity.pdfTools

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.view.View
import ads.AdManager
import databinding.ToolsViewBinding
import utils.WebPageOpener
import utils.ConnectivityHelper
import java.util.Locale

class ToolsViewActivity : Activity() {
    lateinit var binding: ToolsViewBinding
    /**
     * Set once in onCreate from the tag. It is lateinit, so reading it before onCreate has run
     * throws.
     */
    lateinit var toolUrl: String
    var toolTag: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ToolsViewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.progressBar.visibility = View.VISIBLE
        toolTag = intent.getStringExtra("TOOL_TAG")
        // Both the tag and each case label are lowercased with Locale.ROOT, so matching ignores
        // case and the device language: a tag of "SPLIT PDF" still selects the split-pdf address.
        val tag = toolTag?.lowercase(Locale.ROOT)
        // Unknown or missing tags fall back to the xls-to-pdf tool
        toolUrl = when (tag) {
            "PDF Scanner".lowercase(Locale.ROOT) -> {
                "https://play.google.com/store/apps/details?id=YOUR_SCANNER_APP_ID"
            }

            "Split PDF".lowercase(Locale.ROOT) -> {
                "https://pdftools.example/split-pdf"
            }

            "Docx To Pdf".lowercase(Locale.ROOT) -> {
                "https://pdftools.example/word-to-pdf/"
            }

            "E Signature".lowercase(Locale.ROOT) -> {
                "https://pdftools.example/e-sign"
            }


            "Compress PDF".lowercase(Locale.ROOT) -> {
                "https://pdftools.example/compress-pdf"
            }

            "Image to pdf".lowercase(Locale.ROOT) -> {
                "https://pdftools.example/image-to-pdf"
            }

            "Pdf to docx".lowercase(Locale.ROOT) -> {
                "https://pdftools.example/pdf-to-docx"
            }

            "Merge PDF".lowercase(Locale.ROOT) -> "https://pdftools.example/merge-pdf"
            "PDF to Image".lowercase(Locale.ROOT) -> "https://pdftools.example/pdf-to-image"
            "Invert Pdf".lowercase(Locale.ROOT) -> "https://pdftools.example/invert-pdf"

            else -> {
                "https://pdftools.example/xls-to-pdf"
            }

        }
        Log.d("tools urls", "setToolUrl: +$toolTag --  ${toolUrl}")

        AdManager.isAdShowing = false
        val webView = WebPageOpener
        Log.d("e", "open URL using webview")
        // Without a connection the page is never opened. In both cases the lines below hide the
        // bar and finish the activity.
        if (ConnectivityHelper.isConnected(this)) {
            webView.startWebView(this, toolUrl)
        } else {
            ConnectivityHelper.showNoInternetDialog(this)
        }

        binding.progressBar.visibility = View.GONE
        finish()

    }

}
