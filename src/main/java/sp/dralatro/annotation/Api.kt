package sp.dralatro.annotation

/**
 * 公开对外使用的方法，该方法将加入SDK的标准API中
 *
 * 如果更新了SDK，可以查看使用到的该注解方法，是否有变化
 */
annotation class Api
