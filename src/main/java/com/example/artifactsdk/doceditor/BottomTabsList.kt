/*
 * Enumerates the editor's bottom tabs, plus a NONE value.
 */
package com.example.artifactsdk.doceditor

enum class BottomTabsList {
    EDIT, TOOLS, SELECTION, ANNOTATE, PAGES, ORGANIZE, FIND, FREEZE, NONE
}
