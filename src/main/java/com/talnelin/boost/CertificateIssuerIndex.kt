package com.talnelin.boost

import okhttp3.internal.tls.TrustRootIndex

import java.security.cert.X509Certificate
import javax.security.auth.x500.X500Principal

/**
 * Finds the issuer of a certificate among a set of CA certificates indexed by their subject name.
 *
 * @property certificatesByIssuer A map from the subject name to the CA certificates with that name.
 */
class CertificateIssuerIndex(vararg caCerts: X509Certificate) :
    TrustRootIndex {
    private val certificatesByIssuer: Map<X500Principal, Set<X509Certificate>> =
        caCerts.groupBy { it.subjectX500Principal }.mapValues {
            it.value.toSet()
        }

    override fun findByIssuerAndSignature(cert: X509Certificate): X509Certificate? {
        // Only CAs whose subject equals the cert's issuer are tried. Names alone can match more
        // than one CA, so the signature must also verify.
        val issuerCerts = certificatesByIssuer[cert.issuerX500Principal] ?: return null
        return issuerCerts.find { issuerCert ->
            try {
                cert.verify(issuerCert.publicKey)
                return@find true
            } catch (_: Exception) {
            }
            false
        }
    }

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is CertificateIssuerIndex) return false
        return other.certificatesByIssuer == certificatesByIssuer
    }

    override fun hashCode(): Int {
        return certificatesByIssuer.hashCode()
    }
}
