/*
 * Two-state progress visibility: VISIBLE or GONE.
 */
package com.example.artifactsdk.doceditor

enum class ProgressStatus {
    VISIBLE, GONE
}
