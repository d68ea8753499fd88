/*
 * Checks the default element builders: the elements they produce, the order in which flattening
 * yields them, and the value types path parameters accept. describe renders each leaf element as a
 * short string, so a whole flattened tree compares as one list.
 */
package run.smt.ktest.rest

import com.fasterxml.jackson.databind.ObjectMapper
import run.smt.ktest.rest.api.DefaultRequestElementBuilder
import run.smt.ktest.rest.api.RequestElement
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith

class RequestElementTest {

    private fun describe(element: RequestElement) = when (element) {
        is RequestElement.Header -> "header ${element.name}=${element.value}"
        is RequestElement.QueryParameter -> "query ${element.name}=${element.value}"
        is RequestElement.PathParameter -> "path ${element.name}=${element.value}"
        is RequestElement.Body -> "body ${element.data}"
        else -> "composite"
    }

    @Test
    fun `builders make elements that flatten in order`() = with(DefaultRequestElementBuilder) {
        val element = RequestElement.CompositeParameter(listOf(
                header("A" to "1"),
                RequestElement.CompositeParameter(listOf(queryParam("flag"), headers(mapOf()), queryParams(listOf("q" to 2)))),
                pathParams(mapOf("id" to 7L)),
                body(ObjectMapper().readTree("""{"k":1}""")),
                body("x" to 1, "x" to 2)
        ))
        // queryParam("flag") without a value yields true, and the empty headers map adds nothing.
        // body("x" to 1, "x" to 2) keeps the later duplicate, giving {x=2}. The JSON tree prints
        // compactly.
        assertEquals(
                listOf("header A=1", "query flag=true", "query q=2", "path id=7", "body {\"k\":1}", "body {x=2}"),
                element.flatten().map(::describe))
    }

    @Test
    fun `path params take String, Long and Int only`() {
        val builder = DefaultRequestElementBuilder
        // Int and Long values both render as plain numbers.
        assertEquals(listOf("path a=x", "path b=1", "path c=2"),
                builder.pathParams(listOf("a" to "x", "b" to 1L, "c" to 2)).flatten().map(::describe))
        // A Double is rejected with IllegalArgumentException, while a null value fails earlier
        // with NullPointerException.
        assertFailsWith<IllegalArgumentException> { builder.pathParam("d" to 1.5) }
        assertFailsWith<NullPointerException> { builder.pathParam("e" to null) }
    }
}
