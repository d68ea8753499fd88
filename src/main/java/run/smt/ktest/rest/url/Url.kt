/*
 * Reads the "urls" and "url" config sections, combines them with fallbackTo, builds a provider
 * from the result, and returns a function that evaluates URL blocks against that provider.
 */
package run.smt.ktest.rest.url

import com.typesafe.config.Config
import run.smt.ktest.config.config
import run.smt.ktest.config.fallbackTo
import run.smt.ktest.config.get

fun <T : UrlProvider> createUrlDsl(providerFactory: (Config) -> T): (T.() -> String) -> String {
  val urls = config.get<Config>("urls")
  val url = config.get<Config>("url")
  // Config is read once here, so each later call reuses the same provider.
  return createUrlDsl(providerFactory(urls fallbackTo url))
}

// Runs the given block with the provider as its receiver
fun <T : UrlProvider> createUrlDsl(provider: T): (T.() -> String) -> String = provider::run
