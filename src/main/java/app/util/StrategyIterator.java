/*
 * Splitting iterator that carries the strategy whose wrapped field the base class casts to
 * CharMatcher to find separators.
 */
package app.util;

import app.ui.main.MainCallbacks;

public final class StrategyIterator extends SplitterIterator {
    public final MainCallbacks strategy;

    public StrategyIterator(MainCallbacks mainCallbacks, Splitter splitter, CharSequence charSequence) {
        super(splitter, charSequence);
        this.strategy = mainCallbacks;
    }
}
