package sp.dralatro.core.indicator.provider;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

import sp.dralatro.chart.data.AISRLItem;

public final class AiSrlAmountComparator<T> implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        // Orders ascending by amount, with null amounts first. Arguments that are not AISRLItem
        // throw ClassCastException.
        return ComparisonsKt.compareValues(((AISRLItem) first).getAmount(), ((AISRLItem) second).getAmount());
    }
}
