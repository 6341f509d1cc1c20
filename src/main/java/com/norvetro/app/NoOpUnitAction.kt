package com.norvetro.app

/** Empty action used where no handler is needed. */
private val noOpUnit: () -> Unit = {}
