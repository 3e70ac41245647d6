package app.util;

public final class StrategyIterator extends SplitterIterator {
    public final app.ui.main.MainCallbacks strategy;

    public StrategyIterator(app.ui.main.MainCallbacks mainCallbacks, Splitter splitter, CharSequence charSequence) {
        super(splitter, charSequence);
        this.strategy = mainCallbacks;
    }
}
