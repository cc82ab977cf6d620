package com.eldatec.libs.billing.google.verifier

/** The verifier server's verdict on a receipt; any other answer counts as a failed request. */
enum class VerifierResultCode { VALID, INVALID }
