/*
 * Turns a per-item key function into a lookup by index over items.
 */
package com.norvetro.app

internal class ItemKeyLambda(private val key: (Any?) -> Any, private val items: List<Any>) :
    (Int) -> Any {
            operator override fun invoke(index: Int): Any = key(items[index])
    }
