package com.dalvonex.docreadermain.app.ui.main;

// Placeholder until area A brings pending/com/dalvonex/docreadermain/app/ui/main/SettingsActivity.java into the build (replace this file then).
public class SettingsActivity extends base.BaseActivity {
}
