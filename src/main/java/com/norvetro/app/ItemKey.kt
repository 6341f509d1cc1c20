/*
 * Maps a list index to the key computed for the item there.
 */
package com.norvetro.app

class ItemKey(val key: (Any?) -> Any?, val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key.invoke(items[index])
}
