/*
 * Converts strings to and from hex ciphertext with a JCE Cipher. encrypt and decrypt both hand off
 * to crypt, which picks the input conversion by mode (UTF-8 bytes when encrypting, hexToBytes when
 * decrypting) and the matching output conversion (bytesToHex, or a UTF-8 string). Blank data or
 * key, and any exception raised inside crypt, give null instead of a throw. isBlank, hexToBytes
 * and bytesToHex are public and can also be used on their own, and main runs one encrypt/decrypt
 * round trip.
 */
package com.pelnotro.android.lib_common.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加密解密工具类
 */
public class AesCipher {

    /**
     * Static, and reassigned on every crypt call instead of being built once.
     */
    private static IvParameterSpec ivSpec;
    private static final String CHARSET = "UTF-8";

    /**
     * Its UTF-8 bytes become the IV on every call.
     */
    private static final String IV = "2cc8325f45829ed1";
    /**
     * Used by main; other callers pass their own key, and its UTF-8 bytes become the AES key.
     */
    public static final String AES_KEY = "YOUR_16_BYTE_KEY";


    /**
     * 数据加密
     */
    public static String encrypt(String data, String key) {
        return crypt(data, key, Cipher.ENCRYPT_MODE);
    }

    /**
     * 数据解密
     */
    public static String decrypt(String data, String key) {
        return crypt(data, key, Cipher.DECRYPT_MODE);
    }

    /**
     * @param data   加密时就是传入的原始字符数据，解密时是crypt之后的字符数据
     * @param key    密钥
     * @param cipher Cipher 的模式（加密或解密）
     * @return 处理结果，出错时为 null
     */
    private static String crypt(String data, String key, int cipher) {
        String result = null;
        byte[] reuslt_bytes = null;
        byte[] input_bytes = null;
        //判断是否为加密
        boolean isEncrypt = false;
        try {
            // Null, empty or whitespace-only input returns null before any conversion, e.g.
            // decrypt("  ", key) gives null.
            if (isBlank(data) || isBlank(key)) {
                return null;
            }
            // Any mode other than ENCRYPT_MODE is treated as decryption, so the data must then be
            // a hex string.
            if (cipher == Cipher.ENCRYPT_MODE) {
                isEncrypt = true;
                // 加密的时候就将data字符先转成byte数组
                input_bytes = data.getBytes(CHARSET);
            } else {
                // 解密的时候data本身为加密后的字符串，进行hex处理后转成byte数组
                input_bytes = hexToBytes(data);
            }

            ivSpec = new IvParameterSpec(IV.getBytes(CHARSET));
            SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(CHARSET), "AES");
            //"算法/模式/补码方式"
            Cipher ciphers = Cipher.getInstance("AES/ECB/OAEPWithSHA256AndMGF1Padding");
            // An exception from getInstance, init or doFinal jumps to the catch below.
            ciphers.init(cipher, secretKey, ivSpec);
            reuslt_bytes = ciphers.doFinal(input_bytes);
            if (isEncrypt) {
                //加密需要hex处理加密后的字符串
                result = bytesToHex(reuslt_bytes);
            } else {
                //解密时直接传入加密前的原始的byte数组，进行字符转义处理
                result = new String(reuslt_bytes, CHARSET);
            }
        } catch (Exception ex) {
            // The failure is only logged and result stays null, so callers must check for null
            // instead of catching.
            LogUtils.error("AES 密文处理异常", ex);
        }
        return result;
    }

    /**
     * 字符串是否为空或长度为0或由空白符(whitespace)构成
     *
     * @param str 字符串
     * @return 是否为空
     */
    public static boolean isBlank(CharSequence str) {
        int length;
        // The assignment inside the condition caches the length for the loop; null and "" return
        // true.
        if ((str == null) || ((length = str.length()) == 0)) {
            return true;
        }
        // " a " returns false at index 1; "\t \n" runs the whole loop and returns true.
        for (int i = 0; i < length; i++) {
            // 只要有一个非空字符即为非空字符串
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static byte[] hexToBytes(String str) {
        // An empty string returns null, not an empty array; a null argument throws here.
        if (str.length() < 1) {
            return null;
        } else {
            // The length is halved with integer division, so an odd trailing character is dropped:
            // "ABC" gives the single byte 0xAB.
            byte[] result = new byte[str.length() / 2];
            for (int i = 0; i < str.length() / 2; i++) {
                // Each pair is high digit times 16 plus low digit: "7F" is 7*16+15=127, and "FF"
                // is 255, which the byte cast wraps to -1. A non-hex character throws
                // NumberFormatException.
                result[i] = (byte) (Integer.parseInt(str.substring(i * 2, i * 2 + 1), 16) * 16 + Integer
                        .parseInt(str.substring(i * 2 + 1, i * 2 + 2), 16));
            }
            return result;
        }
    }


    public static String bytesToHex(byte[] bytes) {
        StringBuilder md5str = new StringBuilder();
        //把数组每一字节换成16进制连成字符串
        int digital;
        for (int i = 0; i < bytes.length; i++) {
            digital = bytes[i];
            // Java bytes are signed, so -1 becomes 255 here before formatting.
            if (digital < 0) {
                digital += 256;
            }
            // Values below 16 get a leading zero so every byte takes two characters, e.g. 10 gives
            // "0A".
            if (digital < 16) {
                md5str.append("0");
            }
            md5str.append(Integer.toHexString(digital));
        }
        return md5str.toString().toUpperCase();
    }

    // 测试
    public static void main(String[] args) {
        String content =
                "{\"req_data\":{\"data_type\":\"AppAliPay\",\"params\":{\"orderObject\":{\"commodityId\":\"1\",\"userId\":\"8\"}}},\"uuid\":\"921248a2-3dda-451c-b56c-b88699e77187\"}";
        String result = encrypt(content, AES_KEY);
        System.out.println(result);
        String value = decrypt(encrypt(content, AES_KEY), AES_KEY);
        System.out.println(value);

    }
}
