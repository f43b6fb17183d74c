/*
 * Enum singleton that exposes the security-guard SDK through the APMSecurityAuth interface.
 * genSignature has the SDK's secure signature component sign a secret under an app key.
 * getSecurityKey reads a business entry from the static data store component. Both look up the
 * SecurityGuardManager for the application context on every call, and both return a fallback value
 * instead of throwing.
 */
package com.alipay.xmedia.alipayadapter.transfer;

import com.alipay.xmedia.common.biz.log.Logger;
import com.alipay.xmedia.common.biz.utils.AppUtils;
import com.alipay.xmedia.serviceapi.securityauth.APMSecurityAuth;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.SecurityGuardParamContext;
import com.taobao.wireless.security.sdk.securesignature.ISecureSignatureComponent;
import com.taobao.wireless.security.sdk.staticdatastore.IStaticDataStoreComponent;

import java.util.HashMap;
import java.util.Map;

public enum SecurityManager implements APMSecurityAuth
{
	/**
	 * The only constant, so INS is the single shared instance.
	 */
	INS;
	public static final Logger mLogger = Logger.getLogger("SecurityManager");

	public final String genSignature(String appKey, String secKey) {
		// Stays the empty string if getting the component or signing throws, because the catch
		// below only logs.
		String genSignature = "";
		try {
			ISecureSignatureComponent iSecureSignatureComponent =
				SecurityGuardManager.getInstance(AppUtils.getApplicationContext())
					.getSecureSignatureComp();
			// The secret is passed to the signer under the "INPUT" key of the parameter map, and
			// the app key travels separately on the context.
			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("INPUT", secKey);
			SecurityGuardParamContext paramContext = new SecurityGuardParamContext();
			paramContext.appKey = appKey;
			paramContext.paramMap = paramMap;
			paramContext.requestType = 16;
			genSignature = iSecureSignatureComponent.signRequest(paramContext);
		} catch (Exception exp) {
			mLogger.e(exp, "genSignature exp ");
		}
		return genSignature;
	}

	public final String getSecurityKey(String businessID) {
		SecurityGuardManager instance = SecurityGuardManager.getInstance(AppUtils
			.getApplicationContext());
		// Returns null, not an exception, when the manager or its data store component is
		// unavailable, so callers must null-check the key.
		if (null == instance)
			return null;
		IStaticDataStoreComponent staticDataStoreComp = instance.getStaticDataStoreComp();
		if (null == staticDataStoreComp)
			return null;

		return staticDataStoreComp.getExtraData(businessID);

	}

	/**
	 * 请求鉴权
	 */
	final public void rpcAuth() {
	}

	/**
	 * 获取真实UserId
	 */
	final public String getAuthUid() {
		return null;
	}
}
