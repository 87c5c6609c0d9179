package sp.dralatro.core.indicator.provider;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

import sp.dralatro.chart.data.AISRLItem;

public final class AiSrlAmountOrderComparator<T> implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        // Same ordering as AiSrlAmountComparator: largest amount first. Other argument types
        // throw ClassCastException.
        return ComparisonsKt.compareValues(((AISRLItem) second).getAmount(), ((AISRLItem) first).getAmount());
    }
}
