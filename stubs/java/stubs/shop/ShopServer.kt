/*
 * Stand-in for the shop's server, which is not here: a small HTTP server on 127.0.0.1 that keeps
 * real state (the app config, users, their addresses and orders from stubs/data/shop.json; the
 * codes it sends and the tokens it issues) and answers the app's API in its BaseResponse envelope.
 * It also serves the web pages the config names (stubs/data/pages), which use the app's bridge,
 * and the pictures they name (stubs/data/files).
 */
package stubs.shop

import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

object ShopServer {
    const val STATUS_OK = 200
    const val STATUS_ERROR = 400
    const val STATUS_TOKEN_OVERDUE = 410000
    private const val NETWORK_DELAY_MS = 20L

    class Request(val params: Map<String, String>, val user: MutableMap<String, Any?>?)
    class Answer(val status: Int, val msg: String, val data: Any? = null)

    private val json = Moshi.Builder().build().adapter(Any::class.java)
    private var server: HttpServer? = null
    private var baseUrl = ""
    private lateinit var state: MutableMap<String, Any?>
    private val codes = ConcurrentHashMap<String, String>()
    private val tokens = ConcurrentHashMap<String, String>()
    private val routes = HashMap<String, (Request) -> Answer>()

    /** The paths asked for, oldest first. */
    @JvmStatic
    val requested: MutableList<String> = java.util.concurrent.CopyOnWriteArrayList()
    private val authorized = HashSet<String>()

