/*
 * Editor file kinds, with OTHER_FILE as the catch-all value.
 */
package com.example.artifactsdk.doceditor

enum class EditorViewType { DOC_FILE, XLX_FILE, PPT_FILE, PDF_FILE, OTHER_FILE }
