/*
 * Gives URL blocks helpers: param makes "{name}" placeholders, and "/" joins path segments.
 */
package run.smt.ktest.rest.url

interface UrlProvider {
  fun param(name: String) = "{$name}"

  operator fun String.div(other: String) = "$this/$other"
}
