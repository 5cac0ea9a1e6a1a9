package com.dalvonex.docreadermainV2.utilities.pdfTools;

import com.dalvonex.docreadermain.app.DocReaderApplication;
import com.dalvonex.docreadermainV2.model.pdfTools.ToolInstance;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The tools the app offers, read from the asset "tools.json". */
public class ToolRepository {
    private static ToolRepository instance;
    public List<ToolInstance> tools = new ArrayList<>();

    public static synchronized ToolRepository getInstance() {
        if (instance == null) instance = new ToolRepository();
        return instance;
    }

    /** Loads the tools; the tag names the list asked for ("tools" is the whole list). */
    public void load(String fileTag) {
        try (Reader reader = new InputStreamReader(DocReaderApplication.appContext.getAssets().open("tools.json"))) {
            tools = new ArrayList<>(Arrays.asList(new Gson().fromJson(reader, ToolInstance[].class)));
        } catch (Exception e) {
            crash.CrashReporter.getInstance().log(e.getMessage());
        }
    }
}
