/*
 * Turns a tap on a share screen option into a logged event and a tool launch, and sends
 * non-premium users to the premium screen instead of E-Sign.
 */
package com.dalvonex.a1officecloudmodule.share

import android.content.Intent
import model.ShareOption
import premium.PremiumFlags
import sharing.CloudShareManager
import ui.PremiumEditHelper

/** Opens the app's tool for a "more" tile on the shared file: Compress, or E-Sign behind the premium check. */
class MoreShareOptionClickListener(private val activity: ShareFileActivity) {

    companion object {
        const val TOOLS_SCREEN = "com.dalvonex.docreadermainV2.activity.pdfTools.ToolsViewActivity"
        const val PRINT_SCREEN = "com.dalvonex.docreadermainV2.activity.pdfTools.PrintPdfActivity"

        /** The tool screens take the file as data, its tag in "TOOL_TAG", and know they come from the app. */
        @JvmStatic
        fun toolIntent(activity: ShareFileActivity, screen: String, toolTag: String): Intent =
            Intent().setClassName(activity, screen).setData(activity.fileUri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                .putExtra("TOOL_TAG", toolTag).putExtra("isFromPreview", true).putExtra("from_app", true)
    }

    fun onOptionClick(option: ShareOption) {
        // Any title not starting with "E-Sign" is treated as compression, so every other option
        // opens the Compress PDF tool.
        val tag = if (option.title.startsWith("E-Sign")) "E Signature" else "Compress PDF"
        // The event name comes from the tag: "E Signature" gives
        // event_app_share_more_e_signature_pressed.
        CloudShareManager.logEvent("event_app_share_more_${tag.replace(' ', '_').lowercase()}_pressed", null)
        // The event is logged before this check, so the press counts even when the premium screen
        // shows and the tool does not open.
        if (tag == "E Signature" && !PremiumFlags.isPremium) {
            PremiumEditHelper.getInstance().showPremiumScreen(activity, "share_more_e_signature_pressed")
            return
        }
        activity.startActivity(toolIntent(activity, TOOLS_SCREEN, tag))
    }
}
