/*
 * Whether a product is bought once in-app or as a subscription.
 */
package com.eldatec.libs.billing

enum class ProductType { IN_APP, SUBSCRIPTION }
