/*
 * Records analytics behaviors through the logging library's older behavior logger, sending clicks
 * through click and the other actions as named events. It also provides the version probe that
 * DefaultIMCdpApiProvider uses to choose between this class and the newer implementation.
 */
package com.mpaas.cdp.iml;

import com.alipay.mobile.common.logging.api.BizType;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.mpaas.cdp.api.IMCdpMdapApi;

/**
 * 分端分析老版本实现
 */
public class NoMPaasMapApi implements IMCdpMdapApi {
	@Override
	public void openPage(Behavor behavor) {
		LoggerFactory.getBehavorLogger().event("openPage",behavor);
	}
	@Override
	public void click(Behavor behavor) {
		LoggerFactory.getBehavorLogger().click(behavor);
	}

	@Override
	public void exposure(Behavor behavor) {

		LoggerFactory.getBehavorLogger().event("exposure",behavor);
	}

	@Override
	public void event(String content,Behavor behavor) {
		LoggerFactory.getBehavorLogger().event("event", behavor);
		
	}
	/**
	 * 检查是否是能获取新版本的mpaas分析
	 */
	
	public static boolean isNewMapVersion()
	{
		// Class.forName and getMethod signal a missing class or method by throwing. The catch of
		// Throwable, which also covers linkage errors, turns either case into false.
		try {
			//版本检查
			//1.检查有没有mpaas提供新包
			if(Class.forName("com.alipay.mobile.common.logging.api.behavior.MpaasLogger")==null)
				return false;
			//2.检查有没有新的behavior方法
			if(LoggerFactory.getMpaasLogger().getClass().getMethod("behavior", Behavor.class,BizType.class, String.class,String.class)==null)
				return false;
			
		} catch (Throwable e) {
			
			return false;
		}  
		
		return true;
		
	}
	public static void main(String[] args) {
		System.out.print(isNewMapVersion());
	}
	
}
