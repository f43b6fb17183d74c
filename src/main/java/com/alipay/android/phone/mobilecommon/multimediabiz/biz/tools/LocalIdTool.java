/*
 * Implements APMLocalId by forwarding every call to a delegate picked once in the constructor. If
 * the transfer bundle exists, the delegate is the shared LocalIdService.INS; otherwise it is the
 * OldLocalIdTool singleton. The lazily created, synchronized get() means all callers share one
 * instance and so one delegate choice.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.tools;

import com.alipay.android.phone.mobilecommon.multimediabiz.biz.tools.db.LocalIdDao;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.utils.AppUtils;
import com.alipay.xmedia.common.biz.tools.LocalIdService;
import com.alipay.xmedia.serviceapi.local.APMLocalId;

public class LocalIdTool implements APMLocalId{

    public APMLocalId delegate;
    public static LocalIdTool instance = null;

    public LocalIdTool(){
        if (AppUtils.existTransferBundle()){
            delegate = LocalIdService.INS;
        } else {
            delegate = OldLocalIdTool.get();
        }
    }

    /**
     * Synchronized so two threads cannot build two instances with possibly different delegates.
     */
    public static synchronized LocalIdTool get(){
        if (instance == null){
            instance = new LocalIdTool();
        }
        return instance;
    }

    /**
     * Configures the implementation in use.
     */
    public void setConfig(LocalIdDao.Config config){
        // Routes to the concrete type, since the APMLocalId interface has no setConfig. In the
        // else branch OldLocalIdTool.get() returns the same object the constructor stored as the
        // delegate.
        if (delegate == LocalIdService.INS) LocalIdService.INS.setConfig(config);
        else OldLocalIdTool.get().setConfig(config);
    }

    @Override
    public void saveIdWithPath(String path, String localId) {
        delegate.saveIdWithPath(path, localId);
    }

    @Override
    public String decodeToPath(String localId) {
        return delegate.decodeToPath(localId);
    }

    @Override
    public String encodeToLocalId(String path) {
        return delegate.encodeToLocalId(path);
    }

    @Override
    public boolean isLocalIdRes(String path) {
        return delegate.isLocalIdRes(path);
    }

    @Override
    public void clean() {
        delegate.clean();
    }
}
