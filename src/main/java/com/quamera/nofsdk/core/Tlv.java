package com.quamera.nofsdk.core;

import android.util.Log;

import com.quamera.nofsdk.BuildConfig;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * Class to parse a BER-TLV encoded data. The parsed data is then encoded to hex string
 */
public class Tlv {
    public EmvTag tag;
    /**
     * Raw value bytes; the getter and setter pass the array itself, and only the copy constructor
     * copies it.
     */
    public byte[] value;
    public static final String logTag = "com.quamera.nofsdk.o.i";

    public Tlv(){

    }

    /**
     * Copies the value bytes so the two objects do not share an array, while the tag reference is
     * shared.
     */
    public Tlv(Tlv tlv){
        this.tag = tlv.tag;
        byte[] copyValue = tlv.getValue();
        if (copyValue != null) {
            this.value = new byte[copyValue.length];
            System.arraycopy(copyValue, 0, this.value, 0, copyValue.length);
        }
    }

    /**
     * Returns null for an empty stream. readTlv catches IOException itself, so the catch here
     * handles other exceptions thrown while reading; the stream position has still moved.
     */
    public static Tlv parse(ByteArrayInputStream bais) {
        if (bais.available() == 0) {
            return null;
        } else {
            Tlv tlv = new Tlv();

            try {
                tlv.readTlv(bais);
            } catch (Exception e) {
                return null;
            }

            return tlv;
        }
    }


    public void setTag(EmvTag tag) {
        this.tag = tag;
    }

    public void setValue(byte[] value) {
        this.value = value;
    }

    /**
     * Returns an empty string instead of failing when no value is set.
     */
    public String getValueHex() {
        return (value != null) ? Base64Codec.toHex(value) : "";
    }

    /**
     * Get the TLV in hex string form  (tag + length + value)
     */
    public String encode() {
        StringBuffer sb = new StringBuffer();
        // Tag and value must both be set; for example, a 3-byte value gives the tag code, then
        // "03", then six hex digits.
        sb.append(tag.getTagCode()).append(encodeLength(value.length)).append(Base64Codec.toHex(value));
        return sb.toString();
    }

    public EmvTag getTag() {
        return tag;
    }

    @Override
    public String toString() {
        return "TLV{id=" + tag.getTagCode() + "[" + tag.getDescription() + "], data=" + Base64Codec.toHex(value) + "}";
    }

    public byte[] getValue() {
        return this.value;
    }

    /**
     * Lengths up to 127 use one short-form byte. Larger lengths get a prefix of 81, 82 or 83 for
     * the number of length bytes, followed by the length in hex padded to an even digit count: 200
     * gives "81C8", 300 gives "82012C", and 70000 gives "83011170". Lengths above 1677715 take the
     * no-prefix path, as short lengths do.
     */
    public final String encodeLength(int length) {

        int lengthOctetsToEncode = 0;

        if (length > 127) {
            if (length > 255) {
                if (length > 65535) {
                    if (length > 1677715) {
                        lengthOctetsToEncode = 0;
                    } else {
                        lengthOctetsToEncode = 3;
                    }
                } else {
                    lengthOctetsToEncode = 2;
                }
            } else {
                lengthOctetsToEncode = 1;
            }
        } else {
            lengthOctetsToEncode = 0;
        }

        if (lengthOctetsToEncode == 0) {
            return padEven(Integer.toHexString(length));
        }
        String prefix = "";
        switch (lengthOctetsToEncode) {
            case 1:
                prefix = "81";
                break;

            case 2:
                prefix = "82";
                break;

            case 3:
                prefix = "83";
                break;

            case 4:
                prefix = "84";
                break;
            default:
                prefix = "";
        }

        return prefix + padEven(Integer.toHexString(length));
    }

    /**
     * Prepends one "0" to odd-length hex, so "C" becomes "0C" and "12C" becomes "012C".
     */
    public static String padEven(String value) {
        return value.length() % 2 == 1 ? "0" + value : value;
    }

