/*
 * The product a consume result is about, with its order id or null.
 */
package com.eldatec.libs.billing

class ConsumeInfo(val productId: String, val orderId: String?)
