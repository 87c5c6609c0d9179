/*
 * Holds an optional map from string keys to lists of signal graph data.
 */
package com.ixvario.kline

import java.util.HashMap
import sp.dralatro.chart.data.IndicSignalGraphData

class ChartViewHolder(var alertMap: HashMap<String, List<IndicSignalGraphData>>?)
