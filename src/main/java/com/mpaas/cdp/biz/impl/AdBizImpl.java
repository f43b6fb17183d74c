/*
 * Implements the space-query business calls over a background RPC proxy. Both methods convert the
 * request to its protobuf form, send it through the facade and convert the reply back into a
 * SpaceQueryResp.
 */
package com.mpaas.cdp.biz.impl;

import com.alipay.mcdp.biz.rpc.SpaceQueryFacade;
import com.alipay.mcdp.biz.rpc.model.pb.SpaceQueryReqPB;
import com.mpaas.cdp.biz.AdBiz;
import com.mpaas.cdp.biz.transport.PbConverter;
import com.mpaas.cdp.structure.SpaceQueryReq;
import com.mpaas.cdp.structure.SpaceQueryResp;
import com.mpaas.cdp.util.MicroServiceUtil;

public class AdBizImpl implements AdBiz {

    public SpaceQueryFacade spaceQueryFacade;

    public AdBizImpl() {
        // The proxy is obtained once per instance and shared by both query methods.
        spaceQueryFacade = MicroServiceUtil.getBgRpcProxy(SpaceQueryFacade.class);
    }

    @Override
    public SpaceQueryResp initialSpaceInfo(SpaceQueryReq req) {
        SpaceQueryReqPB spaceQueryReqPB = PbConverter.convert2SpaceQueryReqPB(req);
        return PbConverter.convert2SpaceQueryResult(spaceQueryFacade.initSpaceInfo(spaceQueryReqPB));
    }

    @Override
    public SpaceQueryResp queryBySpaceCode(SpaceQueryReq req) {
        SpaceQueryReqPB spaceQueryReqPB = PbConverter.convert2SpaceQueryReqPB(req);
        // Differs from initialSpaceInfo only in which facade call receives the converted request.
        return PbConverter.convert2SpaceQueryResult(spaceQueryFacade.querySpaceInfo(spaceQueryReqPB));
    }
}
