package com.eldatec.libs.analytics

/**
 * Lets the app add its own fields (such as its user id) to the header sent with every event.
 */
interface HeaderModifier {
    fun modifyHeader(header: MutableMap<String, String>)
}
