// Stand-in for the ad server: answers from the JSON list of spaces in the file the system property mcdp.server.data names.
package com.alipay.mcdp.biz.rpc;

import com.alibaba.fastjson.JSON;
import com.alipay.mcdp.biz.rpc.model.pb.SpaceInfoPB;
import com.alipay.mcdp.biz.rpc.model.pb.SpaceQueryReqPB;
import com.alipay.mcdp.biz.rpc.model.pb.SpaceQueryRespPB;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class SpaceQueryFacadeServer implements SpaceQueryFacade {

    private static List<SpaceInfoPB> spaces() throws IOException {
        String path = System.getProperty("mcdp.server.data");
        if (path == null || !new File(path).isFile()) {
            return new ArrayList<>();
        }
        List<SpaceInfoPB> spaces = JSON.parseArray(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8), SpaceInfoPB.class);
        return spaces == null ? new ArrayList<SpaceInfoPB>() : spaces;
    }

    private static SpaceQueryRespPB answer(List<SpaceInfoPB> spaces) {
        SpaceQueryRespPB resp = new SpaceQueryRespPB();
        resp.resultCode = "0";
        resp.resultDesc = "success";
        resp.spaceInfoList = spaces;
        return resp;
    }

    @Override
    public SpaceQueryRespPB initSpaceInfo(SpaceQueryReqPB req) {
        try {
            return answer(spaces());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public SpaceQueryRespPB querySpaceInfo(SpaceQueryReqPB req) {
        try {
            List<SpaceInfoPB> found = new ArrayList<>();
            for (SpaceInfoPB space : spaces()) {
                if (req.spaceCodeList != null && req.spaceCodeList.contains(space.spaceCode)) {
                    found.add(space);
                }
            }
            return answer(found);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
