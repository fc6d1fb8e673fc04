/*
 * Encrypts strings with DES in CBC mode and PKCS5 padding, and returns upper-case hex; decrypt
 * reverses this. Both methods build the key from the caller's password plus a fixed suffix, and
 * use a fixed IV. On any failure both return the input unchanged, so a caller cannot tell a failed
 * call from a result by type alone.
 */
package com.prirenix.app000005.common.utils;

import java.security.spec.AlgorithmParameterSpec;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesUtils {

    public final static String TRANSFORMATION = "DES/CBC/PKCS5Padding";

    /**
     * DES加密
     *
     * @param src 传入需要加密的字符串
     * @return 加密之后的字符串，如果加密出错，返回原始字符串
     */
    public static String encrypt(String password, String src) {
        if (src == null) {
            return null;
        }
        try {
            // DESKeySpec needs at least 8 key bytes and reads only the first 8. The suffix
            // guarantees that length: for example, password "ab" uses the bytes of "ab123456",
            // while a password of 8 or more bytes ignores the suffix.
            String key = password + "12345678";

            // 从原始密匙数据创建DESKeySpec对象
            DESKeySpec dks = new DESKeySpec(key.getBytes());

            // 创建一个密匙工厂，然后用它把DESKeySpec转换成一个SecretKey对象
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey securekey = keyFactory.generateSecret(dks);

            // Cipher对象实际完成加密操作
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // The IV must be the same 8 bytes in encrypt and decrypt, or CBC decryption corrupts
            // the first block.
            byte[] iv = "12345678".getBytes();
            AlgorithmParameterSpec paramSpec = new IvParameterSpec(iv);

            //用密匙初始化Cipher对象
            cipher.init(Cipher.ENCRYPT_MODE, securekey, paramSpec);

            //现在，获取数据并加密
            //正式执行加密操作
            return bytesToHex(cipher.doFinal(src.getBytes()));
        } catch (Exception e) {
            e.printStackTrace();
            return src;
        }
    }

    /**
     * Each byte becomes exactly two hex digits. For example, byte 0x0A gives "a", which is padded
     * to "0a", and the finished string is upper-cased to "0A".
     */
    private static String bytesToHex(byte[] bs) {
        StringBuilder out = new StringBuilder();
        String stmp;
        for (int n = 0; bs != null && n < bs.length; n++) {
            // Masking with 0xFF turns a negative byte such as -1 into 255, which gives "ff"
            // instead of a sign-extended "ffffffff".
            stmp = java.lang.Integer.toHexString(bs[n] & 0XFF);
            if (stmp.length() == 1) {
                out.append('0');
            }
            out.append(stmp);
        }
        return out.toString().toUpperCase(Locale.CHINA);
    }

    /**
     * DES解密
     *
     * @param src 传入需要解密的字符串
     * @return 解密之后的字符串, 解析出错返回原串
     */
    public static String decrypt(String password, String src) {
        if (src == null) {
            return null;
        }
        try {
            String key = password + "12345678";

            // 从原始密匙数据创建DESKeySpec对象
            DESKeySpec dks = new DESKeySpec(key.getBytes());

            // 创建一个密匙工厂，然后用它把DESKeySpec转换成一个SecretKey对象
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey securekey = keyFactory.generateSecret(dks);

            // Cipher对象实际完成解密操作
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            byte[] iv = "12345678".getBytes();
            AlgorithmParameterSpec paramSpec = new IvParameterSpec(iv);

            //用密匙初始化Cipher对象
            cipher.init(Cipher.DECRYPT_MODE, securekey, paramSpec);

            //正式执行解密操作
            return new String(cipher.doFinal(hexToBytes(src.getBytes())));
        } catch (Exception e) {
            e.printStackTrace();
            return src;
        }

    }

    private static byte[] hexToBytes(byte[] src) {
        if (src.length % 2 != 0) {
            throw new IllegalArgumentException();
        }
        byte[] out = new byte[src.length / 2];
        String stmp;
        for (int n = 0; n < src.length; n += 2) {
            stmp = new String(src, n, 2);
            // Each two-character pair is parsed as base 16. "FF" gives 255, and the cast to byte
            // stores it as -1, undoing bytesToHex.
            out[n / 2] = (byte) Integer.parseInt(stmp, 16);
        }
        return out;

    }
}
