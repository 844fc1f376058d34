package wx.game.sdk.common.security;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA encryption with the SDK server's public key (NetHelper encrypts the visitor sign-up body
 * with it); the server holds the matching private key.
 */
public class NetWorkRsa {

    /** X.509 public key, Base64. */
    private static final String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAhraBS1yNR6NSqSdt28rddiSaPOdZxi+d3K6TdOM2m1Rm9M1GLjDFoyxl3WILMyB9Vy9fKYx6dU87cFWhtw7DgM/afOHLfY/cuoEtUB0w0l8TJuAetbRFz/fgs2g+SBRsF9Xa/JiX0c7AMCAJx2ebmc3HPUV4KspKEJdlZ3EwUEKXowxkCu1H3vdYOAuX6Ebbcs4RrcnV1bijA+qKiQ9UnJcNF/PP1ViE+dEaAsptsuLmsu7hTujbL2nIh5vnldu6HQerUh48OHzcfvf2XKX+dLHOV6xurkmvejSooaGD36HKSnCv/SoBg2cn7I+04gDfEtahaq2ubUxMw1OoV9McZQIDAQAB";

    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    /**
     * Encrypts the UTF-8 bytes in blocks of (key length - 11) bytes, joins the cipher blocks and
     * returns them as one Base64 string without line breaks.
     */
    public static String encryptByPublic(String data) throws Exception {
        byte[] keyBytes = Base64.decode(PUBLIC_KEY, Base64.NO_WRAP);
        RSAPublicKey key = (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        int block = (key.getModulus().bitLength() + 7) / 8 - 11;
        byte[] plain = data.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int off = 0; off < plain.length; off += block) {
            out.write(cipher.doFinal(plain, off, Math.min(block, plain.length - off)));
        }
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
