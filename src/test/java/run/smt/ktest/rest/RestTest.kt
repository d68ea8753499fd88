/*
 * Drives the REST DSL end to end against a local HTTP server that answers every request with JSON
 * echoing the request's URI, X-Test header and body. The tests check how elements reach the
 * server, how one response is read as different types, that debug logging covers only later
 * requests, and how the URL DSL joins segments. Each test instance starts its own server on a free
 * port and stops it after the test.
 */
package run.smt.ktest.rest

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.type.TypeFactory
import com.jayway.jsonpath.DocumentContext
import com.sun.net.httpserver.HttpServer
import com.typesafe.config.Config
import com.typesafe.config.ConfigException
import run.smt.ktest.rest.url.UrlProvider
import run.smt.ktest.rest.url.createUrlDsl
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.net.InetSocketAddress
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertFalse
import kotlin.test.assertTrue

/**
 * All parameters have defaults, so the class has a no-argument constructor for reading the echoed
 * JSON back.
 */
class Echo(var uri: String = "", var header: String? = null, var body: String = "")

/**
 * Both getters read the config on every access.
 */
class Urls(private val config: Config) : UrlProvider {
    val base: String get() = config.getString("base")
    val api: String get() = config.getString("api")
}

class RestTest {
    // Answers every request with a JSON object telling what it got.
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        // Context "/" matches every path, so "/items/5" and "/x" are answered here too.
        createContext("/") { exchange ->
            val echo = Echo(exchange.requestURI.toString(), exchange.requestHeaders.getFirst("X-Test"),
                    exchange.requestBody.readBytes().decodeToString())
            val bytes = ObjectMapper().writeValueAsBytes(echo)
            exchange.responseHeaders.add("Content-Type", "application/json")
            // The exact byte count is sent as a fixed response length.
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            // Closing the body stream ends the exchange.
            exchange.responseBody.use { it.write(bytes) }
        }
        start()
    }
    /**
     * Port 0 lets the system choose a free port, so the real port is read back from the server's
     * address.
     */
    private val url = "http://127.0.0.1:${server.address.port}"

    /**
     * stop(0) stops the server without waiting for open exchanges.
     */
    @AfterTest
    fun stop() = server.stop(0)

    @Test
    fun `a request carries its elements to the server`() {
        val echo = rest["default"] {
            given(header("X-Test" to "h"), pathParam("id" to 5), queryParam("q", "v"), body("""{"a":1}"""))
                    .post("$url/items/{id}").`as`(JsonNode::class)
        }
        // The {id} placeholder is replaced by 5, and q=v is appended as the query.
        assertEquals("/items/5?q=v", echo["uri"].asText())
        assertEquals("h", echo["header"].asText())
        assertEquals("""{"a":1}""", echo["body"].asText())
        // request(...) is used here in place of given(...), and a bare queryParam sends flag=true.
        assertEquals("/x?flag=true", rest["default"] { request(queryParam("flag")).get("$url/x").asJsonTree()["uri"].asText() })
        assertFailsWith<ConfigException.Missing> { rest["unknown"] }
    }

    /**
     * The same response is read as a String, a JsonNode, a DocumentContext, an explicit JavaType
     * and a plain class.
     */
    @Test
    fun `responses are read by type`() = rest["default"] {
        val response = given(body("hi")).post(url)
        assertTrue(""""body":"hi"""" in response.`as`(String::class))
        assertEquals("hi", response.`as`(JsonNode::class)["body"].asText())
        assertEquals("hi", response.`as`(DocumentContext::class).read<String>("$.body"))
        val pair = TypeFactory.defaultInstance().constructParametricType(Pair::class.java, Integer::class.java, String::class.java)
        assertEquals(200 to response.asString(), response.`as`<Pair<Int, String>>(pair))
        assertEquals("hi", response.`as`(Echo::class).body)
    }

    @Test
    fun `debug logs only the requests built after enableDebug`() {
        val out = ByteArrayOutputStream()
        val console = System.out
        // Logging filters print to System.out, so it is redirected into a buffer with autoflush.
        System.setOut(PrintStream(out, true))
        try {
            rest["default"] {
                given(header("X-Test", "quiet")).get(url)
                enableDebug()
                given(header("X-Test", "loud")).get(url)
            }
        } finally {
            // Restored in finally so a failing request cannot leave output redirected.
            System.setOut(console)
        }
        assertTrue("X-Test=loud" in out.toString() && "HTTP/1.1 200" in out.toString())
        // The quiet request was built before enableDebug, so it carries no logging filters.
        assertFalse("quiet" in out.toString())
    }

    @Test
    fun `url dsl reads urls over url`() {
        val urls = createUrlDsl(::Urls)
        // param("id") renders as a {id} placeholder, and the slash operator joins segments with
        // "/".
        assertEquals("http://primary/items/{id}", urls { base / "items" / param("id") })
        assertEquals("http://api", urls { api })
    }
}
