/*
 * Matches exactly one char and describes itself with that char written as a four-hex-digit Unicode
 * escape inside CharMatcher.is(...).
 */
package app.util;

public final class SingleCharMatcher extends CharMatcher {
    public final char character;

    public SingleCharMatcher(char c) {
        this.character = c;
    }

    @Override
    public final boolean matches(char c) {
        return c == this.character;
    }

    @Override
    public final String toString() {
        char c = this.character;
        char[] hexDigits = {'\\', 'u', '\0', '\0', '\0', '\0'};
        // Fills positions 5 down to 2 starting from the lowest nibble; 'A' (0x41) gives the digits
        // 0, 0, 4, 1, so the text ends in 0041 after the backslash and u.
        for (int i = 0; i < 4; i++) {
            hexDigits[5 - i] = "0123456789ABCDEF".charAt(c & 15);
            c = (char) (c >> 4);
        }
        String hex = String.copyValueOf(hexDigits);
        StringBuilder sb = new StringBuilder(hex.length() + 18);
        sb.append("CharMatcher.is('");
        sb.append(hex);
        sb.append("')");
        return sb.toString();
    }
}
