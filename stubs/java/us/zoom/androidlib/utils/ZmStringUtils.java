// Stand-in for the Zoom SDK's string helpers (us.zoom.androidlib.utils.ZmStringUtils).
package us.zoom.androidlib.utils;

public class ZmStringUtils {

    public static boolean isEmptyOrNull(String text) {
        return text == null || text.length() == 0;
    }

    // "#RRGGBB", "RRGGBB", "#AARRGGBB" or "0x..." as an int colour; anything else throws IllegalArgumentException
    public static int hexStr2Integer(String hex) {
        if (isEmptyOrNull(hex)) {
            throw new IllegalArgumentException("no colour");
        }
        String digits = hex.startsWith("#") ? hex.substring(1) : hex.startsWith("0x") || hex.startsWith("0X") ? hex.substring(2) : hex;
        if (digits.length() != 6 && digits.length() != 8) {
            throw new IllegalArgumentException("not a colour: " + hex);
        }
        long value = Long.parseLong(digits, 16);
        return (int) (digits.length() == 6 ? value | 0xFF000000L : value);
    }
}
