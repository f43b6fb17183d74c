/*
 * Reports transfer statistics. Its single eagerly created instance is registered with
 * MediaServiceLoader as the APMTransferReport service, and each callback maps its request data
 * onto a TbsUtils or UCLogUtil logging call. Several callbacks translate a call-group code into a
 * category, with 1001, 1002 and 1003 handled explicitly and any other value falling into a
 * catch-all. Some callbacks also add fixed arguments before forwarding.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.service.old;

import com.alipay.android.phone.mobilecommon.multimediabiz.biz.utils.Logger;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.utils.PathUtils;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.utils.TbsUtils;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.utils.UCLogUtil;
import com.alipay.xmedia.common.biz.serviceloader.MediaServiceLoader;
import com.alipay.xmedia.transferapi.data.APMFileReq;
import com.alipay.xmedia.transferapi.report.APMTransferReport;

public class TransferReport implements APMTransferReport {
    /**
     * Created when the class loads, so getInstance never returns null and registration always
     * hands over this same object.
     */
    public static TransferReport mReport = new TransferReport();
    public static TransferReport getInstance(){
        return mReport;
    }

    /**
     * Until this runs, lookups of APMTransferReport through MediaServiceLoader do not find this
     * implementation.
     */
    public static void registerTransferReport() {
        Logger.P("TransferReport", "registerTransferReport");
        MediaServiceLoader.getInstance().registerService(APMTransferReport.class, TransferReport.getInstance());
    }

    @Override
    public void reportHitData(APMFileReq req, boolean isHit) {
        // Requests whose businessId marks a resource pre-download are not counted as hits.
        if (!PathUtils.checkIsResourcePreDownload(req.businessId)){
            int type;
            // For example, call group 1003 becomes type 2, 1001 becomes 1, 1002 becomes 3, and an
            // unknown group such as 0 becomes 4.
            switch (req.getCallGroup()){
                case 1003 : // Video
                    type = 2;
                    break;
                case 1001:
                    type = 1;
                    break;
                case 1002:
                    type = 3;
                    break;
                default:
                    type = 4;
                    break;
            }
            reportHitData(isHit, type);
        }
    }

    @Override
    public void reportHitData(boolean isHit, int type) {
        TbsUtils.reportHitData(isHit, type);
    }

    @Override
    public void UC_MM_C03(String bizType, long expectedSize, int triggerType, String source, String configType, String bizId, String cloudId, boolean result) {
        // Inserts 0 as the fourth argument and true as the last one, which this interface's
        // signature does not carry.
        UCLogUtil.UC_MM_C03(bizType, expectedSize, triggerType, 0, source, configType, bizId, cloudId, result, true);
    }

    @Override
    public void UC_MM_C06(String splitType, long bytesSent, int uploadTime, int splitSize, String source, String configType, String bizId, boolean isFinish, String fallback, boolean result, String cloudId) {
        UCLogUtil.UC_MM_C06(splitType, bytesSent, uploadTime, splitSize, source, configType, bizId, isFinish, fallback, result, cloudId, true);
    }

    @Override
    public void UC_MM_47(APMFileReq req, String action, String md5, String cloudId, boolean mainThread, boolean usedLimit) {
        // Uses "2100" as the first field and 0 for the cost. The call group becomes "im", "ad" or
        // "vd", and any other group becomes "file".
        UCLogUtil.UC_MM_C47("2100", 0L, 0, action, req.getCallGroup() == 1001 ? "im"
                : req.getCallGroup() == 1002 ? "ad" : req.getCallGroup() == 1003 ? "vd"
                : "file", md5, "1", cloudId, "", mainThread ? "1" : "0", usedLimit);
    }

    @Override
    public void UC_MM_47(int type, int rateLimit, int exception, long costTime, String action, String md5, String bizId, String cloudId, boolean mainThread, boolean usedLimit) {
        // Logs only when type is 0 or a positive rate limit is present. For example, type=1 with
        // rateLimit=0 logs nothing, while type=1 with rateLimit=3 logs with "3" as the first
        // field.
        if (type == 0 || rateLimit > 0) {
            String subType = "";
            String directory = "";
            // The exception argument is matched against the same 1001/1002/1003 codes used for
            // call groups. Only 1001 also sets the directory, to "original", and any other value
            // maps to "fl".
            if (exception == 1002) {
                subType = "ad";
            } else if (exception == 1001) {
                subType = "im";
                directory = "original";
            } else if (exception == 1003) {
                subType = "vd";
            } else {
                subType = "fl";
            }
            UCLogUtil.UC_MM_C47(type == 0 ? "0" : rateLimit+"", costTime, 0, action, subType, md5, bizId, cloudId, directory, mainThread ? "1" : "0", usedLimit);
        }
    }

    @Override
    public void UC_MM_48(String action, APMFileReq req) {
        // The category comes from UCLogUtil.getTypeByCallGroup and is not computed by the local
        // switch used above.
        UCLogUtil.UC_MM_48(action, req.getCloudId(), UCLogUtil.getTypeByCallGroup(req.getCallGroup()));
    }
}
