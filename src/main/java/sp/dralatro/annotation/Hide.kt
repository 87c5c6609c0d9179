package sp.dralatro.annotation

/**
 * 内部使用的方法或属性，您可以使用该方法，但是请注意，SDK可能会修改这部分代码
 */
annotation class Hide
