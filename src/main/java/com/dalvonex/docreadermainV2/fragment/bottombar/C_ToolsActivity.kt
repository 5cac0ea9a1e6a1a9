/*
 * Pass-through activity with no layout of its own. It copies its own intent, extras included, and
 * retargets the copy by class name to one of two screens chosen by TOOL_TAG. It then marks the
 * copy from_app, starts it and finishes.
 */
package com.dalvonex.docreadermainV2.fragment.bottombar

import android.app.Activity
import android.content.Intent
import android.os.Bundle

/**
 * Conversion tools of the Tools tab: hands the tool on to the tools web view, or to the print
 * screen for "PrintPdf", with the tool's extras, then closes.
 */
class C_ToolsActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val tag = intent.getStringExtra("TOOL_TAG")
        val target = if (tag == "PrintPdf") PRINT_SCREEN else WEB_TOOLS_SCREEN
        // The copy keeps the incoming data and extras; setClassName resolves the target inside
        // this app's package.
        val next = Intent(intent).setClassName(this, target)
        next.putExtra("from_app", true)
        // Only PrintPdf has its TOOL_TAG rewritten to "Print PDF"; every other tag passes through
        // unchanged.
        if (tag == "PrintPdf") next.putExtra("TOOL_TAG", "Print PDF")
        startActivity(next)
        finish()
    }

    companion object {
        const val WEB_TOOLS_SCREEN = "com.dalvonex.docreadermainV2.activity.pdfTools.ToolsViewActivity"
        const val PRINT_SCREEN = "com.dalvonex.docreadermainV2.activity.pdfTools.PrintPdfActivity"
    }
}
