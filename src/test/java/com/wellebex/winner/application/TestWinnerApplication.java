package com.wellebex.winner.application;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.robolectric.Shadows;

/**
 * WinnerApplication as Robolectric hosts a debug build: Robolectric installs the package without a
 * signing certificate, while a debug build is signed with the Android debug certificate
 * (src/test/resources/android-debug-cert.der, CN=Android Debug,O=Android,C=US). checkSignature()
 * runs unchanged on it.
 */
public class TestWinnerApplication extends WinnerApplication {
    @Override
    public void onCreate() {
        PackageInfo info = Shadows.shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName());
        info.signatures = new Signature[] {new Signature(readCertificate())};
        super.onCreate();
    }

    private static byte[] readCertificate() {
        try (InputStream in = TestWinnerApplication.class.getResourceAsStream("/android-debug-cert.der")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
