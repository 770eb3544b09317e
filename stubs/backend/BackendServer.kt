// Stand-in for the app's own backend, which can't be had: a plain HTTP server on 127.0.0.1 that
// answers the routes ApiService declares, computing each answer from the request and from its
// data (backend.json beside this file, loaded into `data`, which the routes read and change).
package backend

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder

class BackendServer(port: Int = 0) {
    /** The server's data: the contents of backend.json, changed by the routes that write. */
    val data: JsonObject = JsonParser.parseString(
        BackendServer::class.java.getResource("/backend.json")!!.readText()
    ).asJsonObject

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)

    /** The address the app's settings take, ending in "/". */
    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}/"

    class Request(val method: String, val path: String, val query: Map<String, String>, val form: Map<String, String>, val host: String)

    class Answer(val status: Int, val body: JsonElement?)

    private val routes = mutableListOf<Pair<Regex, (Request, MatchResult) -> Answer>>()

    init {
        route("GET", "api/v1/config") { r, _ -> config(r) }
        route("GET", "api/v1/token") { r, _ -> token(r) }
        server.createContext("/") { exchange -> handle(exchange) }
    }

    fun start(): BackendServer = apply { server.start() }

    fun stop() = server.stop(0)

    private fun route(method: String, pattern: String, answer: (Request, MatchResult) -> Answer) {
        routes += Regex("$method $pattern") to answer
    }

    private fun handle(exchange: HttpExchange) {
        val answer = try {
            val uri = exchange.requestURI
            val body = exchange.requestBody.readBytes().decodeToString()
            val request = Request(
                exchange.requestMethod,
                uri.path.trim('/'),
                params(uri.rawQuery),
                if (exchange.requestHeaders.getFirst("Content-Type")?.startsWith("application/x-www-form-urlencoded") == true) params(body) else emptyMap(),
                exchange.requestHeaders.getFirst("Host") ?: "127.0.0.1:${server.address.port}"
            )
            val key = "${request.method} ${request.path}"
            routes.firstNotNullOfOrNull { (regex, answer) -> regex.matchEntire(key)?.let { answer(request, it) } }
                ?: error(404, "no route for $key")
        } catch (e: Exception) {
            error(500, e.toString())
        }
        println("backend: ${exchange.requestMethod} ${exchange.requestURI} -> ${answer.status}")
        val bytes = (answer.body?.let { Gson().toJson(it) } ?: "").toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(answer.status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.use { it.write(bytes) }
        exchange.close()
    }

    private fun params(raw: String?): Map<String, String> =
        raw?.split("&")?.filter { it.isNotEmpty() }?.associate {
            val (k, v) = (it.split("=", limit = 2) + "").take(2)
            URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
        } ?: emptyMap()

    private fun ok(body: JsonElement?) = Answer(200, body)

    private fun error(status: Int, message: String) = Answer(status, JsonObject().apply {
        addProperty("success", false)
        addProperty("message", message)
    })

    /** The remote config; its api_url is this server's own address as the request reached it. */
    private fun config(r: Request): Answer {
        val config = data.getAsJsonObject("config")?.deepCopy() ?: return error(500, "no config")
        config.addProperty("api_url", "http://${r.host}/")
        return ok(JsonObject().apply { add("Ads", JsonArray().apply { add(config) }) })
    }

    /** 503 while in maintenance, 423 for a blocked key, 401 for a key the config never gave. */
    private fun token(r: Request): Answer {
        val token = r.query["token"]
        return when {
            data.get("maintenance")?.asBoolean == true -> error(503, "maintenance")
            data.getAsJsonArray("blocked_tokens")?.any { it.asString == token } == true -> error(423, "blocked")
            token != data.getAsJsonObject("config")?.get("api_key")?.asString -> error(401, "unknown token")
            else -> ok(JsonObject().apply { addProperty("success", true) })
        }
    }
}
