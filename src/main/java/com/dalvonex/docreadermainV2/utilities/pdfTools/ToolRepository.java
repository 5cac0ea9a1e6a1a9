package com.dalvonex.docreadermainV2.utilities.pdfTools;

import android.content.Context;
import android.util.Log;

import com.dalvonex.docreadermain.app.DocReaderApplication;
import com.dalvonex.docreadermainV2.model.pdfTools.ToolInstance;
import com.dalvonex.docreadermainV2.model.pdfTools.ToolsRemoteData;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The PDF tools catalogue: the tools JSON shipped in the assets (ToolsRemoteData), read with Gson.
 * After load, tools holds the "tools" entries followed by the "converstionTools" ones.
 */
public final class ToolRepository {
    public static final String TOOLS_ASSET = "tools_remote_data.json";
    private static ToolRepository instance;

    public List<ToolInstance> tools = new ArrayList<>();

    public static synchronized ToolRepository getInstance() {
        if (instance == null) instance = new ToolRepository();
        return instance;
    }

    public void load(String fileTag) {
        List<ToolInstance> loaded = new ArrayList<>();
        Context context = DocReaderApplication.appContext;
        try (Reader reader = new InputStreamReader(context.getAssets().open(TOOLS_ASSET), StandardCharsets.UTF_8)) {
            ToolsRemoteData data = new Gson().fromJson(reader, ToolsRemoteData.class);
            if (data != null && data.tools != null) loaded.addAll(data.tools);
            if (data != null && data.converstionTools != null) loaded.addAll(data.converstionTools);
        } catch (Exception e) {
            Log.e("ToolRepository", "tools data for " + fileTag + " not read: " + e.getMessage());
        }
        tools = loaded;
    }
}
