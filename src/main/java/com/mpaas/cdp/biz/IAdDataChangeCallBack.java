/*
 * Notified when ad data changes, with the changed space when one is known.
 */
package com.mpaas.cdp.biz;

import com.mpaas.cdp.structure.SpaceInfo;

public interface IAdDataChangeCallBack {
    /**
     * Called with null when only "the data changed" is meant.
     */
    void onChange(SpaceInfo spaceInfo);
}
