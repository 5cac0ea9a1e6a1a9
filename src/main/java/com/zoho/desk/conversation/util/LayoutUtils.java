/*
 * Counts the selected layouts; for example, three layouts with two selected gives 2, and an empty
 * list gives 0.
 */
package com.zoho.desk.conversation.util;

import com.zoho.desk.conversation.pojo.ZDLayoutDetail;

import java.util.List;

public final class LayoutUtils {

    /** The number of selected layouts. */
    public static int count(List<ZDLayoutDetail> layouts) {
        int count = 0;
        for (ZDLayoutDetail layout : layouts) {
            if (layout.isSelected()) {
                count++;
            }
        }
        return count;
    }
}
