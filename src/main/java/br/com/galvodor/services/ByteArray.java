/*
 * Package-private holder for a single mutable byte array reference.
 */
package br.com.galvodor.services;

class ByteArray {
    byte[] bytes;
}
