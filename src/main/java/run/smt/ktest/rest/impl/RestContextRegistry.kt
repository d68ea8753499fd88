/*
 * Resolves a named REST context from the "rest" section of a Config and runs test blocks against
 * RestAssured. The registry reads only the section's "debug" flag and passes it to a context. Each
 * invocation of that context creates a fresh request builder, so every block starts from the
 * configured flag. The builder turns request elements into a RestAssured specification and adds
 * logging filters when debug is on at that moment.
 */
package run.smt.ktest.rest.impl

import com.typesafe.config.Config
import io.restassured.RestAssured
import io.restassured.filter.log.RequestLoggingFilter
import io.restassured.filter.log.ResponseLoggingFilter
import io.restassured.specification.RequestSpecification
import run.smt.ktest.config.get
import run.smt.ktest.rest.api.RequestBuilder
import run.smt.ktest.rest.api.RequestElement
import run.smt.ktest.rest.api.RestContext

/**
 * Contexts configured under "rest.<name>"; a name with no section throws ConfigException.Missing.
 */
class RestContextRegistry(private val config: Config) {
    /**
     * getBoolean also throws ConfigException.Missing when the section exists but has no "debug"
     * key.
     */
    operator fun get(name: String): RestContext = ConfiguredRestContext(config.get<Config>("rest.$name").getBoolean("debug"))
}

private class ConfiguredRestContext(private val debug: Boolean) : RestContext {
    /**
     * A new builder per call, so a debug change made inside one block does not carry into the next
     * block.
     */
    override fun <T> invoke(action: RequestBuilder.() -> T): T = RestAssuredRequestBuilder(debug).action()
}

private class RestAssuredRequestBuilder(override var debug: Boolean) : RequestBuilder {
    override fun request(parameters: Sequence<RequestElement>): RequestSpecification {
        // Debug is checked as each specification is built, so turning it on later affects only
        // requests built afterwards.
        val specification = if (debug) RestAssured.given().filters(RequestLoggingFilter(), ResponseLoggingFilter()) else RestAssured.given()
        // Composites are flattened first so nested elements are applied in order; any other
        // element kind is ignored.
        parameters.flatMap { it.flatten() }.forEach {
            when (it) {
                is RequestElement.Header -> specification.header(it.name, it.value)
                is RequestElement.QueryParameter -> specification.queryParam(it.name, it.value)
                is RequestElement.PathParameter -> specification.pathParam(it.name, it.value)
                is RequestElement.Body -> specification.body(it.data)
                else -> Unit
            }
        }
        return specification
    }
}
