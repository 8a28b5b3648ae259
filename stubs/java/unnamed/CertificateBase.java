// Stand-in for the Play services client piece: the base of a certificate held in this process.
package unnamed;

abstract class CertificateBase implements GoogleCertificateSource {
}
