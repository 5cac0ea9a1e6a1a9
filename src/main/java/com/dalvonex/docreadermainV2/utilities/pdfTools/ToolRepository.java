/*
 * A process-wide singleton whose tools list is replaced as a whole by each load. load reads and
 * parses the asset on the calling thread. On any failure the previous list stays and only the
 * message is logged.
 */
package com.dalvonex.docreadermainV2.utilities.pdfTools;

import com.dalvonex.docreadermain.app.DocReaderApplication;
import com.dalvonex.docreadermainV2.model.pdfTools.ToolInstance;
import com.dalvonex.docreadermainV2.model.pdfTools.ToolsRemoteData;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * The tools the app offers: the tools data (ToolsRemoteData) in the asset "tools.json". The tag names
 * the list asked for: "converstionTools" the conversion tools only, any other tag ("tools") the whole
 * list, the "tools" entries followed by the conversion ones.
 */
public class ToolRepository {
    public static final String CONVERSION_TOOLS = "converstionTools";
    private static ToolRepository instance;
    public List<ToolInstance> tools = new ArrayList<>();

    /**
     * Synchronized so two threads racing on first use can't create two instances.
     */
    public static synchronized ToolRepository getInstance() {
        if (instance == null) instance = new ToolRepository();
        return instance;
    }

    public void load(String fileTag) {
        try (Reader reader = new InputStreamReader(DocReaderApplication.appContext.getAssets().open("tools.json"))) {
            ToolsRemoteData data = new Gson().fromJson(reader, ToolsRemoteData.class);
            List<ToolInstance> loaded = new ArrayList<>();
            // A missing section is skipped, so an asset with only converstionTools yields that
            // list for every tag.
            if (!CONVERSION_TOOLS.equals(fileTag) && data.tools != null) loaded.addAll(data.tools);
            if (data.converstionTools != null) loaded.addAll(data.converstionTools);
            // The field is assigned only after the whole list is built, so readers never see a
            // partly filled list.
            tools = loaded;
        } catch (Exception e) {
            // getMessage may be null, in which case null is what gets logged.
            crash.CrashReporter.getInstance().log(e.getMessage());
        }
    }
}
