/*
 * Models parts of an HTTP request as a closed set of elements, where a composite groups others and
 * flatten expands it into leaves; genericPathParam adapts an untyped value to a typed pathParam
 * call.
 */
package run.smt.ktest.rest.api

sealed class RequestElement {

    // expands composite parameters recursively into their leaf elements
    fun flatten(): List<RequestElement> {
        return when (this) {
            is CompositeParameter -> elements.flatMap { it.flatten() }
            else -> listOf(this)
        }
    }

    /**
     * Constructors are internal, so code outside the module gets elements only through builder
     * functions.
     */
    class Header internal constructor(
            val name: String,
            val value: String
    ) : RequestElement()

    class QueryParameter internal constructor(
            val name: String,
            val value: Any?
    ) : RequestElement()

    class Body internal constructor(
            val data: Any?
    ) : RequestElement()

    class PathParameter internal constructor(
            val name: String,
            val value: String
    ) : RequestElement()

    internal class CompositeParameter(
            val elements: List<RequestElement>
    ) : RequestElement()
}

internal fun RequestElementBuilder.genericPathParam(name: String, value: Any?): RequestElement {
    return when (value) {
        is String -> pathParam(name, value)
        is Long -> pathParam(name, value)
        is Int -> pathParam(name, value)
        else -> {
            // Only String, Long and Int are accepted; any other type throws
            // IllegalArgumentException, and null fails earlier at the non-null assertion.
            throw IllegalArgumentException("Value of type ${value!!.javaClass.canonicalName} is unsupported for path parameters!")
        }
    }
}
