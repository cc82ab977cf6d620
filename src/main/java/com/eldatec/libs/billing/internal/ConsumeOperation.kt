package com.eldatec.libs.billing.internal

/** A request to consume the owned product with this id. */
class ConsumeOperation(val productId: String)
