package sp.dralatro.core;

import java.util.List;

import sp.dralatro.annotation.Hide;
import sp.dralatro.chart.data.DataItemList;

/**
 * 描述：用于其他类监听ChartData的变化
 */
@Hide
public interface ChartDataListener<SOURCE, TARGET> {

    /**
     * 当前ChartData已更新
     */
    void onDataUpdated(DataItemList<SOURCE> source, List<TARGET> target);
}
