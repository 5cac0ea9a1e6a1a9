package com.dalvonex.docreadermain.app;

// Placeholder until area A brings pending/com/dalvonex/docreadermain/app/SearchActivity.java into the build (replace this file then).
public class SearchActivity extends base.BaseActivity {
}
