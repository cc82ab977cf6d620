/*
 * Supplies the default build number and the string codes that user types take in configuration
 * requests.
 */
package com.brirarix.libs.ads.core.infrastructure.configuration

import com.brirarix.libs.ads.core.domain.UserType

internal const val BUILD_NUMBER_DEFAULT_VALUE: Int = 0

/**
 * The when expression has no else branch. A new UserType value therefore fails to compile until it
 * gets a code here.
 */
internal fun UserType.toConfigurationRequest(): String {
    return when (this) {
        UserType.PAYING_USER_USER_TYPE -> "paying_user"
        UserType.NON_PAYING_USER_USER_TYPE -> "non_paying_user"
        UserType.INVALID_USER_TYPE -> "USER_TYPE_INVALID"
    }
}
