package com.norvetro.app

// Default content type for list items: none
private object NullContentType : (Any?) -> Any? {
    /**
     * Returns null for every item, so all items share one content type.
     */
    override fun invoke(p1: Any?): Any? = null
}
