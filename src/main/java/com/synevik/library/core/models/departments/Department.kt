package com.synevik.library.core.models.departments

/** A department of the organisation that a customer may pick in the pre-chat form. */
data class Department(val id: Int, val name: String)
