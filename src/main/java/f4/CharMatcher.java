package f4;

public abstract class CharMatcher implements i_2 {
    public abstract boolean matches(char c);

    public int indexIn(int i, CharSequence sequence) {
        int length = sequence.length();
        u5.b_2.P(i, length);
        while (i < length) {
            if (matches(sequence.charAt(i))) {
                return i;
            }
            i++;
        }
        return -1;
    }
    @Override
    public final boolean apply(Object obj) {
        return matches(((Character) obj).charValue());
    }
}