    /** Starts the server once and returns its base URL; later calls return the same URL. */
    @JvmStatic
    @Synchronized
    fun start(): String {
        if (server == null) {
            reset()
            server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
                createContext("/") { exchange -> try { handle(exchange) } finally { exchange.close() } }
                start()
            }
        }
        baseUrl = "http://127.0.0.1:${server!!.address.port}/"
        return baseUrl
    }

    /** Back to the data file's state; issued codes and tokens are forgotten. */
    @JvmStatic
    @Synchronized
    fun reset() {
        @Suppress("UNCHECKED_CAST")
        state = json.fromJson(javaClass.getResourceAsStream("/stubs/shop.json")!!.reader().readText()) as MutableMap<String, Any?>
        codes.clear()
        tokens.clear()
        requested.clear()
    }

    /** Adds an endpoint; [auth] endpoints need a token the server issued. */
    fun route(method: String, path: String, auth: Boolean = false, handler: (Request) -> Answer) {
        routes["$method $path"] = handler
        if (auth) authorized.add("$method $path")
    }

    @Suppress("UNCHECKED_CAST")
    fun section(name: String): MutableMap<String, Any?> = state[name] as MutableMap<String, Any?>

    @Suppress("UNCHECKED_CAST")
    fun list(name: String): MutableList<Any?> = state[name] as MutableList<Any?>

    /** The code the SMS gateway sent to [phone], as the user would read it. */
    @JvmStatic
    fun codeSentTo(phone: String): String? = codes[phone]

    /** Issues a token for [phone], creating the user on first sign-in. */
    @JvmStatic
    fun signIn(phone: String): String {
        userByPhone(phone) ?: list("users").add(newUser(phone))
        val token = UUID.randomUUID().toString()
        tokens[token] = phone
        return token
    }

    /** The token stops being valid, as when it expires. */
    @JvmStatic
    fun expire(token: String) {
        tokens.remove(token)
    }

    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun userByPhone(phone: String): MutableMap<String, Any?>? =
        list("users").firstOrNull { (it as Map<String, Any?>)["phone"] == phone } as MutableMap<String, Any?>?

    private fun newUser(phone: String): MutableMap<String, Any?> = mutableMapOf(
        "uid" to (list("users").size + 1).toLong(), "phone" to phone, "nickname" to phone, "avatar" to null
    )

    init {
        route("GET", "/api/config") { Answer(STATUS_OK, "ok", section("config")) }
        route("GET", "/api/splash") { Answer(STATUS_OK, "ok", list("splash")) }
        route("POST", "/api/verify_code") { req ->
            val phone = req.params["phone"].orEmpty()
            if (!phone.matches(Regex("1\\d{10}"))) Answer(STATUS_ERROR, "手机号格式不正确")
            else {
                codes[phone] = (100000 + (Math.random() * 900000).toInt()).toString()
                Answer(STATUS_OK, "验证码已发送")
            }
        }
        route("POST", "/api/login") { req ->
            val phone = req.params["phone"].orEmpty()
            val code = codes[phone]
            if (code == null || code != req.params["captcha"]) Answer(STATUS_ERROR, "验证码错误")
            else {
                codes.remove(phone)
                val token = signIn(phone)
                userByPhone(phone)!!["registration_id"] = req.params["registration_id"]
                Answer(STATUS_OK, "登录成功", mapOf("token" to token, "expires_time" to "2099-12-31 23:59:59"))
            }
        }
        route("GET", "/api/user", auth = true) { req -> Answer(STATUS_OK, "ok", req.user) }
        route("POST", "/api/user/edit", auth = true) { req ->
            req.params["avatar"]?.let { req.user!!["avatar"] = it }
            req.params["nickname"]?.let {
                if (it.isBlank()) return@route Answer(STATUS_ERROR, "昵称不能为空")
                req.user!!["nickname"] = it
            }
            Answer(STATUS_OK, "修改成功")
        }
        ShopRoutes.register()
    }

    private fun handle(exchange: HttpExchange) {
        // no answer crosses a network in no time: a click's own work ends before its answer comes
        Thread.sleep(NETWORK_DELAY_MS)
        val path = exchange.requestURI.path
        requested.add(path)
        if (path.startsWith("/files/")) {
            val file = javaClass.getResourceAsStream("/stubs$path")?.readBytes()
            if (file == null) exchange.sendResponseHeaders(404, -1)
            else exchange.sendResponseHeaders(200, file.size.toLong()).also { exchange.responseBody.write(file) }
            return
        }
        if (path.startsWith("/pages/")) {
            // every page is page.html under its own title; bridge.js is the pages' script
            val title = section("pages")[path.removePrefix("/pages/").removeSuffix(".html")] as String?
            val file = if (path.endsWith(".js")) path else if (title != null) "/pages/page.html" else null
            val page = file?.let { javaClass.getResourceAsStream("/stubs$it")?.reader()?.readText() }
            if (page == null) exchange.sendResponseHeaders(404, -1)
            else send(exchange, if (path.endsWith(".js")) "application/javascript" else "text/html",
                page.replace("{base}", baseUrl).replace("{title}", title.orEmpty()))
            return
        }
        val params = HashMap<String, String>()
        parseForm(exchange.requestURI.rawQuery, params)
        if (exchange.requestMethod == "POST") parseForm(exchange.requestBody.reader().readText(), params)
        val key = "${exchange.requestMethod} $path"
        val handler = routes[key]
        val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
        val user = token?.let { tokens[it] }?.let { userByPhone(it) }
        val answer = synchronized(this) {
            when {
                handler == null -> null
                key in authorized && user == null -> Answer(STATUS_TOKEN_OVERDUE, "登录已过期，请重新登录")
                else -> handler(Request(params, user))
            }
        }
        if (answer == null) {
            exchange.sendResponseHeaders(404, -1)
            return
        }
        send(exchange, "application/json", json.toJson(mapOf("status" to answer.status, "msg" to answer.msg, "data" to whole(answer.data))))
    }

    private fun send(exchange: HttpExchange, type: String, text: String) {
        val body = text.toByteArray()
        exchange.responseHeaders.add("Content-Type", "$type; charset=utf-8")
        exchange.sendResponseHeaders(200, body.size.toLong())
        exchange.responseBody.write(body)
    }

    private fun parseForm(form: String?, into: MutableMap<String, String>) {
        form?.split('&')?.filter { it.isNotEmpty() }?.forEach {
            val (name, value) = (it.split('=', limit = 2) + "").take(2)
            into[URLDecoder.decode(name, "UTF-8")] = URLDecoder.decode(value, "UTF-8")
        }
    }

    /**
     * The data file's numbers come back as doubles: whole ones are written without ".0". Its URLs
     * name this server as {base}.
     */
    private fun whole(value: Any?): Any? = when (value) {
        is String -> value.replace("{base}", baseUrl)
        is Double -> if (value % 1.0 == 0.0) value.toLong() else value
        is Map<*, *> -> value.mapValues { whole(it.value) }
        is List<*> -> value.map { whole(it) }
        else -> value
    }
}
