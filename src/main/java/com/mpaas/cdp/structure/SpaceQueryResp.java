/*
 * Server answer to a space query: a result code, a description and the returned spaces, all of
 * which toString prints.
 */
package com.mpaas.cdp.structure;

import java.util.List;

/**
 * A space query answer; resultCode "0" means success.
 */
public class SpaceQueryResp {
    public String resultCode;
    public String resultDesc;
    public List<SpaceInfo> spaceInfoList;

    @Override
    public String toString() {
        return "SpaceQueryResp{resultCode='" + resultCode + "', resultDesc='" + resultDesc + "', spaceInfoList=" + spaceInfoList + "}";
    }
}
