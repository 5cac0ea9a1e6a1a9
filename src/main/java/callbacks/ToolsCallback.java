/*
 * Hosts must report loading and readiness, while loadTools and openTool default to doing nothing,
 * so hosts override only what they use.
 */
package callbacks;

import com.dalvonex.docreadermainV2.model.pdfTools.ToolInstance;

/** The screen that hosts the tools list: loads the tools and opens the one tapped. */
public interface ToolsCallback {
    void setLoading(boolean isLoading);

    void onToolsReady();

    default void loadTools(String fileTag) { }

    default void openTool(ToolInstance toolInstance) { }
}
