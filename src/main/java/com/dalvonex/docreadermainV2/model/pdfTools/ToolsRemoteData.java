/*
 * Forms the Gson root of the remote tool data and holds two lists of ToolInstance. Either list is
 * null when its key is absent.
 */
package com.dalvonex.docreadermainV2.model.pdfTools;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

@Keep
public class ToolsRemoteData implements Serializable {

    /**
     * The key must match the JSON spelling exactly, "converstionTools", for this list to be
     * filled.
     */
    @SerializedName("converstionTools")
    public
    List<ToolInstance> converstionTools;

    @SerializedName("tools")
    public
    List<ToolInstance> tools;

    public List<ToolInstance> getConverstionTools() {
        return converstionTools;
    }

    public List<ToolInstance> getTools() {
        return tools;
    }

    public void setConverstionTools(List<ToolInstance> converstionTools) {
        this.converstionTools = converstionTools;
    }

    public void setTools(List<ToolInstance> tools) {
        this.tools = tools;
    }
}
