package com.norvetro.app

/** Empty string action used where no handler is needed. */
private val noOpString: (String) -> Unit = {}
