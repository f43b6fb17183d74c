// Stand-in for the security SDK's signature component.
package com.taobao.wireless.security.sdk.securesignature;

import com.taobao.wireless.security.sdk.SecurityGuardParamContext;

public interface ISecureSignatureComponent {
    String signRequest(SecurityGuardParamContext context);
}
