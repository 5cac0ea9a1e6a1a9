/*
 * Resolves a UI label from its enum constant, with a default for every constant.
 */
package com.zoho.desk.conversation.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * UI labels: those stored in ZDLabelEntity (loaded by ResourcesConsumer) win over the defaults.
 */
public final class ZDResourceUtil {

    public enum ZDResourceName {
        SHOW_MORE("Show more"), SHOW_LESS("Show less"), PREVIEW("Preview"), CANCEL("Cancel"),
        CONFIRM("Confirm"), EMPTY("-");

        public final String defaultLabel;

        ZDResourceName(String defaultLabel) {
            this.defaultLabel = defaultLabel;
        }
    }

    /**
     * A concurrent map, so labels loaded on one thread can be read on another without a lock. It
     * rejects null keys and values.
     */
    public static final Map<String, String> labels = new ConcurrentHashMap<>();

    public static String renderLabel(ZDResourceName name) {
        // Keyed by name(), e.g. "SHOW_MORE"; with no entry, renderLabel(SHOW_MORE) returns "Show
        // more".
        String label = labels.get(name.name());
        return label != null ? label : name.defaultLabel;
    }
}
