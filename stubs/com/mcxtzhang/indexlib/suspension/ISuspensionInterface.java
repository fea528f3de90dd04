// Stand-in for com.mcxtzhang.indexlib.suspension.ISuspensionInterface (SuspensionIndexBar; no registry serves it).
package com.mcxtzhang.indexlib.suspension;

public interface ISuspensionInterface {
    /** Whether the item's group shows a section title. */
    boolean isShowSuspension();

    /** The text of the item's section title; items with equal tags form a group. */
    String getSuspensionTag();
}
