/*
 * Turns a per-item content-type function into a lookup by index over items.
 */
package com.norvetro.app

private class ItemContentTypeLambda(private val contentType: (Any?) -> Any?, private val items: List<Any>) :
    (Int) -> Any? {
            operator override fun invoke(index: Int): Any? = contentType(items[index])
    }
