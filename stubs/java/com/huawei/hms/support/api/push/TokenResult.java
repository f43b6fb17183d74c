// Stand-in for the HMS 2.x SDK's TokenResult: the return code of a token request.
package com.huawei.hms.support.api.push;

public class TokenResult {
    private final TokenRes tokenRes;

    public TokenResult(int retCode) {
        tokenRes = new TokenRes(retCode);
    }

    public TokenRes getTokenRes() {
        return tokenRes;
    }

    public static class TokenRes {
        private final int retCode;

        TokenRes(int retCode) {
            this.retCode = retCode;
        }

        public int getRetCode() {
            return retCode;
        }
    }
}
