/*
 * The first intentToConvert builds the intent to the tool class with TOOL_TAG and the file type,
 * then delegates to the second. The second adds the sales-screen and pro names and starts it.
 */
package com.dalvonex.docreadermainV2.fragment.bottombar

import android.content.Context
import android.content.Intent

/** The file type a tool works on, handed to the tool's screen in the "fileType" extra. */
enum class FileType { PDF, DOCX, EXL, IMAGE }

/**
 * Starts a tool's screen with its tag and file type. Pro tools reach here only for premium users:
 * ToolsAdapter sends the others to onProClick (the paywall).
 */
fun intentToConvert(
    msClass: Class<*>,
    goProActivity: Intent,
    context: Context,
    salesScreen: String,
    proName: String,
    toolTag: String? = null,
    fileType: FileType = FileType.PDF
) {
    val intent = Intent(context, msClass)
    // A null toolTag still puts the key, and getStringExtra then reads back null.
    intent.putExtra("TOOL_TAG", toolTag)
    // The enum constant's name is sent, e.g. FileType.DOCX goes as "DOCX", so receivers must
    // compare against those exact strings.
    intent.putExtra("fileType", fileType.name)
    intentToConvert(intent, goProActivity, context, salesScreen, proName)
}

fun intentToConvert(intent: Intent, goProActivity: Intent, context: Context, salesScreen: String, proName: String) {
    intent.putExtra("salesScreen", salesScreen)
    intent.putExtra("proName", proName)
    context.startActivity(intent)
}
