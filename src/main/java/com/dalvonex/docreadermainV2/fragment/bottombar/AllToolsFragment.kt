/*
 * Builds a fixed catalogue of twelve tools, hands it to ToolsAdapter with a click listener, and
 * attaches that adapter to the list each time the fragment's view is created. A tap on an item is
 * routed by its ToolEnum to intentToConvert. Each call passes a target class, an intent for
 * GoProActivity, the sales-screen label "all_tools_and_more" and this class name. Calls that
 * target the shared C_ToolsActivity also pass a toolTag and usually a FileType. A tap on a PRO
 * badge goes to GoProActivity instead.
 */
package com.dalvonex.docreadermainV2.fragment.bottombar

import adapters.ToolsAdapter
import analytics.AnalyticsLogger
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.dalvonex.docreadermain.R
import com.dalvonex.docreadermain.databinding.FragmentAllToolsBinding
import com.dalvonex.docreadermainV2.activity.FormatDashboardActivity

open class AllToolsFragment : Fragment(R.layout.fragment_all_tools) {
    /**
     * The class literal is fixed at AllToolsFragment, so an instance of a subclass still reports
     * this name as proName in every intentToConvert call.
     */
    private val className = AllToolsFragment::class.java.name
    /** The tools catalogue and its tap handler; the Home tab's quick-tools strip shows the same. */
    fun toolsAdapter(): ToolsAdapter {
        // Items reach the adapter in the order they are added. Six carry PRO, four carry NONE, one
        // carries NEW (Excel to PDF) and one carries POPULAR (Image to PDF).
        val toolItemList = ArrayList<ToolItem>().apply {
            val proTag = ToolsTag.PRO
            val noneTag = ToolsTag.NONE
            val newTag = ToolsTag.NEW
            val popularTag = ToolsTag.POPULAR
            // Names are resolved from string resources when the adapter is built, so they follow
            // the locale in effect at that moment. The string template wrapped around getString
            // adds nothing to the value.
            add(ToolItem("${resources.getString(R.string.edit_docx)}", R.drawable.ic_docx_paper_pencil, proTag, ToolEnum.EDIT_DOCX))
            add(ToolItem("${resources.getString(R.string.edit_xls)}", R.drawable.ic_xls_paper_pencil, proTag, ToolEnum.EDIT_XLS))
            add(ToolItem("${resources.getString(R.string.edit_pdf)}", R.drawable.ic_pdf_paper_pencil, proTag, ToolEnum.EDIT_PDF))
            add(ToolItem("${resources.getString(R.string.e_sign)}", R.drawable.ic_e_sign_pencil, proTag, ToolEnum.E_SIGN))
            add(ToolItem("${resources.getString(R.string.split_pdf)}", R.drawable.ic_split_scissiors, noneTag, ToolEnum.SPLIT_PDF))
            add(ToolItem("${resources.getString(R.string.scan_pdf)}", R.drawable.ic_scan_pdf, noneTag, ToolEnum.SCAN_PDF))
            add(ToolItem("${resources.getString(R.string.excel_to_pdf)}", R.drawable.ic_xls_to_pdf_paper, newTag, ToolEnum.EXCEL_TO_PDF))
            add(ToolItem("${resources.getString(R.string.image_to_pdf)}", R.drawable.ic_img_to_pdf_paper, popularTag, ToolEnum.IMAGE_TO_PDF))
            add(ToolItem("${resources.getString(R.string.docx_to_pdf)}", R.drawable.ic_docx_to_pdf_paper, proTag, ToolEnum.DOCX_TO_PDF))
            add(ToolItem("${resources.getString(R.string.pdf_to_docx)}", R.drawable.ic_pdf_to_word_paper, proTag, ToolEnum.PDF_TO_DOCX))
            add(ToolItem("${resources.getString(R.string.print_pdf)}", R.drawable.ic_printer_pdf, noneTag, ToolEnum.PRINT_PDF))
            add(ToolItem("${resources.getString(R.string.compress_pdf)}", R.drawable.ic_compress_pdf, noneTag, ToolEnum.COMPRESS_PDF))

        }


        // The context passed here is taken once at build time. The click handlers below call
        // requireContext again on every tap.
        return ToolsAdapter(
            toolItemList, requireContext(),
            object : ToolsAdapter.OnItemClickListener() {
                override fun onItemClick(toolItem: ToolItem) {
                    // Each of the twelve ToolEnum values has a branch here, so a value added to
                    // the enum needs a matching branch.
                    when (toolItem.toolType) {
                        // The four editor branches name their own target classes and pass no
                        // toolTag. Only E_SIGN adds a FileType (PDF).
                        ToolEnum.EDIT_DOCX -> {
                            intentToConvert(
                                msClass = EditDocxMainActivity::class.java,
                                goProActivity = Intent(requireContext(), GoProActivity::class.java),
                                context = requireContext(),
                                salesScreen = "all_tools_and_more",
                                proName = className,
                            )
                        }

                        ToolEnum.EDIT_XLS -> {
                            intentToConvert(
                                msClass = EditXlsFileOpenClass::class.java,
                                goProActivity = Intent(requireContext(), GoProActivity::class.java),
                                context = requireContext(),
                                salesScreen = "all_tools_and_more",
                                proName = className
                            )

                        }

                        ToolEnum.E_SIGN -> {
                            intentToConvert(
                                msClass = OpenESignPDFFilesAdapterClass::class.java,
                                goProActivity = Intent(requireContext(), GoProActivity::class.java),
                                context = requireContext(),
                                salesScreen = "all_tools_and_more",
                                proName = className,
                                fileType = FileType.PDF
                            )
                        }

                        ToolEnum.EDIT_PDF -> {
                            intentToConvert(
                                msClass = OpenPdfFilesAdapterClass::class.java,
                                goProActivity = Intent(requireContext(), GoProActivity::class.java),
                                context = requireContext(),
                                salesScreen = "all_tools_and_more",
                                proName = className
                            )
                        }

                        // The remaining eight branches all open C_ToolsActivity with positional
                        // arguments in this order: target class, GoPro intent, context, sales
                        // screen, proName. toolTag and fileType are the only arguments that differ
                        // between them.
                        ToolEnum.SPLIT_PDF -> {
                            intentToConvert(
                                C_ToolsActivity::class.java,
                                Intent(requireContext(), GoProActivity::class.java),
                                requireContext(),
                                "all_tools_and_more",
                                className,
                                toolTag = "Split PDF",
                                fileType = FileType.PDF
                            )
                        }

                        // Scanning is the only C_ToolsActivity branch that passes no fileType.
                        ToolEnum.SCAN_PDF -> {
                            intentToConvert(
                                C_ToolsActivity::class.java,
                                Intent(requireContext(), GoProActivity::class.java),
                                requireContext(),
                                "all_tools_and_more",
                                className,
                                toolTag = "PDF Scanner",
                            )
                        }

                        // This is the only branch that uses FileType.EXL.
                        ToolEnum.EXCEL_TO_PDF -> {
                            intentToConvert(
                                C_ToolsActivity::class.java,
                                Intent(requireContext(), GoProActivity::class.java),
                                requireContext(),
                                "all_tools_and_more",
                                className,
                                toolTag = "Excel To Pdf",
                                fileType = FileType.EXL
                            )
                        }

                        ToolEnum.IMAGE_TO_PDF -> {
                            intentToConvert(
                                C_ToolsActivity::class.java,
                                Intent(requireContext(), GoProActivity::class.java),
                                requireContext(),
                                "all_tools_and_more",
                                className,
                                toolTag = "Image to pdf",
                                fileType = FileType.IMAGE
                            )
                        }

                        ToolEnum.DOCX_TO_PDF -> {
                            intentToConvert(
                                C_ToolsActivity::class.java,
                                Intent(requireContext(), GoProActivity::class.java),
                                requireContext(),
                                "all_tools_and_more",
                                className,
                                toolTag = "Docx To Pdf",
                                fileType = FileType.DOCX
                            )
                        }

                        ToolEnum.PDF_TO_DOCX -> {
                            intentToConvert(
                                C_ToolsActivity::class.java,
                                Intent(requireContext(), GoProActivity::class.java),
                                requireContext(),
                                "all_tools_and_more",
                                className,
                                toolTag = "Pdf to docx",
                                fileType = FileType.PDF
                            )
                        }

                        ToolEnum.PRINT_PDF -> {
                            intentToConvert(
                                C_ToolsActivity::class.java,
                                Intent(requireContext(), GoProActivity::class.java),
                                requireContext(),
                                "all_tools_and_more",
                                className,
                                toolTag = "PrintPdf",
                                fileType = FileType.PDF
                            )
                        }

                        ToolEnum.COMPRESS_PDF -> {
                            intentToConvert(
                                C_ToolsActivity::class.java,
                                Intent(requireContext(), GoProActivity::class.java),
                                requireContext(),
                                "all_tools_and_more",
                                className,
                                toolTag = "Compress PDF",
                                fileType = FileType.PDF
                            )
                        }
                    }


                }

                // The same call runs whichever item's badge was tapped. A GoProActivity intent is
                // passed both as the target and as the upsell intent, with no toolTag or fileType.
                override fun onProClick(toolItem: ToolItem) {
                    intentToConvert(
                        Intent(requireContext(), GoProActivity::class.java),
                        Intent(requireContext(), GoProActivity::class.java),
                        requireContext(),
                        "all_tools_and_more",
                        className,
                    )

                }

                override fun onNewClick(toolItem: ToolItem) {

                }

                override fun onPopularClick(toolItem: ToolItem) {

                }
            }
        )
    }

