/*
 * Default methods that turn headers, query and path parameters and request bodies into
 * RequestElement values, with no state of their own, so calls can come in any order. Single-value
 * overloads build one Header, QueryParameter, PathParameter or Body. Plural overloads turn each
 * entry into an element and wrap the results in one CompositeParameter.
 */
package run.smt.ktest.rest.api

import com.fasterxml.jackson.databind.JsonNode

interface RequestElementBuilder {

    fun header(header: Pair<String, String>): RequestElement = header(header.first, header.second)
    fun header(name: String, value: String): RequestElement {
        return RequestElement.Header(name, value)
    }

    fun headers(headers: Map<String, String>): RequestElement {
        return RequestElement.CompositeParameter(headers.map { (k, v) -> header(k, v) })
    }

    fun queryParam(param: Pair<String, Any?>): RequestElement = queryParam(param.first, param.second);

    fun queryParam(name: String, value: Any?): RequestElement {
        return RequestElement.QueryParameter(name, value);
    }

    /**
     * A query parameter given without a value gets true, so queryParam("debug") equals
     * queryParam("debug", true).
     */
    fun queryParam(name: String): RequestElement = queryParam(name, true)

    fun queryParams(params: List<Pair<String, Any?>>): RequestElement {
        return RequestElement.CompositeParameter(params.map { (name, value) -> queryParam(name, value) })
    }

    fun queryParams(params: Map<String, Any?>): RequestElement {
        return RequestElement.CompositeParameter(params.map { (name, value) -> queryParam(name, value) })
    }

    /**
     * The pair goes through pathParams, so the result is a CompositeParameter holding one element,
     * not a bare PathParameter.
     */
    fun pathParam(pathParam: Pair<String, Any?>): RequestElement = pathParams(listOf(pathParam))

    fun pathParam(name: String, value: String): RequestElement {
        return RequestElement.PathParameter(name, value)
    }

    /**
     * Numbers are turned into their decimal text, so 42L is stored as "42".
     */
    fun pathParam(name: String, value: Long): RequestElement {
        return RequestElement.PathParameter(name, "$value")
    }

    fun pathParam(name: String, value: Int): RequestElement {
        return RequestElement.PathParameter(name, "$value")
    }

    fun pathParams(params: List<Pair<String, Any?>>): RequestElement {
        return RequestElement.CompositeParameter(params.map { (name, value) ->
            genericPathParam(name, value)
        })
    }

    fun pathParams(params: Map<String, Any?>): RequestElement {
        return RequestElement.CompositeParameter(params.map { (name, value) ->
            genericPathParam(name, value)
        })
    }

    fun body(content: Any?): RequestElement {
        return if(content is JsonNode) {
            // A JsonNode is turned into its JSON text before wrapping, so the Body holds a String,
            // not the node.
            body(content.toString())
        }
        else {
            RequestElement.Body(content)
        }
    }

    /**
     * The pairs become a map, and for a repeated key associate keeps the last value.
     */
    fun body(vararg map: Pair<*, *>): RequestElement = RequestElement.Body(map.associate { it });
}
