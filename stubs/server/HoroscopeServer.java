// Stand-in for the horoscope web server, which can't be had here: a small HTTP server that
// answers GET /N, N the sign number 1-12, with that sign's horoscope read from the data folder
// (N.txt: the sign's name, then each section's title and text, a line each), as the document
// the MIDlet parses, encoded with the app's own XOR table. 404 for a sign with no data.
// Usage: HoroscopeServer PORT DATA_FOLDER [--notice TEXT] [--error ADDRESS]
package server;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import com.sun.net.httpserver.HttpServer;

import main.HoroscopeMidlet;
import unnamed.Resources;

public final class HoroscopeServer
{
    public static void main(String[] args) throws IOException
    {
        start(args);
    }

    public static HttpServer start(String[] args) throws IOException
    {
        File data = new File(args[1]);
        String notice = "", error = "";
        for(int i = 2; i + 1 < args.length; i += 2)
        {
            if(args[i].equals("--notice")) notice = args[i + 1];
            if(args[i].equals("--error")) error = args[i + 1];
        }
        // The app's XOR table; row 3 encodes the answer
        new Resources(null).load("", 6);
        int[] xor = HoroscopeMidlet.xorTable[3];
        String head = "<notice>" + notice + "</notice><error>" + error + "</error>";

        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            File file = new File(data, exchange.getRequestURI().getPath().substring(1) + ".txt");
            if(!file.isFile())
            {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
            StringBuilder doc = new StringBuilder(head).append("<horoscope><sign>").append(lines.get(0)).append("</sign>");
            for(int i = 1; i + 1 < lines.size(); i += 2)
            {
                doc.append("<item><title>").append(lines.get(i)).append("</title><text>")
                        .append(lines.get(i + 1)).append("</text></item>");
            }
            byte[] body = doc.append("</horoscope>").toString().getBytes(StandardCharsets.UTF_8);
            for(int i = 0; i < body.length; i++) body[i] ^= xor[i % xor.length];
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }
}
