package com.eldatec.libs.billing

/** A store product: its id, display price, price in micros, name, currency code and type. */
class ProductInfo(
    val sku: String,
    val price: String,
    val priceAmountMicros: Long,
    val name: String,
    val currency: String,
    val type: ProductType,
)
