package ro.renmetro.ThePIT;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;

import com.sun.net.httpserver.HttpServer;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Test helper: a stand-in server on a temporary folder with ThePIT loaded from the test class path
 * through its plugin.yml, as the server loads it. The update check asks a loopback server that
 * answers {@link #latest}.
 */
class PitServer {

    static volatile String latest = "0.9";
    private static HttpServer updates;

    final File folder;
    final File data;
    YamlConfiguration config;
    final CraftServer server;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private boolean started;

    /** Writes the bundled config.yml, pointed at the loopback update server; edit config, then start(). */
    PitServer(File folder) throws Exception {
        this.folder = folder;
        this.data = new File(folder, "plugins/ThePIT");
        data.mkdirs();
        try (InputStream in = PitServer.class.getResourceAsStream("/config.yml")) {
            Files.copy(in, new File(data, "config.yml").toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        config = YamlConfiguration.loadConfiguration(new File(data, "config.yml"));
        config.set("Update-URL", "http://127.0.0.1:" + updatePort() + "/?resource=");
        server = new CraftServer(folder, new PrintStream(out, true, "UTF-8"));
    }

    /** Saves config and enables the plug-in; returns what enabling printed. */
    String start() throws Exception {
        if (config != null) {
            config.save(new File(data, "config.yml"));
        }
        File classes = new File(PitServer.class.getResource("/plugin.yml").toURI()).getParentFile();
        server.loadPlugin(classes);
        started = true;
        return take();
    }

    /** Runs console lines (starting the plug-in first if needed); returns what they printed. */
    String run(String... lines) throws Exception {
        if (!started) {
            start();
        }
        for (String line : lines) {
            server.runLine(line);
        }
        return take();
    }

    String file(String name) throws Exception {
        return new String(Files.readAllBytes(new File(data, name).toPath()), StandardCharsets.UTF_8);
    }

    private String take() throws Exception {
        String text = out.toString("UTF-8");
        out.reset();
        return text;
    }

    static void has(String output, String... parts) {
        for (String part : parts) {
            assertTrue(output.contains(part), "missing <" + part + "> in:\n" + output);
        }
    }

    static void hasNot(String output, String... parts) {
        for (String part : parts) {
            assertFalse(output.contains(part), "unexpected <" + part + "> in:\n" + output);
        }
    }

    static synchronized int updatePort() throws Exception {
        if (updates == null) {
            updates = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            updates.createContext("/", exchange -> {
                byte[] body = latest.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            });
            updates.start();
        }
        return updates.getAddress().getPort();
    }
}
