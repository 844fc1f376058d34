package wx.game.sdk.plugin.network;

import java.io.CharArrayWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.nio.charset.UnsupportedCharsetException;
import java.util.BitSet;
import java.util.Objects;

/**
 * Encodes strings into the application/x-www-form-urlencoded format.
 */
public class MyURLEncoder {

    /**
     * Set bits mark chars copied as they are; every other char is percent-encoded. Chars above 255
     * read as unset, so they are always encoded.
     */
    private static BitSet dontNeedEncoding;

    /**
     * 'a' - 'A' is 32. Subtracting it turns the lowercase hex letter from Character.forDigit into
     * uppercase, e.g. 'e' becomes 'E'.
     */
    private static final int caseDiff = ('a' - 'A');

    /** Dummy constructor. */
    private MyURLEncoder() {
        super();
    }

    static {
        dontNeedEncoding = new BitSet(256);
        int i;
        for (i = 'a'; i <= 'z'; i++) {
            dontNeedEncoding.set(i);
        }
        for (i = 'A'; i <= 'Z'; i++) {
            dontNeedEncoding.set(i);
        }
        for (i = '0'; i <= '9'; i++) {
            dontNeedEncoding.set(i);
        }
        dontNeedEncoding.set(' '); /* encoding a space to a + is done in the encode() method */
        dontNeedEncoding.set('-');
        dontNeedEncoding.set('_');
        dontNeedEncoding.set('.');
    }

    /**
     * Encodes a string. Characters that need encoding are converted to bytes in the requested charset and every
     * byte is written as its uppercase hexadecimal value. <p/> In the case of a three byte long UTF-8 encoded String
     * like <code>[0xE9][0xBB][0x84]</code> the output will look like <code>%E9%BB%84</code>.
     * 
     * @param s
     *            the string to encode.
     * @param charsetName
     *            the charset used to convert the characters that need encoding into bytes.
     * @return the encoded <code>String</code>, or <code>s</code> itself if nothing had to be changed
     * @throws UnsupportedEncodingException
     *             if the charset in which the string is to be encoded, is not supported at all.
     */
    public static String encode(String s, String charsetName) throws UnsupportedEncodingException {
        StringBuffer out = new StringBuffer(s.length()); /* the final String */
        CharArrayWriter charArrayWriter = new CharArrayWriter(); /*chars to be converted to %HEX representation*/

        // A null s has already thrown at s.length() above. A null charset name is rejected here,
        // before the lookup.
        Objects.requireNonNull(charsetName, "charsetName");
        Charset charset;
        // Both lookup failures are reported as the checked UnsupportedEncodingException, so
        // callers handle a single type.
        try {
            charset = Charset.forName(charsetName);
        } catch (IllegalCharsetNameException e) {
            throw new UnsupportedEncodingException(charsetName);
        } catch (UnsupportedCharsetException e) {
            throw new UnsupportedEncodingException(charsetName);
        }

        boolean needsEncoding = false; /* in case nothing had to be changed, we can just return the bare input */
        int c;
        for (int i = 0; i < s.length();) {
            c = s.charAt(i);
            if (dontNeedEncoding.get(c)) {
                if (c == ' ') { /*blank must be converted*/
                    c = '+';
                    needsEncoding = true;
                }
                out.append((char) c); /* simply appending the char here*/
                i++;
            } else { /*here we have done the work of URL-encoding (%4F or that alike) */
                // A whole run of chars that need encoding is collected and converted to bytes in
                // one go, so multi-char sequences reach the charset together.
                do {
                    charArrayWriter.write(c);
                    /*
                     * If this character represents the start of a Unicode surrogate pair, then pass in two characters.
                     */
                    if ((c >= 0xD800) && (c <= 0xDBFF)) {
                        if ((i + 1) < s.length()) {
                            int d = s.charAt(i + 1);
                            if ((d >= 0xDC00) && (d <= 0xDFFF)) {
                                charArrayWriter.write(d);
                                i++;
                            }
                        }
                    }
                    i++;
                } while (i < s.length() && !dontNeedEncoding.get((c = s.charAt(i)))); /*for all subsequent
                                                                                       * characters that need an
                                                                                       * encoding...*/

                charArrayWriter.flush();
                /*
                 *     string buffer is capable of handling any percent encoded single,
                 *    double or triplet byte.
                 */

                String str = new String(charArrayWriter.toCharArray());
                byte[] encodedStr = str.getBytes(charset);

                for (int j = 0; j < encodedStr.length; j++) {
                    out.append('%');
                    // The & 0xF undoes sign extension of the byte. Example: 0xE9 (-23) gives 14 ->
                    // 'e' -> 'E', then 9 -> '9', so the output is "%E9".
                    char ch = Character.forDigit((encodedStr[j] >> 4) & 0xF, 16); /* converting to use uppercase letter as part of the hex value if ch is a letter. */

                    if (Character.isLetter(ch)) {
                        ch -= caseDiff;
                    }
                    out.append(ch);
                    ch = Character.forDigit(encodedStr[j] & 0xF, 16); /* converting to use uppercase letter as part of the hex value if ch is a letter. */
                    if (Character.isLetter(ch)) {
                        ch -= caseDiff;
                    }
                    out.append(ch);
                }
                charArrayWriter.reset(); /* prepare object for further use */
                needsEncoding = true;
            }
        }
        // Returns the same instance when nothing changed. A lone space still counts as a change,
        // because it becomes '+'.
        return (needsEncoding) ? out.toString() : s;
    }

}
