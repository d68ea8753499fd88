package run.smt.ktest.json

import com.fasterxml.jackson.databind.JavaType
import com.fasterxml.jackson.databind.ObjectMapper
import com.jayway.jsonpath.DocumentContext
import com.jayway.jsonpath.JsonPath

import java.io.InputStream

import kotlin.reflect.KClass

private val mapper = ObjectMapper()

/**
 * Describes the type T by its Jackson JavaType.
 */
class Typed<out T>(val javaType: JavaType)

object TypeBuilder {
    fun <T : Any> simple(clazz: KClass<T>): Typed<T> = Typed(mapper.typeFactory.constructType(clazz.java))
}

fun <T> type(builder: TypeBuilder.() -> Typed<out T>): JavaType = TypeBuilder.builder().javaType

fun <T : Any> deserialize(stream: InputStream, clazz: KClass<T>): T = deserialize(stream, clazz.java)

/**
 * Reads the JSON in stream as T; a DocumentContext is Jayway's view of that JSON.
 */
@Suppress("UNCHECKED_CAST")
fun <T> deserialize(stream: InputStream, clazz: Class<T>): T =
        if (clazz == DocumentContext::class.java) JsonPath.parse(stream) as T else mapper.readValue(stream, clazz)
