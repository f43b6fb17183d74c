/*
 * Behaviour-tracking hooks; each one records a Behavor for a page open, click, exposure or named
 * event.
 */
package com.mpaas.cdp.api;

import com.alipay.mobile.common.logging.api.behavor.Behavor;

public interface IMCdpMdapApi {

    void openPage(Behavor behavor);

    void click(Behavor behavor);

    void exposure(Behavor behavor);

    void event(String content, Behavor behavor);
}
