/*
 * Lazily cuts a char sequence into pieces at separator positions, one piece per computeNext call.
 * The state field holds a computed piece, so repeated hasNext calls do not advance; nextElement
 * hands that piece out and resets the state. Offset records where the next separator search
 * starts, or -1 once the tail has been returned. The iterator casts itself to StrategyIterator to
 * reach the separator matcher held by its strategy.
 */
package app.util;

import java.util.Iterator;
import java.util.NoSuchElementException;

public abstract class SplitterIterator implements Iterator {
    public int limit;
    public final CharMatcher matcher;
    public final boolean omitEmptyStrings;
    public int offset;
    public String nextValue;
    // 1 = value ready, 2 = nothing computed, 3 = finished, 4 = computing
    public int state = 2;
    public final CharSequence toSplit;

    public SplitterIterator(Splitter splitter, CharSequence charSequence) {
        this.offset = 0;
        this.matcher = splitter.matcher;
        this.omitEmptyStrings = false;
        this.limit = splitter.limit;
        this.toSplit = charSequence;
    }

    public final boolean computeNext() {
        // A reentrant call made while a piece is still being computed is rejected.
        if (this.state == 4) {
            throw new IllegalStateException();
        }
        // State 1 maps to 0 (a piece is already waiting) and state 3 maps to 2 (exhausted); state
        // 2 falls through and computes a new piece.
        int ordinal = this.state - 1;
        if (ordinal == 0) {
            return true;
        }
        if (ordinal == 2) {
            return false;
        }
        this.state = 4;
        int start = this.offset;
        String str;
        while (true) {
            int current = this.offset;
            if (current == -1) {
                this.state = 3;
                str = null;
                break;
            }
            // separators are found by the CharMatcher wrapped in the strategy
            StrategyIterator strategyIterator = (StrategyIterator) this;
            // For "a,b" with a comma matcher, the first pass finds 1, sets offset to 2 and yields
            // "a". The next pass finds nothing, takes end 3, sets offset to -1 and yields "b". The
            // third pass sees -1 and finishes. An empty input yields one empty string.
            int end = ((CharMatcher) strategyIterator.strategy.wrapped).indexIn(current, strategyIterator.toSplit);
            if (end == -1) {
                end = this.toSplit.length();
                this.offset = -1;
            } else {
                this.offset = end + 1;
            }
            // When the new offset equals the piece start, the offset moves one char further and
            // the search retries, becoming -1 once it passes the end of the input.
            if (this.offset == start) {
                int next = this.offset + 1;
                this.offset = next;
                if (next > this.toSplit.length()) {
                    this.offset = -1;
                }
                continue;
            }
            // Trims leading and then trailing chars that the trim matcher accepts, with the start
            // < end guards keeping the two bounds from crossing.
            while (start < end && this.matcher.matches(this.toSplit.charAt(start))) {
                start++;
            }
            while (end > start && this.matcher.matches(this.toSplit.charAt(end - 1))) {
                end--;
            }
            if (this.omitEmptyStrings && start == end) {
                start = this.offset;
                continue;
            }
            // The last piece the limit allows takes the whole rest of the input and is trimmed
            // only at its end.
            if (this.limit == 1) {
                end = this.toSplit.length();
                this.offset = -1;
                while (end > start && this.matcher.matches(this.toSplit.charAt(end - 1))) {
                    end--;
                }
            } else {
                this.limit--;
            }
            str = this.toSplit.subSequence(start, end).toString();
            break;
        }
        this.nextValue = str;
        // Only a finished iterator keeps state 3; otherwise the piece is marked ready for
        // nextElement.
        if (this.state != 3) {
            this.state = 1;
            return true;
        }
        return false;
    }

    public final Object nextElement() {
        if (computeNext()) {
            // Resetting to 2 makes the following computeNext cut a new piece instead of returning
            // this one again.
            this.state = 2;
            String str = this.nextValue;
            this.nextValue = null;
            return str;
        }
        throw new NoSuchElementException();
    }

    public final void removeUnsupported() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean hasNext() {
        return computeNext();
    }

    @Override
    public final Object next() {
        return nextElement();
    }

    @Override
    public final void remove() {
        removeUnsupported();
        throw null;
    }
}
