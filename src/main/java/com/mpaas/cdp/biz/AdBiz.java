/*
 * An ad data source whose two queries take a SpaceQueryReq and return the SpaceQueryResp directly,
 * not through a callback.
 */
package com.mpaas.cdp.biz;

import com.mpaas.cdp.structure.SpaceQueryReq;
import com.mpaas.cdp.structure.SpaceQueryResp;

public interface AdBiz {

    SpaceQueryResp initialSpaceInfo(SpaceQueryReq req);

    SpaceQueryResp queryBySpaceCode(SpaceQueryReq req);
}
