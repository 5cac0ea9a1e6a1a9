package com.dalvonex.docreadermain.app.ui.main;

// Placeholder until area A brings pending/com/dalvonex/docreadermain/app/ui/main/FoldersActivity.java into the build (replace this file then).
public class FoldersActivity extends base.BaseActivity {
}
