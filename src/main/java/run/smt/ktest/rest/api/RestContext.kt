/*
 * Runs a caller's lambda with a RequestBuilder receiver and returns its result.
 */
package run.smt.ktest.rest.api

interface RestContext {
    operator fun <T> invoke(action: RequestBuilder.() -> T): T
}