    /**
     * Sets the tag again from stringTag and reads up to dataLength bytes. A short read leaves
     * trailing zero bytes in value and is only logged.
     */
    public final void readValue(String stringTag, int dataLength, ByteArrayInputStream bais) {
        setTag(EmvTag.fromCode(stringTag));

        value = new byte[dataLength];

        try {
            int bytesRead = bais.read(value);
            if (bytesRead != dataLength) {
                Logger.info(logTag, "TLV0001( " + bytesRead + ", " + dataLength + ")");
            }
        } catch (IOException e) {
            if (BuildConfig.DEBUG)
                Log.e(Tlv.class.getName(), "exception in reading tlv data", e);
        }

    }

    public final void readTlv(ByteArrayInputStream bais) {
        byte[] idTagByteOne = new byte[1];
        byte[] idTagByteTwo = new byte[1];
        int byteReadCount = 0;
        int dataLength = 0;

        try {
            byteReadCount = bais.read(idTagByteOne);

            if (byteReadCount != 1) {
                Logger.info(logTag, "TLV0001( " + byteReadCount + ", 1)");
            }

            // A first byte whose low five bits are all set means a second tag byte follows; for
            // example, 0x9F is followed by one more tag byte.
            if ((idTagByteOne[0] & 0x1F) == 0x1F) {
                // 2 byte tag

                byteReadCount = bais.read(idTagByteTwo);
                if (byteReadCount != 1) {
                    Logger.info(logTag, "TLV0001( " + byteReadCount + ", 1)");
                }
                setTag(EmvTag.fromCode(Base64Codec.toHex(idTagByteOne) + Base64Codec.toHex(idTagByteTwo)));
            } else {
                // 1 byte tag
                setTag(EmvTag.fromCode(Base64Codec.toHex(idTagByteOne)));

            }

            byteReadCount = bais.read(idTagByteOne);

            if (byteReadCount != 1) {
                Logger.info(logTag, "TLV0001( " + byteReadCount + ", 1)");
            }

            // A length byte with its top bit clear is the length itself (0 to 127). Otherwise the
            // byte is tested against 0x81 before 0x82, so any byte with both 0x81 bits set takes
            // the one-byte path; a value matching neither pattern leaves the length at 0 and only
            // logs in debug builds.
            if ((idTagByteOne[0] & 0x80) == 0x00) {
                dataLength = (0xFF) & idTagByteOne[0];
            } else if ((idTagByteOne[0] & 0x81) == 0x81) {
                byteReadCount = bais.read(idTagByteOne);

                if (byteReadCount != 0) {
                    Logger.info(logTag, "TLV0001( " + byteReadCount + ", 0)");
                }

                dataLength = (0xFF) & idTagByteOne[0];

            } else if ((idTagByteOne[0] & 0x82) == 0x82) {
                byteReadCount = bais.read(idTagByteOne);

                if (byteReadCount != 1) {
                    Logger.info(logTag, "TLV0001( " + byteReadCount + ", 1)");
                }

                byteReadCount = bais.read(idTagByteTwo);

                if (byteReadCount != 1) {
                    Logger.info(logTag, "TLV0001( " + byteReadCount + ", 1)");
                }


                // The two length bytes are joined as hex and parsed in base 16, so 0x01 and 0x2C
                // give "012C", which is 300.
                dataLength = Integer.parseInt(HexCodec.byteToHex(idTagByteOne[0]) + HexCodec
                    .byteToHex(idTagByteTwo[0]), 16);
            } else if (BuildConfig.DEBUG) {
                Log.e(getClass().getName(), "Error in the length id");
            }
            // readValue receives the tag code just set, so the tag is set a second time with the
            // same code.
            readValue(getTag().getTagCode(), dataLength, bais);

        } catch (IOException e) {
            // An IOException is only logged, and only in debug builds, so the element can be left
            // partly filled.
            if (BuildConfig.DEBUG)
                Log.e(Tlv.class.getName(), "exception in getting tlv", e);
        }
    }
}
