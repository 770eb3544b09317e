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

    class Answer(val status: Int, val body: JsonElement?, val bytes: ByteArray? = null, val type: String = "application/json; charset=utf-8")

    private val routes = mutableListOf<Pair<Regex, (Request, MatchResult) -> Answer>>()

    init {
        route("GET", "api/v1/config") { r, _ -> config(r) }
        route("GET", "api/v1/token") { r, _ -> token(r) }
        route("GET", "api/v1/home") { _, _ -> home() }
        route("GET", "api/v1/list/genres/(\\d+)") { r, m ->
            val genre = m.groupValues[1].toInt()
            page(r, series().filter { s -> s.getAsJsonArray("genres").any { it.asInt == genre } })
        }
        route("GET", "api/v1/list/more-completed") { r, _ -> page(r, completed()) }
        route("GET", "images/(\\d+).png") { _, m -> picture(m.groupValues[1].toInt()) }
        route("GET", "api/v1/series/(\\d+)") { r, m -> detail(m.groupValues[1].toInt(), r.query["uid"]) }
        route("POST", "api/v1/favorite/toggle") { r, _ -> toggleFavorite(r) }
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
        val bytes = answer.bytes ?: (answer.body?.let { Gson().toJson(it) } ?: "").toByteArray()
        exchange.responseHeaders.add("Content-Type", answer.type)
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

    private fun series(): List<JsonObject> = data.getAsJsonArray("series").map { it.asJsonObject }

    private fun episodes(series: JsonObject): List<JsonObject> = series.getAsJsonArray("episodes").map { it.asJsonObject }

    private fun latestEpisode(series: JsonObject): JsonObject? = episodes(series).maxByOrNull { it.get("created_at").asString }

    /** Completed series, the most recently finished first. */
    private fun completed() = series().filter { it.get("status").asString == "completed" }
        .sortedByDescending { latestEpisode(it)?.get("created_at")?.asString }

    /** A series' picture as an absolute URL on this server. */
    private fun image(series: JsonObject) = baseUrl + series.get("image").asString

    /** A plain picture for a series: one colour, chosen by its id. */
    private fun picture(id: Int): Answer {
        val image = java.awt.image.BufferedImage(90, 130, java.awt.image.BufferedImage.TYPE_INT_RGB)
        val graphics = image.createGraphics()
        graphics.color = java.awt.Color.getHSBColor((id * 0.13f) % 1f, 0.5f, 0.8f)
        graphics.fillRect(0, 0, 90, 130)
        graphics.dispose()
        val out = java.io.ByteArrayOutputStream()
        javax.imageio.ImageIO.write(image, "png", out)
        return Answer(200, null, out.toByteArray(), "image/png")
    }

    private fun card(series: JsonObject, latestKey: String, numberKey: String) = JsonObject().apply {
        add("id", series.get("id"))
        add("title", series.get("title"))
        addProperty("image", image(series))
        add(latestKey, JsonObject().apply { add(numberKey, latestEpisode(series)?.get("number")) })
    }

    /** The home feed: latest episodes newest first, popular series, completed series, genres. */
    private fun home(): Answer {
        val announcement = data.getAsJsonObject("announcement")
        val latest = series().flatMap { s -> episodes(s).map { s to it } }
            .sortedByDescending { it.second.get("created_at").asString }.take(9)
        return ok(JsonObject().apply {
            add("data", JsonObject().apply {
                add("pengumuman", JsonObject().apply {
                    add("status", announcement?.get("status"))
                    addProperty("message", announcement?.get("message")?.asString?.let {
                        java.util.Base64.getEncoder().encodeToString(it.toByteArray())
                    })
                })
                add("genre_list", data.getAsJsonArray("genres"))
                add("latest_update", JsonArray().apply {
                    latest.forEach { (s, e) ->
                        add(JsonObject().apply {
                            add("id", s.get("id"))
                            add("title", s.get("title"))
                            addProperty("thumbnail", image(s))
                            add("episode_info", JsonObject().apply { add("label", e.get("number")) })
                        })
                    }
                })
                add("popular_series", JsonArray().apply {
                    series().sortedByDescending { it.get("popularity").asInt }.take(10)
                        .forEach { add(card(it, "latest_episode", "title")) }
                })
                add("latest_completed", JsonArray().apply { completed().take(10).forEach { add(card(it, "latest_episode", "title")) } })
            })
        })
    }

    /** The user's own data (favourites, history), made on first use. */
    fun user(uid: String): JsonObject {
        val users = data.getAsJsonObject("users") ?: JsonObject().also { data.add("users", it) }
        return users.getAsJsonObject(uid) ?: JsonObject().apply {
            add("favorites", JsonArray())
            add("history", JsonArray())
            users.add(uid, this)
        }
    }

    private fun seriesById(id: Int) = series().firstOrNull { it.get("id").asInt == id }

    private fun seriesOfEpisode(episodeId: Int) = series().firstOrNull { s -> episodes(s).any { it.get("id").asInt == episodeId } }

    private fun genreIds(series: JsonObject) = series.getAsJsonArray("genres").map { it.asInt }

    /** A series with its genres, episodes, related series and, for a uid, that user's state. */
    private fun detail(id: Int, uid: String?): Answer {
        val s = seriesById(id) ?: return error(404, "no series $id")
        val names = data.getAsJsonArray("genres").associate { it.asJsonObject.get("id").asInt to it.asJsonObject.get("name") }
        val episodeList = episodes(s).sortedBy { it.get("number").asString.toIntOrNull() ?: 0 }
        return ok(JsonObject().apply {
            add("id", s.get("id"))
            add("title", s.get("title"))
            add("cover", JsonObject().apply { addProperty("url", image(s)) })
            add("synopsis", s.get("synopsis"))
            add("genres", JsonArray().apply {
                genreIds(s).forEach { g -> add(JsonObject().apply { addProperty("id", g); add("title", names[g]) }) }
            })
            add("users", JsonObject().apply {
                if (uid != null) {
                    val user = user(uid)
                    addProperty("favorite", user.getAsJsonArray("favorites").any { it.asInt == id })
                    val watched = user.getAsJsonArray("history").map { it.asJsonObject }
                        .filter { h -> episodeList.any { it.get("id").asInt == h.get("episode_id").asInt } }
                        .maxByOrNull { it.get("updated_at").asLong }
                    add("history", JsonObject().apply {
                        addProperty("status", watched != null)
                        watched?.let { h ->
                            add("episode_id", h.get("episode_id"))
                            add("episode_number", episodeList.first { it.get("id").asInt == h.get("episode_id").asInt }.get("number"))
                        }
                    })
                }
            })
            add("related", JsonArray().apply {
                series().filter { it !== s && genreIds(it).any { g -> g in genreIds(s) } }.take(5).forEach { r ->
                    add(JsonObject().apply { add("id", r.get("id")); add("title", r.get("title")); addProperty("image", image(r)) })
                }
            })
            add("episode", JsonArray().apply {
                episodeList.forEach { e ->
                    add(JsonObject().apply { add("id", e.get("id")); add("number", e.get("number")); add("created_at", e.get("created_at")) })
                }
            })
        })
    }

    /** Puts the series into the user's favourites, or takes it out. */
    private fun toggleFavorite(r: Request): Answer {
        val uid = r.form["uid"]?.takeIf { it.isNotEmpty() } ?: return error(400, "uid required")
        val id = r.form["series_id"]?.toIntOrNull()?.takeIf { seriesById(it) != null } ?: return error(404, "no such series")
        val favorites = user(uid).getAsJsonArray("favorites")
        val existing = favorites.firstOrNull { it.asInt == id }
        if (existing != null) favorites.remove(existing) else favorites.add(id)
        return ok(JsonObject().apply {
            addProperty("success", true)
            addProperty("favorite", existing == null)
        })
    }

    /** One page of a series list, 12 a page, the page from the "page" parameter (first: 1). */
    private fun page(r: Request, list: List<JsonObject>): Answer {
        val perPage = 12
        val page = r.query["page"]?.toIntOrNull() ?: 1
        val lastPage = maxOf(1, (list.size + perPage - 1) / perPage)
        return ok(JsonObject().apply {
            add("detail", JsonObject().apply {
                addProperty("current_page", page.toString())
                addProperty("per_page", perPage.toString())
                addProperty("total_item", list.size)
                addProperty("last_page", lastPage)
            })
            add("items", JsonArray().apply {
                list.drop((page - 1) * perPage).take(perPage).forEach { add(card(it, "latest", "number")) }
            })
        })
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
