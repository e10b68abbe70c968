/*
 * Contract for storing and reading back a single nullable domain string.
 */
package com.synevik.library.storage.domain

interface DomainStorage {

    fun setDomain(value: String?)
    fun getDomain(): String?
}
