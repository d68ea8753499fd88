/*
 * Holds a mutable debug flag stored by implementers; enableDebug can only switch it on, never off.
 */
package run.smt.ktest.rest.api

interface Debugging {
    var debug: Boolean

    fun enableDebug() {
        debug = true
    }
}
