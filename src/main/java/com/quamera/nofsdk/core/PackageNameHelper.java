/*
 * Computes a hex digest of the app's own signing certificate, using the system API that fits the
 * running Android version. getSignatureDigest picks the signature source by API level and passes
 * it to digest, which hashes the certificate bytes with the named algorithm.
 */
package com.quamera.nofsdk.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PackageNameHelper {

    public static String getSignatureDigest(@NonNull Context context, String digest) throws PackageManager.NameNotFoundException {

        Signature signature = null;
        // Below API 28 the older GET_SIGNATURES lookup is used; from 28 on, signingInfo supplies
        // the signer data.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            signature = PackageNameHelper.getSignature(context);
        } else {
            signature = PackageNameHelper.getSigningSignature(context);
        }

        return PackageNameHelper.digest(signature, digest);
    }

    @SuppressLint("PackageManagerGetSignatures")
    public static Signature getSignature(@NonNull Context context) throws PackageManager.NameNotFoundException {
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
        // Only the first listed signature is used.
        return info.signatures[0];
    }

    public static String getPackageName(@NonNull Context context) {
        return context.getPackageName();
    }

    @RequiresApi(api = Build.VERSION_CODES.P)
    public static Signature getSigningSignature(@NonNull Context context) throws PackageManager.NameNotFoundException {

        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);

        Signature[] signatures;
        SigningInfo signingInfo = packageInfo.signingInfo;
        boolean hasSigningCertificate = signingInfo.hasMultipleSigners();

        // When the APK has several signers, their list is used directly; with a single signer the
        // signing certificate history is read instead. Only index 0 of whichever array is returned
        // is kept.
        if (hasSigningCertificate) {
            signatures = signingInfo.getApkContentsSigners();
        } else {
            signatures = signingInfo.getSigningCertificateHistory();
        }

        return signatures[0];
    }

    /**
     * Returns null for a null signature or an unknown algorithm name; SHA-256, for example, yields
     * 32 bytes, printed as 64 uppercase hex characters.
     */
    public static String digest(@NonNull Signature signature, String digest) {

        if (signature == null) return null;
        try {

            MessageDigest md = MessageDigest.getInstance(digest);
            md.update(signature.toByteArray());

            byte[] signatureDigest = md.digest();

            return Base64Codec.toHex(signatureDigest);
        } catch (NoSuchAlgorithmException e) {}
        return null;
    }
}
