/*
 * Maps a list index to the content type of the item there.
 */
package com.norvetro.app

class ItemContentType(val contentType: (Any?) -> Any?, val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
