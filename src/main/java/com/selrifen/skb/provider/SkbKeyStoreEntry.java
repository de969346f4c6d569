/*
 * Holds one key store record and converts it to and from the byte layout of SkbInputStream and
 * SkbOutputStream. Keys are stored only as exported SKB key bytes, encrypted with a password by
 * SkbKeyStoreCipher. Keys of other types are first translated through this provider's key
 * factories, and getKey decrypts with the same password. Private-key and certificate records also
 * keep a CertPath built by updateCertPath. toStream writes the type, alias and creation time, then
 * the algorithm and encrypted key for key records, then the cert path type and encoding for
 * private-key and certificate records; the stream constructor reads the same fields in that order.
 */
package com.selrifen.skb.provider;

import com.selrifen.skb.provider.Helpers.SkbInputStream;
import com.selrifen.skb.provider.Helpers.SkbOutputStream;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyStoreException;
import java.security.PrivateKey;
import java.security.cert.CertPath;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;

/**
 * Single entry of the SKB key store: a secret key, a private key with its certificate chain,
 * or a certificate chain alone.
 */
public class SkbKeyStoreEntry {
  /**
   * Type codes written as the first byte of each serialised record; changing them breaks reading
   * records already stored.
   */
  public final int SECRET_KEY_ENTRY = 1;
  public final int PRIVATE_KEY_ENTRY = 2;
  public final int CERT_ENTRY = 3;

  public final int type;
  public final String alias;
  public final Date creationDate;
  public final String algorithm;
  public final byte[] encExportedKey;
  public CertPath certPath;

  public SkbKeyStoreEntry(String alias, Key key, char[] pw, Certificate[] ocerts)
      throws KeyStoreException {
    this.alias = alias;
    this.creationDate = new Date();
    this.algorithm = key.getAlgorithm();

    try {
      // If the key is not proprietary type, translate it to proprietary because we handle only
      // skb-type keys in keystore
      if (!(key instanceof SkbKey)) {
        if (key instanceof SecretKey) {
          SecretKeyFactory skf = SecretKeyFactory.getInstance(algorithm, new SkbProvider());
          key = skf.translateKey((SecretKey) key);
        }
        if (key instanceof PrivateKey) {
          KeyFactory kf = KeyFactory.getInstance(algorithm, new SkbProvider());
          key = kf.translateKey((PrivateKey) key);
        }
      }

      if (key instanceof SkbSecretKey) {
        type = SECRET_KEY_ENTRY;
        certPath = null;
      } else if (key instanceof SkbPrivateKey) {
        // type must be set before updateCertPath, which rejects entries whose type is
        // SECRET_KEY_ENTRY; a private key without a chain fails here.
        type = PRIVATE_KEY_ENTRY;
        updateCertPath(ocerts);
      } else {
        throw new KeyStoreException("Unsupported key type: " + key.getClass());
      }

      // Only the password-encrypted export is kept, never the key object.
      encExportedKey = SkbKeyStoreCipher.encryptArray(((SkbSecureKey) key).exportKey(), pw);

    } catch (Exception err) {
      // Every failure, including the KeyStoreException thrown above, is wrapped once more as a
      // KeyStoreException.
      throw new KeyStoreException(err);
    }
  }

  public SkbKeyStoreEntry(String alias, Certificate[] certs) throws KeyStoreException {
    this.alias = alias;
    this.creationDate = new Date();
    // Set before updateCertPath, which checks the type.
    type = CERT_ENTRY;
    algorithm = null;
    encExportedKey = null;
    updateCertPath(certs);
  }

  /**
   * Reads fields in the order toStream writes them; an unknown type byte throws IOException.
   */
  public SkbKeyStoreEntry(SkbInputStream stream) throws IOException, CertificateException {
    type = stream.readByte();
    alias = stream.readString();
    creationDate = new Date(stream.readLong());

    if (type == SECRET_KEY_ENTRY) {
      algorithm = stream.readString();
      encExportedKey = stream.readBytes();
      certPath = null;
    } else if (type == PRIVATE_KEY_ENTRY) {
      algorithm = stream.readString();
      encExportedKey = stream.readBytes();
      certPath = readCertPath(stream);
    } else if (type == CERT_ENTRY) {
      algorithm = null;
      encExportedKey = null;
      certPath = readCertPath(stream);
    } else {
      throw new IOException();
    }
  }

  public static CertPath readCertPath(SkbInputStream stream)
      throws IOException, CertificateException {
    // The cert path type name chooses the CertificateFactory, and the bytes that follow are its
    // encoding.
    CertificateFactory factory = CertificateFactory.getInstance(stream.readString());
    ByteArrayInputStream in = new ByteArrayInputStream(stream.readBytes());
    return factory.generateCertPath(in);
  }

  public boolean isCert() {
    return (type == CERT_ENTRY);
  }

  public Certificate[] getCertificateChain() {
    if (certPath != null) {
      List<? extends Certificate> certs = certPath.getCertificates();
      return certs.toArray(new Certificate[certs.size()]);
    } else {
      // Secret-key entries have no chain.
      return null;
    }
  }

  /**
   * Decryption errors propagate from decryptArray unchanged; certificate-only entries return null.
   */
  public Key getKey(char[] pw) throws Exception {
    if (type == SECRET_KEY_ENTRY) {
      return new SkbSecretKey(algorithm, SkbKeyStoreCipher.decryptArray(encExportedKey, pw));
    } else if (type == PRIVATE_KEY_ENTRY) {
      return new SkbPrivateKey(algorithm, SkbKeyStoreCipher.decryptArray(encExportedKey, pw));
    } else {
      return null;
    }
  }

  public void toStream(SkbOutputStream stream) throws IOException, CertificateEncodingException {
    stream.writeByte(type);
    stream.writeString(alias);
    stream.writeLong(creationDate.getTime());

    if (type == SECRET_KEY_ENTRY || type == PRIVATE_KEY_ENTRY) {
      stream.writeString(algorithm);
      stream.writeBytes(encExportedKey);
    } else if (type == CERT_ENTRY) {
      // Certificate type, no keys saved
    } else {
      throw new IOException();
    }

    // Written after the key fields, so the reader, which reads keys first, stays in step.
    if (type == CERT_ENTRY || type == PRIVATE_KEY_ENTRY) {
      stream.writeString(certPath.getType());
      stream.writeBytes(certPath.getEncoded());
    }
  }

  public void updateCertPath(Certificate[] ocerts) throws KeyStoreException {
    if (ocerts == null || type == SECRET_KEY_ENTRY) {
      throw new KeyStoreException("Invalid entry");
    }
    try {
      // The first certificate's type picks the factory. An empty array throws an index exception
      // here, which only the key constructor's catch turns into a KeyStoreException.
      CertificateFactory factory = CertificateFactory.getInstance(ocerts[0].getType());
      certPath = factory.generateCertPath(Arrays.asList(ocerts));
    } catch (CertificateException e) {
      throw new KeyStoreException(e);
    }
  }
}