    /**
     * Binds the layout already inflated from the constructor's layout id and attaches a freshly
     * built adapter, so every view recreation rebuilds the catalogue and its resolved names.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentAllToolsBinding.bind(view).rvToolsList.adapter = toolsAdapter()

        // This fires every time the fragment's view is created, so it can fire again when the view
        // is rebuilt. The class name is the dashboard's, not
        // this fragment.
        AnalyticsLogger.getInstance().logEvent(
            eventName = "event_app_tabbar_tools_tab_shown",
            className = FormatDashboardActivity::class.java.name,
            status = "open"
        )

    }

    /**
     * One catalogue entry. toolName is an already resolved string, toolIcon is a drawable resource
     * id, extraTag is the badge label, and toolType is the key onItemClick switches on. Because
     * this is a data class, two items are equal when all four fields match.
     */
    data class ToolItem(
        val toolName: String,
        val toolIcon: Int,
        val extraTag: ToolsTag,
        val toolType: ToolEnum
    )

    /**
     * Badge labels assigned in toolsAdapter. NONE marks an item with no badge.
     */
    enum class ToolsTag {
        PRO, NEW, POPULAR, NONE
    }

    /**
     * One value per catalogue entry. The listener's when uses it to pick the launch target and its
     * arguments.
     */
    enum class ToolEnum {
        EDIT_DOCX,
        EDIT_XLS,
        EDIT_PDF,
        E_SIGN,
        SPLIT_PDF,
        SCAN_PDF,
        EXCEL_TO_PDF,
        IMAGE_TO_PDF,
        DOCX_TO_PDF,
        PDF_TO_DOCX,
        PRINT_PDF,
        COMPRESS_PDF,

    }
}
