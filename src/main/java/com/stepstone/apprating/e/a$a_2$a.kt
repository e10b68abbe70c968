/*
 * Implements a with a rating callback that ignores every rating it receives.
 */
package com.stepstone.apprating.e

class `a$a_2$a` : a {

    override fun a(rating: Int) {
    }
}
