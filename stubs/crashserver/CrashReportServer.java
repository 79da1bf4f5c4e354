/*
 * Stand-in for the crash-report server that layout/CrashReporter posts to (R.string.url_crash_reporter,
 * http://localhost:8089/report). It takes the form POST, writes each report to its own file, one
 * "name: value" block per URL-decoded field, and answers 200.
 *
 *     java stubs/crashserver/CrashReportServer.java [port] [folder]
 */
package crashserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class CrashReportServer
{
    public static void main(String[] args) throws IOException
    {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        File folder = new File(args.length > 1 ? args[1] : "crash-reports").getAbsoluteFile();
        folder.mkdirs();

        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/report", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            StringBuilder report = new StringBuilder();
            for (String pair : body.split("&"))
            {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                report.append(URLDecoder.decode(name, StandardCharsets.UTF_8)).append(": ")
                        .append(URLDecoder.decode(value, StandardCharsets.UTF_8)).append("\n\n");
            }
            File file = new File(folder, "report-" + System.currentTimeMillis() + "-" + System.nanoTime() + ".txt");
            Files.write(file.toPath(), report.toString().getBytes(StandardCharsets.UTF_8));
            System.out.println("Stored " + file);

            byte[] reply = "OK".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody())
            {
                out.write(reply);
            }
        });
        server.start();
        System.out.println("Crash reports on http://localhost:" + port + "/report go to " + folder);
    }
}
