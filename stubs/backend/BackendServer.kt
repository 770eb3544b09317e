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
        route("GET", "api/v1/episode") { r, _ -> watch(r.query["id"]?.toIntOrNull() ?: 0, r.query["uid"]) }
        route("GET", "media/(\\d+)/(\\w+).mp4") { _, _ -> Answer(200, null, ByteArray(0), "video/mp4") }
        route("POST", "api/v1/history") { r, _ -> saveHistory(r) }
        route("GET", "api/v1/history") { r, _ -> history(r.query["uid"]) }
        route("DELETE", "api/v1/history/(\\d+)") { r, m -> deleteHistory(r.query["uid"], m.groupValues[1].toInt()) }
        route("GET", "api/v1/favorite/list") { r, _ -> favorites(r) }
        route("DELETE", "api/v1/history") { r, _ -> clearHistory(r.query["uid"]) }
        route("POST", "api/v1/login") { r, _ -> login(r.form["uid"]) }
        route("GET", "api/v1/favorite/topics") { r, _ -> topics(r.query["uid"]) }
        route("GET", "api/v1/term/([\\w-]+)") { _, m -> termPage(m.groupValues[1]) }
        route("GET", "api/v1/episode/(\\d+)/comments") { r, m -> comments(m.groupValues[1], r.query["page"]?.toIntOrNull() ?: 1) }
        route("POST", "api/v1/comment") { r, _ -> postComment(r) }
        route("POST", "api/v1/comment/reply") { r, _ -> postReply(r) }
        route("POST", "api/v1/report") { r, _ -> report(r) }
        route("GET", "api/v1/schedule") { _, _ -> schedule() }
        route("GET", "api/v1/search") { r, _ -> search(r.query["q"].orEmpty()) }
        route("GET", "api/v1/catalog") { _, _ -> catalog() }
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

    private val qualities = listOf("360p", "480p", "720p")

    private fun episodeRef(e: JsonObject?) = JsonObject().apply {
        addProperty("id", e?.get("id")?.asInt ?: 0)
        addProperty("number", e?.get("number")?.asString ?: "")
        addProperty("created_at", e?.get("created_at")?.asString ?: "")
    }

    private fun historyOf(uid: String) = user(uid).getAsJsonArray("history").map { it.asJsonObject }

    /**
     * An episode with its streams (one per quality, 480p and 720p downloadable), its neighbours in
     * the series, and for a uid the position where that user stopped. Each fetch counts a view.
     */
    private fun watch(id: Int, uid: String?): Answer {
        val s = seriesOfEpisode(id) ?: return error(404, "no episode $id")
        val list = episodes(s).sortedBy { it.get("number").asString.toInt() }
        val index = list.indexOfFirst { it.get("id").asInt == id }
        val e = list[index]
        val views = data.getAsJsonObject("views") ?: JsonObject().also { data.add("views", it) }
        views.addProperty(id.toString(), (views.get(id.toString())?.asInt ?: 0) + 1)
        val saved = uid?.let { historyOf(it).firstOrNull { h -> h.get("episode_id").asInt == id } }
        return ok(JsonObject().apply {
            addProperty("success", true)
            addProperty("episode_id", id)
            add("number", e.get("number"))
            add("created_at", e.get("created_at"))
            add("series_id", s.get("id"))
            addProperty("views", views.get(id.toString()).asInt.toString())
            add("prev_episode", episodeRef(list.getOrNull(index - 1)))
            add("next_episode", episodeRef(list.getOrNull(index + 1)))
            add("history", JsonObject().apply {
                addProperty("running_time", saved?.get("running_time")?.asLong ?: 0L)
                addProperty("maxTime", saved?.get("max_time")?.asLong ?: 0L)
            })
            add("series", JsonObject().apply {
                add("title", s.get("title"))
                add("description", s.get("synopsis"))
                add("episode", JsonArray().apply { list.forEach { add(episodeRef(it)) } })
            })
            add("stream", JsonArray().apply {
                qualities.forEachIndexed { k, q ->
                    add(JsonObject().apply {
                        addProperty("id", id * 10 + k)
                        addProperty("episode_id", id)
                        addProperty("name", q)
                        addProperty("media", "${baseUrl}media/$id/$q.mp4")
                        addProperty("download", k > 0)
                        add("created_at", e.get("created_at"))
                        add("updated_at", e.get("created_at"))
                    })
                }
            })
        })
    }

    /** Keeps where the user stopped in an episode (times in ms; text that is no number counts as 0). */
    private fun saveHistory(r: Request): Answer {
        val uid = r.form["uid"]?.takeIf { it.isNotEmpty() } ?: return error(400, "uid required")
        val id = r.form["episode_id"]?.toIntOrNull()?.takeIf { seriesOfEpisode(it) != null } ?: return error(404, "no such episode")
        val history = user(uid).getAsJsonArray("history")
        history.firstOrNull { it.asJsonObject.get("episode_id").asInt == id }?.let { history.remove(it) }
        val now = System.currentTimeMillis()
        history.add(JsonObject().apply {
            addProperty("episode_id", id)
            addProperty("running_time", r.form["current_time"]?.toLongOrNull() ?: 0L)
            addProperty("max_time", r.form["finish_time"]?.toLongOrNull()?.takeIf { it > 0 } ?: 0L)
            addProperty("updated_at", now)
            addProperty("date", java.time.LocalDate.now().toString())
        })
        return ok(JsonObject().apply { addProperty("success", true) })
    }

    /** The user's history, newest first, grouped by the date it was watched. */
    private fun history(uid: String?): Answer {
        uid ?: return error(400, "uid required")
        val groups = historyOf(uid).sortedByDescending { it.get("updated_at").asLong }.groupBy { it.get("date").asString }
        return ok(JsonObject().apply {
            add("items", JsonArray().apply {
                groups.forEach { (date, entries) ->
                    add(JsonObject().apply {
                        addProperty("date", date)
                        add("items", JsonArray().apply {
                            entries.forEach { h ->
                                val id = h.get("episode_id").asInt
                                val s = seriesOfEpisode(id)!!
                                val e = episodes(s).first { it.get("id").asInt == id }
                                add(JsonObject().apply {
                                    addProperty("id", id)
                                    add("series_id", s.get("id"))
                                    addProperty("episode_id", id)
                                    add("title", s.get("title"))
                                    addProperty("image", image(s))
                                    add("number", e.get("number"))
                                    add("created_at", e.get("created_at"))
                                    addProperty("running_time", h.get("running_time").asLong.toString())
                                    addProperty("max_time", h.get("max_time").asLong.toString())
                                })
                            }
                        })
                    })
                }
            })
        })
    }

    private fun deleteHistory(uid: String?, episodeId: Int): Answer {
        uid ?: return error(400, "uid required")
        val history = user(uid).getAsJsonArray("history")
        val entry = history.firstOrNull { it.asJsonObject.get("episode_id").asInt == episodeId } ?: return error(404, "not in history")
        history.remove(entry)
        return ok(JsonObject().apply { addProperty("success", true) })
    }

    private fun clearHistory(uid: String?): Answer {
        uid ?: return error(400, "uid required")
        user(uid).add("history", JsonArray())
        return ok(JsonObject().apply { addProperty("success", true) })
    }

    /** Registers the user on first login; the users who logged in are kept in `logins`. */
    private fun login(uid: String?): Answer {
        uid?.takeIf { it.isNotEmpty() } ?: return error(400, "uid required")
        user(uid)
        val logins = data.getAsJsonArray("logins") ?: JsonArray().also { data.add("logins", it) }
        if (logins.none { it.asString == uid }) logins.add(uid)
        return ok(JsonObject().apply {
            addProperty("success", true)
            addProperty("message", "login ok")
        })
    }

    /** One push topic per favourite series of the user: "series_<id>". */
    private fun topics(uid: String?): Answer {
        uid ?: return error(400, "uid required")
        return ok(JsonObject().apply {
            add("items", JsonArray().apply { user(uid).getAsJsonArray("favorites").forEach { add("series_${it.asInt}") } })
        })
    }

    /** A terms page (privacy-policy, term-of-service) from the data file, as HTML. */
    private fun termPage(name: String): Answer {
        val html = data.getAsJsonObject("pages")?.get(name) ?: return error(404, "no page $name")
        return ok(JsonObject().apply { add("html", html) })
    }

    /** The favourites of the user given as query, paged like the lists, with description and thumbnail. */
    private fun favorites(r: Request): Answer {
        val uid = r.query["query"]?.takeIf { it.isNotEmpty() } ?: return error(400, "uid required")
        return page(r, user(uid).getAsJsonArray("favorites").mapNotNull { seriesById(it.asInt) }) { s ->
            card(s, "latest", "number").apply {
                add("description", s.get("synopsis"))
                add("thumbnail", JsonObject().apply { addProperty("url", image(s)) })
            }
        }
    }

    private fun commentsOf(episodeId: String): JsonArray {
        val all = data.getAsJsonObject("comments") ?: JsonObject().also { data.add("comments", it) }
        return all.getAsJsonArray(episodeId) ?: JsonArray().also { all.add(episodeId, it) }
    }

    /** An episode's comments, newest first, five a page. */
    private fun comments(episodeId: String, page: Int): Answer {
        val perPage = 5
        val list = commentsOf(episodeId).map { it.asJsonObject }.sortedByDescending { it.get("created_at").asLong }
        val lastPage = maxOf(1, (list.size + perPage - 1) / perPage)
        return ok(JsonObject().apply {
            addProperty("success", true)
            add("comments", JsonArray().apply { list.drop((page - 1) * perPage).take(perPage).forEach { add(it) } })
            addProperty("count", list.size)
            add("page_info", JsonObject().apply {
                addProperty("current_page", page)
                addProperty("total", list.size)
                addProperty("per_page", perPage)
                addProperty("last_page", lastPage)
            })
        })
    }

    private fun newComment(uid: String, text: String) = JsonObject().apply {
        val profile = user(uid)
        val count = (data.get("comment_count")?.asInt ?: 0) + 1
        data.addProperty("comment_count", count)
        addProperty("id", "c$count")
        addProperty("comment", text)
        addProperty("created_at", System.currentTimeMillis() / 1000 + count)
        addProperty("rating", 0)
        add("commenter", JsonObject().apply {
            addProperty("id", uid)
            addProperty("name", profile.get("name")?.asString ?: uid)
            add("email", profile.get("email"))
            add("image", profile.get("image"))
            addProperty("badge", "Member")
        })
        add("children", JsonArray())
    }

    /** A new comment on an episode, by the user that uid names. */
    private fun postComment(r: Request): Answer {
        val uid = r.form["uid"]?.takeIf { it.isNotEmpty() } ?: return error(400, "uid required")
        val episodeId = r.form["episode_id"]?.toIntOrNull()?.takeIf { seriesOfEpisode(it) != null } ?: return error(404, "no such episode")
        val text = r.form["comment"]?.trim()?.takeIf { it.isNotEmpty() } ?: return error(400, "empty comment")
        val comment = newComment(uid, text)
        commentsOf(episodeId.toString()).add(comment)
        return ok(JsonObject().apply { addProperty("success", true); add("comment", comment) })
    }

    /** A reply under the comment that comment_id names. */
    private fun postReply(r: Request): Answer {
        val uid = r.form["uid"]?.takeIf { it.isNotEmpty() } ?: return error(400, "uid required")
        val text = r.form["comment"]?.trim()?.takeIf { it.isNotEmpty() } ?: return error(400, "empty reply")
        val parent = (data.getAsJsonObject("comments") ?: JsonObject()).entrySet()
            .flatMap { it.value.asJsonArray.map { c -> c.asJsonObject } }
            .firstOrNull { it.get("id").asString == r.form["comment_id"] } ?: return error(404, "no such comment")
        val reply = newComment(uid, text)
        parent.getAsJsonArray("children").add(reply)
        return ok(JsonObject().apply { addProperty("success", true); add("comment", reply) })
    }

    /** Keeps a report of an episode with its reason. */
    private fun report(r: Request): Answer {
        val episodeId = r.form["episode_id"]?.toIntOrNull()?.takeIf { seriesOfEpisode(it) != null } ?: return error(404, "no such episode")
        val reason = r.form["reason"]?.takeIf { it.isNotEmpty() } ?: return error(400, "reason required")
        val reports = data.getAsJsonArray("reports") ?: JsonArray().also { data.add("reports", it) }
        reports.add(JsonObject().apply { addProperty("episode_id", episodeId); addProperty("reason", reason) })
        return ok(JsonObject().apply { addProperty("success", true) })
    }

    private val days = listOf("Senin", "Selasa", "Rabu", "Kamis", "Jumat", "Sabtu", "Minggu")

    /** Ongoing series under the weekday of their latest episode. */
    private fun schedule(): Answer = ok(JsonObject().apply {
        val ongoing = series().filter { it.get("status").asString == "ongoing" }
        days.forEachIndexed { i, day ->
            add(day, JsonArray().apply {
                ongoing.filter { s ->
                    val date = latestEpisode(s)!!.get("created_at").asString.take(10)
                    java.time.LocalDate.parse(date).dayOfWeek.value - 1 == i
                }.forEach { s ->
                    add(JsonObject().apply {
                        add("id", s.get("id"))
                        add("title", s.get("title"))
                        addProperty("image", image(s))
                        add("info", JsonObject().apply { addProperty("text", "Eps " + latestEpisode(s)!!.get("number").asString) })
                    })
                }
            })
        }
    })

    /** Every series under the first letter of its title, "#" for titles that start otherwise. */
    private fun catalog(): Answer = ok(JsonObject().apply {
        (listOf("#") + ('A'..'Z').map { it.toString() }).forEach { key -> add(key, JsonArray()) }
        series().sortedBy { it.get("title").asString }.forEach { s ->
            val first = s.get("title").asString.first().uppercaseChar()
            getAsJsonArray(if (first in 'A'..'Z') first.toString() else "#").add(JsonObject().apply {
                add("id", s.get("id"))
                add("title", s.get("title"))
                addProperty("image", image(s))
            })
        }
    })

    /** Series whose title holds the text, ignoring case. */
    private fun search(text: String): Answer = ok(JsonArray().apply {
        series().filter { it.get("title").asString.contains(text, ignoreCase = true) }.forEach { s ->
            add(JsonObject().apply {
                add("id", s.get("id"))
                add("title", s.get("title"))
                addProperty("type", "TV")
                addProperty("image", image(s))
                add("latest", latestEpisode(s))
            })
        }
    })

    /** One page of a series list, 12 a page, the page from the "page" parameter (first: 1). */
    private fun page(r: Request, list: List<JsonObject>, item: (JsonObject) -> JsonObject = { card(it, "latest", "number") }): Answer {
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
                list.drop((page - 1) * perPage).take(perPage).forEach { add(item(it)) }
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
