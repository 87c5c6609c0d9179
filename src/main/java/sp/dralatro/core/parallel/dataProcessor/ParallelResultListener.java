package sp.dralatro.core.parallel.dataProcessor;

import java.util.LinkedHashMap;

import sp.dralatro.annotation.Hide;

/**
 * 描述：并行处理结果监听
 */
@Hide
public interface ParallelResultListener<SOURCE, TARGET> {

    /**
     * 监听并行处理结果
     *
     * @param id            请求id
     * @param resultMap     结果数据Map
     * @param resultHandler 第二个结果Map
     */
    void onResult(int id, LinkedHashMap resultMap, LinkedHashMap resultHandler);
}
