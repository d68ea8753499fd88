package run.smt.ktest.config

import com.typesafe.config.Config
import com.typesafe.config.ConfigFactory

/**
 * The global config: the user's application.conf over the library's reference.conf, system
 * properties over both.
 */
val config: Config = ConfigFactory.load()

/**
 * The value at path as T, a section when T is Config; a missing path throws
 * ConfigException.Missing.
 */
inline fun <reified T> Config.get(path: String): T =
        (if (T::class == Config::class) getConfig(path) else getAnyRef(path)) as T

/**
 * The receiver's values win; other's fill in.
 */
infix fun Config.fallbackTo(other: Config): Config = withFallback(other)
