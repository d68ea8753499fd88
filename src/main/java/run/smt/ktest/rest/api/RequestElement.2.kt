package run.smt.ktest.rest.api

/**
 * Anything other than String, Long or Int is rejected; a null value fails at `!!` with
 * NullPointerException.
 */
internal fun RequestElementBuilder.genericPathParam(name: String, value: Any?): RequestElement {
    return when (value) {
        is String -> pathParam(name, value)
        is Long -> pathParam(name, value)
        is Int -> pathParam(name, value)
        else -> {
            throw IllegalArgumentException("Value of type ${value!!.javaClass.canonicalName} is unsupported for path parameters!")
        }
    }
}
