/*
 * Converts a RestAssured response body into a requested Java type. The JavaType overload picks an
 * extraction method from the type's raw class, while the KClass and type-builder overloads first
 * build a JavaType and then route into it. A Pair whose first type parameter is Int yields the
 * status code paired with the recursively converted body.
 */
package run.smt.ktest.rest.api

import com.fasterxml.jackson.databind.JavaType
import com.fasterxml.jackson.databind.JsonNode
import com.jayway.jsonpath.DocumentContext

import io.restassured.path.json.JsonPath
import io.restassured.path.xml.XmlPath
import io.restassured.response.Response
import io.restassured.response.ResponseBodyExtractionOptions

import java.io.InputStream

import kotlin.reflect.KClass

import run.smt.ktest.json.TypeBuilder
import run.smt.ktest.json.Typed
import run.smt.ktest.json.deserialize
import run.smt.ktest.json.type
import run.smt.ktest.util.reflection.canBeAssignedTo

interface Deserialization {

    fun <T : Any> ResponseBodyExtractionOptions.`as`(type: JavaType): T {
        val mainType = type.rawClass
        // Checks run in order and the first true one wins, so a type matching several branches
        // gets the earliest extraction.
        return when {
            mainType canBeAssignedTo InputStream::class -> asInputStream() as T
            mainType canBeAssignedTo String::class -> asString() as T
            mainType canBeAssignedTo ByteArray::class -> asByteArray() as T
            mainType canBeAssignedTo JsonPath::class -> jsonPath() as T
            mainType canBeAssignedTo XmlPath::class -> xmlPath() as T
            mainType canBeAssignedTo JsonNode::class -> asJsonTree() as T
            mainType canBeAssignedTo Response::class -> this as T
            mainType canBeAssignedTo DocumentContext::class -> this.asInputStream().let { deserialize(it, DocumentContext::class) } as T
            //framework provides only option to access response code and body (Pair<Int, Typed<...>>)
            mainType canBeAssignedTo Pair::class -> {
                // Requires the Pair type to carry two type parameters; the second one drives the
                // recursive conversion of the body.
                val (l, r) = type.bindings.typeParameters
                if (l.rawClass canBeAssignedTo Int::class) {
                    // The status code is only reachable on a full Response, so the receiver is
                    // cast to it here.
                    val code = (this as Response).statusCode
                    return (code to this.`as`<Any>(r)) as T
                } else {
                    return this.`as`(type.rawClass as Class<Any?>) as T
                }
            }
            else -> this.`as`(type.rawClass as Class<Any?>)
        } as T
    }

    fun <T : Any> ResponseBodyExtractionOptions.`as`(clazz: KClass<T>): T {
        // Wraps the class as a simple type through the builder DSL, reusing the JavaType path.
        return `as`<T> { simple(clazz) }
    }

    fun <T : Any> ResponseBodyExtractionOptions.`as`(builder: TypeBuilder.() -> Typed<out T>): T =
            `as`(type(builder))

    fun ResponseBodyExtractionOptions.asJsonTree(): JsonNode =
            this.asInputStream().let {
                deserialize(it, JsonNode::class.java)
            }

}
