/*
 * Splits a char sequence into an unmodifiable list of strings by draining a StrategyIterator. The
 * separator search uses the wrapped matcher of the given strategy. NoneMatcher as the trim matcher
 * means pieces are never trimmed, and the maximum limit leaves the number of pieces unbounded.
 */
package app.util;

import app.ui.main.MainCallbacks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Splitter {
    public final MainCallbacks strategy;
    public final CharMatcher matcher;
    public final int limit;

    public Splitter(MainCallbacks mainCallbacks) {
        this.strategy = mainCallbacks;
        this.matcher = NoneMatcher.INSTANCE;
        this.limit = Integer.MAX_VALUE;
    }

    public final List split(CharSequence charSequence) {
        // This getClass call, and the one on the strategy below, throw NullPointerException early
        // for a null input or a null strategy.
        charSequence.getClass();
        MainCallbacks strategy = this.strategy;
        strategy.getClass();
        SplitterIterator iterator = new StrategyIterator(strategy, this, charSequence);
        ArrayList arrayList = new ArrayList();
        while (iterator.computeNext()) {
            arrayList.add((String) iterator.nextElement());
        }
        return Collections.unmodifiableList(arrayList);
    }
}
