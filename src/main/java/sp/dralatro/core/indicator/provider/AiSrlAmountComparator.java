package sp.dralatro.core.indicator.provider;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

import sp.dralatro.chart.data.AISRLItem;

public final class AiSrlAmountComparator<T> implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        // Orders by amount, largest first, so the strongest levels are kept. Arguments that are
        // not AISRLItem throw ClassCastException.
        return ComparisonsKt.compareValues(((AISRLItem) second).getAmount(), ((AISRLItem) first).getAmount());
    }
}
