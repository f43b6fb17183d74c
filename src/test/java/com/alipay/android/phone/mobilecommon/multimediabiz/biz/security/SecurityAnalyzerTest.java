/*
 * Checks that SecurityAnalyzer.analyze accepts a file whose content fits its name's extension. It
 * rejects one whose name differs, and one that does not exist.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.security;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SecurityAnalyzerTest {

    @Test
    public void passesAFileThatIsWhatItsNameSays() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n', 0, 0, 0, 13};
        File image = new File(dir, "a.png");
        Files.write(image.toPath(), png);
        File misnamed = new File(dir, "b.jpg");
        // The same bytes as the .png file, so only the name differs.
        Files.write(misnamed.toPath(), png);

        SecurityAnalyzer analyzer = new SecurityAnalyzer();
        analyzer.init("gather");
        assertTrue(analyzer.analyze(image.getPath(), "ext"));
        assertFalse(analyzer.analyze(misnamed.getPath(), "ext"));
        // A missing file yields false rather than an exception.
        assertFalse(analyzer.analyze(new File(dir, "missing.png").getPath(), "ext"));
    }
}
