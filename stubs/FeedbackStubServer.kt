// Stand-in for the feedback server, which cannot be had here: a JDK HTTP server on 127.0.0.1.
// POST <base>feedback with a JSON body stores the body in memory and answers {"id": n}.
// Start: FeedbackStubServer(port).start(); point the app at it with Prefs key "feedback_url" = "http://127.0.0.1:<port>/".
package stubs

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.Collections

class FeedbackStubServer(port: Int = 0) {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    val received: MutableList<String> = Collections.synchronizedList(mutableListOf())
    val port: Int get() = server.address.port

    init {
        server.createContext("/feedback") { exchange ->
            val answer = if (exchange.requestMethod != "POST") 405 to "{}" else {
                received += exchange.requestBody.bufferedReader().readText()
                200 to "{\"id\": ${received.size}}"
            }
            val bytes = answer.second.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(answer.first, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
    }

    fun start() = apply { server.start() }

    fun stop() = server.stop(0)
}

fun main(args: Array<String>) {
    val stub = FeedbackStubServer(args.firstOrNull()?.toInt() ?: 8089).start()
    println("feedback stub on http://127.0.0.1:${stub.port}/")
}
