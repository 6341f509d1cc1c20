/*
 * A content-type function that returns null for every item.
 */
package com.norvetro.app

object NullContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Nothing? = null
}
