/*
 * Empty implementation of the request API; it inherits whatever the interface itself defines.
 */
package com.mpaas.cdp.iml;

import com.mpaas.cdp.api.IMCdpRequestApi;

public class DefaultMCdpRequestApi implements IMCdpRequestApi {
}
