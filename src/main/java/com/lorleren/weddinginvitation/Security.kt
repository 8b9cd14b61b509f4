package com.lorleren.weddinginvitation

import android.util.Base64

import java.security.KeyFactory
import java.security.Signature
import java.security.spec.X509EncodedKeySpec

object Security {
    /**
     * Checks a purchase's Base64 signature over its JSON with SHA1withRSA against the app's X.509
     * public key. A key or signature that does not decode throws, which callers count as invalid.
     */
    fun verifyPurchase(signedData: String, signature: String): Boolean {
        val keyBytes = Base64.decode(BuildConfig.BASE64_ENCODED_PUBLIC_KEY, Base64.DEFAULT)
        val publicKey = KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(keyBytes))
        val verifier = Signature.getInstance("SHA1withRSA")
        verifier.initVerify(publicKey)
        verifier.update(signedData.toByteArray())
        return verifier.verify(Base64.decode(signature, Base64.DEFAULT))
    }
}
