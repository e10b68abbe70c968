/*
 * Wraps a view type number as its own type, with no extra object in most uses.
 */
package com.synevik.library.recycler

@JvmInline
internal value class ViewType(val viewType: Int)
