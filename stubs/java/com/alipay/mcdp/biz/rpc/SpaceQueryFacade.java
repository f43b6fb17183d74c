// Stand-in for the ad server's RPC facade (space init and query).
package com.alipay.mcdp.biz.rpc;

import com.alipay.mcdp.biz.rpc.model.pb.SpaceQueryReqPB;
import com.alipay.mcdp.biz.rpc.model.pb.SpaceQueryRespPB;

public interface SpaceQueryFacade {

    SpaceQueryRespPB initSpaceInfo(SpaceQueryReqPB req);

    SpaceQueryRespPB querySpaceInfo(SpaceQueryReqPB req);
}
